// Stand-in for ShareSDK's OnekeyShare (not served by any registry): collects the share content,
// and show() shares it to the chosen platform (setPlatform, else the first known platform): the
// customize callback adjusts the ShareParams, then the callback gets onComplete with ACTION_SHARE
// and the shared content, on the main looper.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** There is no edit page to show or skip: show() shares at once. */
    public void setSilent(boolean silent) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /** An extra entry of the share sheet; show() shows no sheet, so the entry never appears. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
    }

    public void show(Context context) {
        final Platform target = platform != null ? ShareSDK.getPlatform(platform) : ShareSDK.getPlatformList()[0];
        final PlatformActionListener l = callback;
        if (target == null) {
            if (l != null) {
                l.onError(null, Platform.ACTION_SHARE, new IllegalArgumentException("unknown platform " + platform));
            }
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams(params);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, shareParams);
        }
        final HashMap<String, Object> shared = shareParams.toMap();
        Log.i("OnekeyShare", "share to " + target.getName() + ": " + shared);
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(target, Platform.ACTION_SHARE, shared);
            }
        });
    }
}
