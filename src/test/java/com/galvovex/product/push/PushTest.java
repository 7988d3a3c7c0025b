/*
 * Sends push messages into the app the way the push SDK hands them over. push wraps a JSON payload
 * built from a stored article in a GTTransmitMessage and starts the app's intent service with it.
 * The tests then find the posted notification by the article's id, fire its content intent and
 * follow the screens it starts. With the app closed, a tap passes through the splash and home
 * screens to the article. With home marked as the top task, it goes straight to a screen chosen by
 * the article's type. Empty or broken payloads, and any push while the setting is off, must post
 * nothing.
 */
package com.galvovex.product.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.welcome.ui.SplashActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 44: a push message from Getui, its notification and the tap that opens it. */
public class PushTest extends AppTest {

    @Test
    public void job44_pushedArticleNotifiesAndATapOpensItThroughTheSplash() throws Exception {
        home();
        closeScreens();                                         // the user has left the app
        JsonObject article = NewsServer.current().store().find("articles", "fileId", 1008);
        push(payload(article));
        // The notification id is the article's fileId, which is how notification(1008) finds it.
        Notification notification = notification(1008);
        assertEquals("新闻阅读", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Store.str(article, "title"), notification.extras.getString(Notification.EXTRA_TEXT));

        // send() fires the pending intent as the system does on a tap.
        notification.contentIntent.send();
        Activity splash = next();
        assertTrue(splash instanceof SplashActivity);
        Activity home = next();
        assertTrue(home instanceof HomeActivity);
        // Only the intent home started is checked, not a created screen. Its component must be the
        // detail screen, and its news_id extra must be 1008.
        Intent opened = Host.nextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1008, opened.getIntExtra("news_id", 0));
    }

    @Test
    public void aTapWhileTheAppIsInFrontOpensTheTargetByItsType() throws Exception {
        HomeActivity home = home();
        // A running task whose top activity is home is what tells the app it is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();   // the app is in front
        task.topActivity = home.getComponentName();
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // targets and ids are parallel arrays. 1002 must open ImageViewActivity, 1004
        // XHSpecialActivity, 1005 LinkWebViewActivity and 1006 LivingListItemDetailActivity.
        Class<?>[] targets = {ImageViewActivity.class, XHSpecialActivity.class, LinkWebViewActivity.class,
                LivingListItemDetailActivity.class};
        int[] ids = {1002, 1004, 1005, 1006};
        Intent[] opened = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            JsonObject article = NewsServer.current().store().find("articles", "fileId", ids[i]);
            push(payload(article));
            notification(ids[i]).contentIntent.send();
            // The loop index is copied to an effectively final local so the lambda can store into
            // opened.
            int target = i;
            waitFor("the target", () -> (opened[target] = Host.nextStartedActivity()) != null);
            assertEquals(targets[i].getName(), opened[i].getComponent().getClassName());
        }
        // The link target, at index 2 for article 1005, must get the stored article's url as its
        // URL extra.
        assertEquals(Store.str(NewsServer.current().store().find("articles", "fileId", 1005), "url"),
                opened[2].getStringExtra("URL"));
    }

    @Test
    public void noNotificationForAnEmptyOrBrokenMessageNorWhilePushIsTurnedOff() throws Exception {
        HomeActivity home = home();
        // An empty payload and a JSON cut off after its first key must both be dropped without a
        // notification.
        push("");
        push("{\"theNewsID\":");
        assertEquals(0, notifications().size());

        // Settings opens directly by intent, so the switch is reached without going through the
        // menus.
        Activity settings = open(new Intent(home, SettingActivity.class));
        View pushSwitch = settings.findViewById(R.id.push_wiperswitch);
        pushSwitch.performClick();                              // push off
        JsonObject article = NewsServer.current().store().find("articles", "fileId", 1008);
        push(payload(article));
        assertEquals(0, notifications().size());
        // The same payload notifies again once the switch is back on, so the earlier silence came
        // from the switch.
        pushSwitch.performClick();                              // on again
        push(payload(article));
        assertEquals(Store.str(article, "title"), notification(1008).extras.getString(Notification.EXTRA_TEXT));
    }

    /** The payload the news server's editors push for an article. */
    private static String payload(JsonObject article) {
        JsonObject payload = new JsonObject();
        // Each field comes from the stored article, with 0 or text read through Store. The type
        // field is what picks the target screen on a tap.
        payload.addProperty("type", Store.num(article, "articleType", 0));
        payload.addProperty("theNewsID", Store.num(article, "fileId", 0));
        payload.addProperty("getui_title", Store.str(article, "title"));
        payload.addProperty("linkID", Store.str(article, "linkID"));
        payload.addProperty("linkurl", Store.str(article, "url"));
        return payload.toString();
    }

    /** Getui hands a transparent message to the app's intent service. */
    private static void push(String payload) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The payload travels as UTF-8 bytes, so the Chinese title reaches the service unchanged.
        // The remaining arguments are fixed strings and the app's package name.
        app.startService(new Intent(app, MyGetuiIntentService.class).putExtra("message", new GTTransmitMessage("localpushapp",
                "task", "msg", "payload", payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "client")));
        // The pause lets the service handle the message before the caller looks for notifications.
        Host.run(300);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        // This lists every notification the shadow manager has recorded, so a count of 0 means
        // none was posted at all.
        return shadowOf(notificationManager()).getAllNotifications();
    }

    private static Notification notification(int newsId) {
        // Posting can lag behind push, so this polls until a notification with the given id
        // exists, then returns it.
        waitFor("the notification", () -> shadowOf(notificationManager()).getNotification(newsId) != null);
        return shadowOf(notificationManager()).getNotification(newsId);
    }
}
