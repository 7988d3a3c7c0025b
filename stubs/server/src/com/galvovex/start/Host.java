package com.galvovex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * What Android does around the app and Robolectric leaves to its caller: it runs the services the
 * app starts, answers the app's permission requests as the user would, and opens the activity the
 * app asked for. Used by the start command and the tests.
 */
public final class Host {
    private static int startId;

    private Host() {
    }

    /**
     * Runs the main looper and the services the app starts until the condition holds, with the
     * looper's clock keeping pace with real time (as on a device, where the app's timers and its
     * delayed messages and animations share one clock); false after timeoutMillis.
     */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long start = System.currentTimeMillis();
        long last = start;
        while (!condition.call()) {
            long now = System.currentTimeMillis();
            if (now - start > timeoutMillis) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            runStartedServices();
            runDownloads();
            Thread.sleep(20);
        }
        return true;
    }

    /** Lets the app run for the given real time (see waitFor). */
    public static void run(long millis) throws Exception {
        waitFor(() -> false, millis);
    }

    /**
     * Lets Retrofit see the Android it runs on: Retrofit 2.9 tells Android by the VM name, and on
     * Android it delivers its callbacks on the main thread, as the app expects. Call before the
     * app's first Retrofit request (the name is set back right after).
     */
    public static void actAsAndroid() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The launcher's intent for the app: the activity with MAIN/LAUNCHER in the manifest. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Android answers Settings.System's android_id from Settings.Secure, where the key moved;
        // Robolectric keeps the two tables apart, so the device id is put where the app reads it.
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                deviceId != null ? deviceId : "0123456789abcdef");
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Builds, starts and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** The activity the app started last, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and starts each service the app has started since the last call. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                deliverOnHandlers(intent);
                Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no service " + intent.getComponent(), e);
            }
        }
    }

    /**
     * Android hands the results sent to a ResultReceiver made with a Handler to that Handler's
     * thread; Robolectric calls it on the sender's. Each such extra is swapped for one that posts
     * the results to the original's Handler.
     */
    private static void deliverOnHandlers(Intent intent) {
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new java.util.HashSet<String>() : extras.keySet()) {
            Object value = extras.get(key);
            Handler handler = value instanceof ResultReceiver ? ReflectionHelpers.getField(value, "mHandler") : null;
            if (handler != null) {
                intent.putExtra(key, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int code, Bundle data) {
                        handler.post(() -> ReflectionHelpers.callInstanceMethod(value, "onReceiveResult",
                                ClassParameter.from(int.class, code), ClassParameter.from(Bundle.class, data)));
                    }
                });
            }
        }
    }

    /**
     * Runs the downloads the app gave DownloadManager since the last call, as the download provider
     * does: fetches each address into its destination file, marks it done (or failed) and
     * broadcasts ACTION_DOWNLOAD_COMPLETE with its id.
     */
    public static void runDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL || request.getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                File file = new File(request.getDestination().getPath());
                file.getParentFile().mkdirs();
                long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                request.setTotalSize(size);
                request.setBytesSoFar(size);
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** Answers the activity's last permission request as the user would: all granted or all denied. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The texts of the shown TextViews (buttons included) under the view, in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Shows the activity's window for the given time, a frame every 16 ms, as the display does:
     * Robolectric lays windows out but draws no frames, and views that scroll or settle (a drawer
     * sliding open) move on only while drawn.
     */
    public static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (long shown = 0; shown < millis; shown += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        bitmap.recycle();
    }

    /**
     * Draws the activity's window into a PNG file (needs native graphics). A first frame is drawn
     * and the clock moved on half a second, so that transitions started by that frame (Glide's
     * cross-fade) have ended when the picture is taken.
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
