/*
 * Tests the 订阅 screen's column subscriptions and the 发现 tab's topic subscriptions against the
 * in-process NewsServer. Its store outlives a single test, so @Before empties the subscriptions
 * table. openSubscriptions() opens the screen from the channel bar's top-right button, tab()
 * switches bottom tabs by position, and row() picks a list child by its visible text. After
 * subscribing, a test closes every screen and starts home again, so it checks what the server kept
 * rather than what the screen remembers.
 */
package com.galvovex.product.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.discovery.ui.AddDiscoveryColumnActivity;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18 and 19: subscribing to columns (订阅) and to topic columns (发现). */
public class SubscribeTest extends AppTest {

    @Before
    public void noSubscriptions() {
        // Without this, a subscription saved by an earlier test would already show on the screens.
        NewsServer.current().store().table("subscriptions").clear();
    }

    @Test
    public void job18_aSubscribedColumnShowsWithItsNewsOnTheSubscriptionScreen() throws Exception {
        HomeActivity home = home();
        Activity subscriptions = openSubscriptions(home);
        subscriptions.findViewById(R.id.subscribe_add).performClick();
        AddSubscribeColumnActivity add = next();
        // Waits until the 城市 column list has loaded and 城事观察 is one of the rows that are shown.
        waitFor("the columns of 城市", () -> Host.visibleTexts(add.findViewById(R.id.addsubscribe_newslist2)).contains("城事观察"));
        row(add.findViewById(R.id.addsubscribe_newslist2), "城事观察").findViewById(R.id.addsubscribe_right_add).performClick();
        // Waits for any toast first, so the assertion on the next line reports the actual text if
        // it differs.
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // Closing every screen and opening a new home makes the subscription list load again from
        // the server.
        closeScreens();

        Activity again = openSubscriptions(home());
        waitFor("the subscribed column", () -> texts(again).contains("城事观察"));
        // The subscribed column is listed together with the title of its news.
        assertTrue(texts(again).contains("城事观察：老旧小区加装电梯提速"));
        row(again.findViewById(R.id.subscribelist_item_LV), "城事观察：老旧小区加装电梯提速").performClick();
        WebView page = find(next().getWindow().getDecorView(), WebView.class);
        // String.valueOf guards against a null URL before the first load. The article must come
        // from the wx.html of the local template.
        waitFor("the article on the template's wx.html", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("localClientTemplate/wx.html"));
        // The template that was loaded must also exist as a file under the template path.
        assertTrue(new java.io.File(FileUtils.getTemplatePath(), "wx.html").exists());
    }

    @Test
    public void aSubscriptionTheServerDoesNotAnswerSaysTheRequestFailed() throws Exception {
        Activity subscriptions = openSubscriptions(home());
        subscriptions.findViewById(R.id.subscribe_add).performClick();
        AddSubscribeColumnActivity add = next();
        waitFor("the columns of 城市", () -> Host.visibleTexts(add.findViewById(R.id.addsubscribe_newslist2)).contains("城事观察"));
        // The server stops only after the column list has loaded, so it is the subscribe request
        // that goes unanswered.
        NewsServer.stop();
        row(add.findViewById(R.id.addsubscribe_newslist2), "城事观察").findViewById(R.id.addsubscribe_right_add).performClick();
        waitFor("the answer", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job19_aDiscoveredTopicColumnShowsOnTheDiscoveryTabAndOpensItsDetail() throws Exception {
        HomeActivity home = home();
        tab(home, 4);                                                       // 发现
        home.findViewById(R.id.rl_discovery_discovery).performClick();
        AddDiscoveryColumnActivity add = next();
        waitFor("the columns of 城市", () -> Host.visibleTexts(add.findViewById(R.id.addsubscribe_newslist2)).contains("街区故事"));
        row(add.findViewById(R.id.addsubscribe_newslist2), "街区故事").findViewById(R.id.addsubscribe_right_add).performClick();
        waitFor("the answer", () -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        closeScreens();

        HomeActivity again = home();
        // A deep copy of article 1061 changes the new row without touching the seeded row.
        com.google.gson.JsonObject rated = NewsServer.current().store().find("articles", "fileId", 1061).deepCopy();
        rated.addProperty("fileId", 1097);
        rated.addProperty("articleType", 70);                               // a row with its score and count
        rated.addProperty("title", "街区故事：读书角打分");
        rated.addProperty("publishtime", "2024-04-20 10:30:00");
        // The added row has fileId 1097 and type 70, so the topic list gets a rated entry next to
        // its usual news.
        NewsServer.current().store().table("articles").add(rated);
        try {
            tab(again, 4);
            waitFor("the subscribed topic", () -> texts(again).contains("街区故事：胡同里的读书角"));
            assertTrue(texts(again).contains("街区故事：读书角打分"));
        } finally {
            NewsServer.current().store().table("articles").remove(rated);
        }
        View list = again.findViewById(R.id.discovery_main_newslist);
        // pro_newslist is a sibling of the list; when it is GONE, the discovery list has finished
        // loading.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.pro_newslist).getVisibility());
        again.findViewById(R.id.subscribelist_item_column).performClick();
        NewsDiscoveryDetailActivity detail = next();
        waitFor("the column's news", () -> texts(detail).contains("街区故事：胡同里的读书角"));
        assertTrue(texts(detail).contains("老街区的新故事"));
        // After the detail screen, switching to tab 0 must still bring up the news pager.
        tab(again, 0);                                                      // the bottom tabs still work
        assertTrue(again.findViewById(R.id.vp_news).isShown());
    }

    @Test
    public void aSearchWithoutMatchesNoLongerShowsTheLastOnesColumns() throws Exception {
        HomeActivity home = home();
        tab(home, 4);                                                       // 发现
        home.findViewById(R.id.rl_discovery_discovery).performClick();
        AddDiscoveryColumnActivity add = next();
        EditText keyword = (EditText) add.findViewById(R.id.et_searchcolumn_keyword);
        keyword.setText("街区");
        add.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        waitFor("the matching column", () -> texts(add).contains("街区故事"));
        // A second search with no match must leave the list empty, not still showing the previous
        // results.
        keyword.setText("没有这个栏目");
        add.findViewById(R.id.bt_searchcolumn_searchbt).performClick();
        waitFor("no column listed", () -> !texts(add).contains("街区故事"));
    }

    private static void tab(HomeActivity home, int position) throws Exception {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        // Passes the adapter's own id for the position, then runs the looper for 500 ms so the tab
        // switch settles.
        tabs.performItemClick(tabs.getChildAt(position), position, tabs.getItemIdAtPosition(position));
        Host.run(500);
    }

    private Activity openSubscriptions(HomeActivity home) throws Exception {
        // The top-right button exists and shows only once the channel bar is set up.
        waitFor("the channel bar", () -> home.findViewById(R.id.home_top_right) != null && home.findViewById(R.id.home_top_right).isShown());
        home.findViewById(R.id.home_top_right).performClick();
        Activity screen = next();
        // The subscription screen counts as open once its add button has been inflated.
        waitFor("the subscription screen", () -> screen.findViewById(R.id.subscribe_add) != null);
        return screen;
    }

    private static java.util.List<String> texts(Activity screen) {
        return Host.visibleTexts(screen.getWindow().getDecorView());
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        // Only direct children are checked, so only rows the list has currently laid out can
        // match.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (Host.visibleTexts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        // The error lists the texts the list does show, to make a missing row easy to diagnose.
        throw new AssertionError("no row " + text + " in " + Host.visibleTexts(list));
    }
}
