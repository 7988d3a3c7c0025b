package com.galvovex.product.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvovex.product.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's files, all under its internal files directory (basePath):
 * FounderReader/localClientTemplate/ (article template and articleJson.js), FounderReader/font/
 * (downloaded fonts), FounderReader/cache/ (downloaded lists, see ArticleListParser, and the
 * template zip), FounderReader/image/ (saved pictures).
 */
public class FileUtils {

    public static String basePath = ReaderApplication.getInstance().getFilesDir().getAbsolutePath();

    /**
     * Root that writeFile resolves its folders against: the files directory.
     */
    public static String getStorageRoot() {
        return basePath;
    }

    public static String getSavePath() {
        return basePath + "/FounderReader/cache/";
    }

    public static String getTemplatePath() {
        return basePath + "/FounderReader/localClientTemplate/";
    }

    public static String getFontPath() {
        return basePath + "/FounderReader/font/";
    }

    /**
     * Where downloaded files go; the only downloads are fonts, read back from getFontPath().
     */
    public static String getDownloadDir() {
        return getFontPath();
    }

    /**
     * root/parent/child; the context is not needed.
     */
    public static File getFile(Context context, String parent, String child, String root) {
        return new File(new File(root, parent), child);
    }

    public static void ensureParentDir(String path) {
        if (path != null) {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
    }

    /**
     * Writes data to root/dir/name, making the folders; true when written.
     */
    public static boolean writeFile(Context context, String dir, String name, byte[] data, String root) {
        File file = new File(new File(root, dir), name);
        ensureParentDir(file.getPath());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Copies the stream to getSavePath()/name and closes it; null on failure.
     */
    public static File saveFile(String name, InputStream in) {
        File file = new File(getSavePath(), name);
        ensureParentDir(file.getPath());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Saves the bitmap as JPEG in FounderReader/image/ and returns the file's path; null when the
     * bitmap is null or the write fails.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(basePath + "/FounderReader/image/", name);
        ensureParentDir(file.getPath());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Extracts the zip file into destDir, dropping the first skipLevels folders of each entry's
     * path (0 keeps the paths). Returns the number of files written, or -1 on error.
     */
    public static int unzip(Context context, String destDir, int skipLevels, File zipFile) {
        int count = 0;
        ZipInputStream zip = null;
        try {
            File dest = new File(destDir).getCanonicalFile();
            zip = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                for (int i = 0; i < skipLevels && name.indexOf('/') >= 0; i++) {
                    name = name.substring(name.indexOf('/') + 1);
                }
                File target = new File(dest, name).getCanonicalFile();
                if (name.length() == 0 || !target.getPath().startsWith(dest.getPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                ensureParentDir(target.getPath());
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
                count++;
            }
            return count;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            closeQuietly(zip);
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Size as text: "0B", "512B", "1.5KB", "2.3MB", "1.1GB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
