// Stand-in for ShareSDK (not served by any registry): the callback a Platform or a OnekeyShare
// reports the outcome of a share or a sign-in to.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
