// Stand-in for ShareSDK (not served by any registry): the registry of the known platforms, one
// instance per name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Platform[] platforms;

    public static synchronized Platform[] getPlatformList() {
        if (platforms == null) {
            platforms = new Platform[] { new Wechat(), new WechatMoments(), new QQ(), new QZone(),
                    new SinaWeibo(), new ShortMessage(), new Email() };
        }
        return platforms.clone();
    }

    /** The platform of that name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
