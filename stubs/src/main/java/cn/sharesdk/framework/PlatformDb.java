// Stand-in for ShareSDK (not served by any registry): what a platform keeps about the user who
// signed in through it. One db per platform name, shared by every instance of that platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    void putUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
