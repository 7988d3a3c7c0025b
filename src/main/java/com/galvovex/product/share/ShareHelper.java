/*
 * Wraps ShareSDK's OnekeyShare panel in a process-wide singleton that builds share content, adds a
 * system share-sheet button and reports results to the user. getInstance creates the single
 * instance with the first context it gets and sets up the SDK. showShare and showShareWithPlatform
 * clean the text, pick an image and open the panel with this object as callback. onComplete,
 * onError and onCancel turn each outcome into a Message sent through UIHandler to handleMessage,
 * which shows a toast or a short notification; showNotification then schedules another message
 * that removes that notification.
 */
package com.galvovex.product.share;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.util.TaskSubmitUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareHelper implements PlatformActionListener, Handler.Callback {
    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ShareHelper instance = null;
    /**
     * Context from the first getInstance call; later calls with another context keep this one, and
     * every toast, resource and notification uses it.
     */
    private Context context;

    private ShareHelper() {
    }

    private ShareHelper(Context context) {
        this.context = context;
        initShareSdk();
    }

    public static ShareHelper getInstance(Context context) {
        // Double-checked locking: the lock is taken only while instance is null, and the second
        // check stops two threads from both constructing it.
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper(context);
                }
            }
        }
        return instance;
    }

    public void release() {
    }

    /**
     * @param title     제목
     * @param text      내용
     * @param imagePath 이미지 주소
     * @param imageUrl  이미지 주소
     * @param url       지정된 URL
     */
    public void showShare(String title, String text, String imagePath, String imageUrl, String url) {
        // Same as showShareWithPlatform with a null platform, so setPlatform is never called.
        showShareWithPlatform(title, text, imagePath, imageUrl, url, null);
    }

    /**
     * @param title     제목
     * @param text      내용
     * @param imagePath 이미지 주소
     * @param imageUrl  이미지 주소
     * @param url       지정된 URL
     * @param platform  지정된 플랫폼 예를 들어 SinaWeibo.NAME
     */
    public void showShareWithPlatform(String title, String text, String imagePath, String imageUrl, String url, String platform) {
        // A null title returns silently, while an empty title or the literal text null gets a
        // toast below.
        if (title == null) {
            return;
        }
        if (text != null) {
            // Text is cut to its first sentence: tags are stripped, everything after the first 。
            // is dropped, then line separators and spaces are removed. For example, <p>Good
            // day。More</p> becomes Good day。More and then Goodday。. Text with no 。 gives indexOf
            // -1 and substring(0, 0), an empty string, so no text is set.
            text = text.replaceAll("</?[^<]+>", "");
            text = text.substring(0, text.indexOf("。") + 1).replaceAll(System.getProperty("line.separator"), "").replaceAll(" ", "");
        }
        // Null paths and URLs become empty strings so the TextUtils checks below treat both alike.
        if (imagePath == null) {
            imagePath = "";
        }
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (url == null) {
            url = "";
        }
        if (TextUtils.isEmpty(title) || title.equalsIgnoreCase("null")) {
            Toast.makeText(context, "제목은 비워 둘 수 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        if (!StringUtils.isBlank(platform)) { // 如果指定了分享的平台
            oks.setPlatform(platform);
        }
        if (!TextUtils.isEmpty(title)) {
            oks.setTitle(title);
        }
        oks.setTitleUrl(url);
        oks.setUrl(url);
        if (!TextUtils.isEmpty(text)) {
            oks.setText(text);
        }
        // A local path is used only when imageUrl is not a network URL; a network imageUrl is used
        // instead.
        if (!TextUtils.isEmpty(imagePath) && !URLUtil.isNetworkUrl(imageUrl)) {
            oks.setImagePath(imagePath);
        }
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isNetworkUrl(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }
        // The icon fallback applies only when both image inputs are empty. An empty path with a
        // non-network imageUrl therefore leaves the share with no image.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
            // no image given: share the app icon, saved to storage once
            String path = getStoragePath() + "//Northwind/share_image/";
            // The file name is the app_name string followed by share_icon.png.
            String name = context.getResources().getString(R.string.app_name) + "share_icon.png";
            String iconPath = path + name;
            File file2 = new File(path);
            file2.mkdirs();
            File file = new File(iconPath);
            // The icon is written only when the file is missing; after an IOException the path is
            // still passed on.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                    FileOutputStream fo = new FileOutputStream(file);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fo);
                    fo.flush();
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            oks.setImagePath(iconPath);
        }
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            oks.setUrl(url);
        }
        // 해당 모듈 이미지 아이콘
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_more);
        String label = context.getResources().getString(R.string.logo_share_more);
        final String shareText = title + "\n" + url;
        // Extra panel button that bypasses ShareSDK and opens the system chooser with the title
        // and URL joined by a newline as plain text.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.setType("text/plain");
                context.startActivity(Intent.createChooser(intent, "공유 대상"));
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
        final String shareUrl = url;
        // Per-platform changes to the params: SMS and email lose the image URL. Every platform
        // except Wechat, WechatMoments, QQ and QZone has its sentence text replaced by the title
        // and URL.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                if (ShortMessage.NAME.equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                } else if (Email.NAME.equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                }

                if (shouldAppendText(platform.getName())) {
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        // SinaWeibo separates title and URL with a space; other platforms use a
                        // space and a newline.
                        paramsToShare.setText(title + " " + shareUrl);
                    } else {
                        paramsToShare.setText(title + " \n" + shareUrl);
                    }
                }
            }

            // 제목에 URL을 추가할 필요가 있는지 확인
            private boolean shouldAppendText(String name) {
                // Wechat platforms are matched by literal names, QQ and QZone by their NAME
                // constants.
                if (("Wechat").equals(name)) {
                    return false;
                } else if (("WechatMoments").equals(name)) {
                    return false;
                } else if (QQ.NAME.equals(name)) {
                    return false;
                } else if (QZone.NAME.equals(name)) {
                    return false;
                }
                return true;
            }
        });
        oks.setSilent(false);
        // Results come back to onComplete, onError and onCancel on this object.
        oks.setCallback(this);
        oks.show(context);
    }

    private void initShareSdk() {
        // A one-slot array lets the thread store the list from inside the anonymous class; the
        // slot is still null at the check, so the thread always starts.
        final Platform platformList[][] = {null};
        if ((platformList[0] == null) || (platformList[0].length == 0)) {
            new Thread() {
                public void run() {
                    platformList[0] = ShareSDK.getPlatformList();
                }
            }.start();
        }
        // SSO is switched off for SinaWeibo whenever the SDK returns that platform.
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (platform != null) {
            platform.SSOSetting(false);
        }
    }

    public String getStoragePath() {
        // Uses external storage when it is mounted, otherwise the app's internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        } else {

            return context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> paramHashMap) {
        Log.i("ShareSDKUtils", "onComplete()" + paramHashMap.toString());
        // Message protocol for handleMessage: what 1 carries toast text in obj. what 2 asks for a
        // notification, with arg1 1, 2 or 3 for complete, error or cancel, arg2 the action, and
        // obj the platform or throwable. what 3 cancels notification arg1 on the
        // NotificationManager in obj.
        Message msg = new Message();

        switch (action) {
            case Platform.ACTION_SHARE:
                // A successful share also submits a SHARE task through the application's
                // taskSubmitter before the toast message is queued.
                ReaderApplication drawerApplication = (ReaderApplication) context.getApplicationContext();
                drawerApplication.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.SHARE);
                msg.what = 1;
                msg.obj = context.getString(R.string.share_success);
                break;
            case Platform.ACTION_AUTHORIZING:
                msg.what = 1;
                msg.obj = context.getString(R.string.auth_success);
                break;
            default:
                msg.what = 2;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                break;
        }
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.i("ShareSDKUtils", "onError()" + t.toString());
        Message msg = new Message();

        switch (action) {
            case Platform.ACTION_SHARE:
                msg.what = 1;
                msg.obj = context.getString(R.string.share_error);
                break;
            case Platform.ACTION_AUTHORIZING:
                msg.what = 1;
                msg.obj = context.getString(R.string.auth_error);
                break;
            default:
                msg.what = 2;
                msg.arg1 = 2;
                msg.arg2 = action;
                // The throwable is sent so handleMessage can choose the notification text by its
                // class name.
                msg.obj = t;
                break;
        }
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i("ShareSDKUtils", "onCancel()" + platform.toString());
        Message msg = new Message();

        // A cancelled share or authorization leaves what at 0, which handleMessage has no case
        // for, so nothing is shown.
        switch (action) {
            case Platform.ACTION_SHARE:
            case Platform.ACTION_AUTHORIZING:
                break;
            default:
                msg.what = 2;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
                break;
        }
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i("ShareSDKUtils", "handleMessage()" + msg.toString());
        // Without a context nothing can be shown, so the message is dropped.
        if (context == null) {
            return false;
        }
        switch (msg.what) {
            case 1: {
                String text = String.valueOf(msg.obj);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                switch (msg.arg1) {
                    case 1: {
                        showNotification(2000, context.getString(R.string.auth_success));
                        break;
                    }
                    case 2: {
                        // Client-missing exceptions are matched by simple class name and shown by
                        // that name; any other error shows the auth_error text. For example, a
                        // QQClientNotExistException gives a notification reading
                        // QQClientNotExistException.
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)) {
                            showNotification(2000, "WechatClientNotExistException or WechatTimelineNotSupportedException");
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            showNotification(2000, "GooglePlusClientNotExistException");
                        } else if ("QQClientNotExistException".equals(expName)) {
                            showNotification(2000, "QQClientNotExistException");
                        } else {
                            showNotification(2000, context.getString(R.string.auth_error));
                        }
                        break;
                    }
                    case 3: {
                        showNotification(2000, context.getString(R.string.auth_cancle));
                        break;
                    }
                }
                break;
            }
            case 3: {
                // Posted by showNotification after its delay to remove the notification it showed.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
        }
        return false;
    }

    private void showNotification(long cancelTime, String text) {
        try {
            Context app = context.getApplicationContext();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            // A single fixed id is used, so each new notification replaces the previous one.
            int id = 165191050;
            nm.cancel(id);

            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.icon, text, when);
            Intent notificationIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, notificationIntent, 0);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            // With the 2000 ms passed by handleMessage, a what 3 message removes the notification
            // about two seconds later; zero or a negative delay keeps it.
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            // Any failure here, such as a null NotificationManager, is only printed and does not
            // reach the caller.
            e.printStackTrace();
        }
    }
}
