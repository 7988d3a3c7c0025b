/*
 * Checks the 活动 channel against the local news server: an activity's row in the list, its page
 * built from the local template, and signing up through JoinActivity, with the sign-up read back
 * from the server store's signups table. The helpers wait for the home pager's channels, tap 活动 in
 * the column strip, scroll the list until a title's row exists, and open the screen that the tap
 * starts. fresh runs both before and after each test because the store outlives a test and would
 * otherwise keep the test account's sign-ups.
 */
package com.galvovex.product.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.campaign.ui.JoinActivity;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the 活动 channel, an activity's page and signing up while it runs and has room. */
public class ActivityTest extends AppTest {

    /** No account kept and only the seeded sign-ups, before and after (cache and store outlive a test). */
    @Before
    @After
    public void fresh() {
        // Removes only the rows whose userID is 1001, so every other sign-up stays; the count of
        // two for 1042 in the second test depends on this.
        NewsServer.current().store().table("signups").removeIf(s -> "1001".equals(Store.str(s, "userID")));
    }

    @Test
    public void job26_anActivitysPageAndSigningUp() throws Exception {
        HomeActivity home = home();
        ListView list = openActivities(home);
        logIn(home);
        // Host.visibleTexts returns the row's shown texts in order, and the first four are
        // compared as one list string; subList throws if fewer than four are shown.
        List<String> row = Host.visibleTexts(row(list, "城市定向越野挑战赛"));
        assertEquals("[城市定向越野挑战赛, 活动进行中, 0人已参加, 2026-01-01 09:00开始]", row.subList(0, 4).toString());

        // openActivity first drains the intents that were already started, so the next() inside it
        // opens this tap's screen.
        Activity page = openActivity(list, "城市定向越野挑战赛");
        WebView web = find(page, WebView.class);
        // String.valueOf turns a null URL (nothing loaded yet) into "null", so the check keeps
        // polling rather than failing.
        waitFor("the activity's page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("FounderReader/localClientTemplate/active.html"));
        // The article text is read from articleJson.js in the template folder that the page loads,
        // not from the WebView itself.
        String shown = new String(Files.readAllBytes(Paths.get(FileUtils.getTemplatePath(), "articleJson.js")), "UTF-8");
        assertTrue(shown, shown.contains("两人一组，凭地图穿越老城十个打卡点。"));
        assertEquals("我要报名", text(page, R.id.join_activity));

        page.findViewById(R.id.join_activity).performClick();
        // Runs the tasks posted by the click, so the start of JoinActivity is queued before next()
        // polls for it.
        advance(0);
        JoinActivity join = next();
        // The name and phone fields come pre-filled; the test then overwrites only the name, so
        // the phone sent is the pre-filled one.
        assertEquals("读者小王", text(join, R.id.name));                       // from the account
        assertEquals("13800138000", text(join, R.id.phonenum));
        ((EditText) join.findViewById(R.id.name)).setText("王小明");
        join.findViewById(R.id.ok).performClick();
        advance(0);                                                       // ButterKnife's click re-enables itself by a post
        waitFor("the sign-up", () -> "成功参加活动".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(join.isFinishing());
        List<JsonObject> signups = NewsServer.current().store().table("signups");
        // The last row is taken as the one this sign-up added; fresh has already removed any
        // earlier rows by this user.
        JsonObject signup = signups.get(signups.size() - 1);
        // The four fields are joined into one string so that a mismatch shows all of them at once.
        assertEquals("1041 1001 王小明 13800138000", Store.str(signup, "fileId") + " " + Store.str(signup, "userID")
                + " " + Store.str(signup, "realName") + " " + Store.str(signup, "phone"));
    }

    /** Sign-up only with a log-in, while the activity runs and has room, and with a name. */
    @Test
    public void signingUpNeedsALogInARunningActivityWithRoomAndAName() throws Exception {
        HomeActivity home = home();
        ListView list = openActivities(home);
        Activity page = openActivity(list, "城市定向越野挑战赛");
        page.findViewById(R.id.join_activity).performClick();
        advance(0);
        // Logged out, the tap gives a toast and starts NewLoginActivity rather than JoinActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(next() instanceof NewLoginActivity);
        // logIn works from home, leaving the activity's page open, so the same page is tapped
        // again below.
        logIn(home);

        page.findViewById(R.id.join_activity).performClick();
        advance(0);
        JoinActivity join = next();
        ((EditText) join.findViewById(R.id.name)).setText("");
        join.findViewById(R.id.ok).performClick();
        advance(0);                                                       // ButterKnife's click re-enables itself by a post
        // An empty name is rejected first, so the phone is still the valid pre-filled one at this
        // point.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.name)).setText("王小明");
        ((EditText) join.findViewById(R.id.phonenum)).setText("12345");
        join.findViewById(R.id.ok).performClick();
        advance(0);                                                       // ButterKnife's click re-enables itself by a post
        // A five-digit phone is rejected after the name passes.
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        // full (2 of 2), ended, not started: the button says so and a tap only tells it
        String[][] closed = {{"读书分享会第十二期", "报名人数已满", "报名人数已满"}, {"冬日长跑接力", "活动已结束", "活动已结束"},
                {"周末亲子植树", "活动未开始", "活动还没开始"}};
        // Each entry holds the title, the expected button label and the expected toast; for a
        // not-started activity the label and the toast differ.
        for (String[] activity : closed) {
            Activity shut = openActivity(list, activity[0]);
            // The label changes only after the activity's state has loaded, so it is polled rather
            // than read once.
            waitFor("the activity's state", () -> activity[1].equals(text(shut, R.id.join_activity)));
            shut.findViewById(R.id.join_activity).performClick();
            advance(0);
            assertEquals(activity[2], ShadowToast.getTextOfLatestToast());
            // A null result shows that the tap started no screen, JoinActivity included.
            assertEquals(null, Host.nextStartedActivity());
        }
        Host.run(300);
        // After 300 ms of running, 1042 still has exactly its two sign-ups, so the tap on the full
        // activity added none.
        assertEquals(2, NewsServer.current().store().select("signups", s -> "1042".equals(Store.str(s, "fileId"))).size());
    }

    private static ListView openActivities(HomeActivity home) throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        // Waits for the pager to have channels, since the column strip's labels come from the same
        // data.
        waitFor("the channels", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        find(home.findViewById(R.id.mainview_column), "活动").performClick();
        Fragment[] page = new Fragment[1];
        // The one-element array lets the lambda hand out the fragment it found; the current page
        // changes only once the 活动 tap takes effect.
        waitFor("the activities", () -> find((page[0] = ((NewsFragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem())).getView(), "城市定向越野挑战赛") != null);
        // The row's parent is the channel's ListView.
        return (ListView) row(page[0].getView(), "城市定向越野挑战赛").getParent();
    }

    private Activity openActivity(ListView list, String title) throws Exception {
        while (Host.nextStartedActivity() != null) {
            // what was opened before is not this tap's
        }
        // Selects each position in turn until the title's row is laid out; Host.run(100) lets the
        // list lay out between steps. If the title never appears, row() fails on a null view.
        for (int i = 0; find(list, title) == null && i < list.getCount(); i++) {
            list.setSelection(i);                                              // scrolls down to it
            Host.run(100);
        }
        row(list, title).performClick();
        return next();
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        // Climbs from the text view to the direct child of the ListView, which is the row that
        // takes the click.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(Activity screen, int id) {
        // The id must name a TextView in the screen's layout, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
