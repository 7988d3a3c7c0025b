/*
 * Acts as the ShareView of an update check. onUpdateResult turns a positive answer into a confirm
 * dialog, and accepting it calls download, which queues the APK with DownloadManager. download
 * also registers a one-shot receiver that waits for that download's completion broadcast, then
 * starts the installer or toasts a failure. showMessage and showError toast the text; the loading
 * and data callbacks do nothing.
 */
package com.galvovex.product.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.galvovex.product.column.view.ShareView;
import com.galvovex.product.column.view.UpdateVersionDialog;

/**
 * Offers a found app update (UpdateVersionDialog) and, when accepted, downloads the APK with the
 * system DownloadManager into the app's external Download folder, then opens the installer.
 */
public class UpdateDownloadUtil implements ShareView {

    /**
     * Builds the dialog and the toasts; download switches to its application context for the
     * service, the receiver and the install activity.
     */
    private final Context context;

    public UpdateDownloadUtil(Context context) {
        this.context = context;
    }

    @Override
    public void onUpdateResult(String update, String newVersion, final String apkUrl, String updateLog, String size) {
        // Only an exact "Yes" with a non-empty URL goes on; "No", "yes" or a blank URL shows
        // nothing.
        if (!"Yes".equals(update) || apkUrl == null || apkUrl.length() == 0) {
            return;
        }
        // With log "Fixes" and size "12MB" the message reads "Fixes", a blank line, then "12MB";
        // an empty size leaves just the log.
        new UpdateVersionDialog.Builder(context)
                .setTitle("发现新版本 " + newVersion)
                .setMessage(updateLog + (size.length() > 0 ? "\n\n" + size : ""))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download(apkUrl);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void download(String apkUrl) {
        final Context app = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id that the completion broadcast carries; the receiver compares
        // against it.
        final long downloadId = manager.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Completion of any other download also arrives here; a different or missing id
                // (-1) is ignored and the receiver stays registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistering on the first match makes the receiver one-shot, so it does not
                // stay on the application context.
                app.unregisterReceiver(this);
                // A null URI here means the file is not available, which sends control to the
                // failure toast.
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the activity is started from the application
                    // context; the read grant lets the installer open the download's URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    app.startActivity(install);
                } else {
                    ToastUtil.showShortToast(app, "下载失败");
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // the completion broadcast comes from the download provider, another app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, registerReceiver takes an explicit export flag; older versions
            // only have the two-argument call.
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    /**
     * The update check shows no loading state, so the loading and data callbacks are empty.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showShortToast(context, message);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String err) {
        ToastUtil.showShortToast(context, err);
    }

    @Override
    public void onDataLoaded() {
    }
}
