/*
 * Downloads an image by URL with Glide and writes it as a JPEG into a subdirectory of the shared
 * Pictures directory, then broadcasts a media-scanner request so the system gallery picks the file
 * up. run blocks on the Glide request through get(), so calling it on the main thread would block
 * that thread. The outcome reaches the caller through one of the three ImageSaveCallback methods,
 * called from the finally block of run.
 */
package com.galvovex.product.newsdetail.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveTask implements Runnable {
    private Context context;
    private String imageUrl;
    private ImageSaveCallback callback;
    /**
     * Set in run from the last path segment of the URL, then read by saveBitmap and by the finally
     * block.
     */
    private File imageFile;

    public ImageSaveTask(Context context, String imageUrl, ImageSaveCallback callback) {
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Quality 100 is the highest JPEG setting. If compress returns false or writing throws, the
     * partial file is deleted and no scan broadcast is sent, which makes run report onLoadFailed.
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(imageFile);
            /**
             * 参数1   图片格式
             * 参数2   图片质量
             * 参数3   输出流
             */
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    //关闭流
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            imageFile.delete();
            return;
        }
        //将该图片的绝对路径插入到图片媒体库中，这样系统图库会重新刷新数据
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(imageFile.getPath()))));
    }

    @Override
    public void run() {
        Bitmap resource = null;
        try {
            // 获取外部存储的公共图片目录
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            // 图片保存的子目录
            File appDir = new File(picturesDir, "YueXiang");

            if (!appDir.exists()) {
                // 如果目录不存在，则创建目录
                appDir.mkdirs();
            }

            // The file name is everything after the last slash, so "a/b/pic.jpg" gives "pic.jpg",
            // and a URL with no slash uses the whole string.
            imageFile = new File(appDir, imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
            if (imageFile.exists()) {
                // 文件已存在，由 finally 中的回调通知
                return;
            }

            // SIZE_ORIGINAL for both dimensions loads the image at full size. get() waits for the
            // result and throws on failure, and the catch below swallows that error.
            resource = Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();

            if (resource != null) {
                saveBitmap(context, resource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A bitmap plus a file on disk means the save worked. A file without a bitmap means it
            // already existed, because of the early return above. Having neither means the
            // download or the write failed.
            if ((resource != null) && (imageFile.exists())) {
                callback.onBitmapReady(resource);
            } else {
                if (imageFile.exists()) {
                    callback.onFileExists();
                } else {
                    callback.onLoadFailed(); // 触发失败回调
                }
            }
        }
    }

    public interface ImageSaveCallback {
        void onBitmapReady(Bitmap bitmap);
        void onLoadFailed();
        void onFileExists();
    }
}
