// Stand-in for ShareSDK (not served by any registry): a share/sign-in platform. showUser signs the
// device's user in: the user id and nickname are made from the platform name and the device, kept
// in the platform's db and reported to the listener as ACTION_USER_INFOR on the main looper.
package cn.sharesdk.framework;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Map<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        synchronized (DBS) {
            PlatformDb db = DBS.get(name);
            if (db == null) {
                db = new PlatformDb();
                DBS.put(name, db);
            }
            return db;
        }
    }

    /** Sign-in here never goes through a client app, so there is no single sign-on to switch. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs the user of this device in (the code passes account null) and reports the user's info. */
    public void showUser(String account) {
        String device = Integer.toHexString((Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT).hashCode());
        final String userId = name.toLowerCase() + "_" + device;
        final String nickname = name + "_" + Build.MODEL;
        getDb().putUser(userId, nickname);
        final HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", userId);
        // QQ, QZone and Wechat report the nickname as "nickname", SinaWeibo as "name".
        res.put("nickname", nickname);
        res.put("name", nickname);
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    /** The content of one share, filled by OnekeyShare and open to its customize callback. */
    public static class ShareParams {
        private final HashMap<String, Object> values;

        public ShareParams(HashMap<String, Object> values) {
            this.values = new HashMap<String, Object>(values);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(values);
        }
    }
}
