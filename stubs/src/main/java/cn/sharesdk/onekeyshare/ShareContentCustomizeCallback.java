// Stand-in for ShareSDK's OnekeyShare (not served by any registry): lets the caller adjust the
// share content for the chosen platform just before it is shared.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
