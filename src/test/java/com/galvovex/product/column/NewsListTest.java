/*
 * Drives the home screen's channel lists, the local channel's city switch, a special topic with
 * its sections, and search, against the local news server. Tests that alter store rows, such as a
 * column's parent or an added article, put them back in finally because the store outlives a test.
 * Lists are read through scroll() and tapped through tapRow(): both select each position in turn
 * so that ListView lays out the rows near it, then read or click what is shown. page() resolves
 * the current pager fragment's view, or null while there are no channels, so the waits can poll
 * it.
 */
package com.galvovex.product.column;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.HomeColumnNewsListActivity;
import com.galvovex.product.home.ui.SwitchLocationActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.widget.SearchBar;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5, 10 and 17: a channel's news list, the local channel's city, a special topic and search. */
public class NewsListTest extends AppTest {

    @Test
    public void job4_theFirstChannelShowsPinnedRowsAnInsertedModuleAndTheSubColumnStrip() throws Exception {
        HomeActivity home = home();
        // Waits up to 15 s for the first channel's pinned row before the list is scrolled.
        Host.waitFor(() -> page(home) != null && texts(page(home)).contains("春季城市文化节今日开幕"), 15000);
        // The seen texts are joined with "|" so that contains and indexOf can check both presence
        // and order across rows.
        String seen = String.join("|", scroll(find(page(home), ListView.class)));
        // the pinned row first, the module 国内 with its news after the fourth row, the ads (adv): the
        // carousel's pages at the head, the ad row third
        for (String text : asList("春季城市文化节今日开幕", "专题：春日城市漫步", "国内", "全国春耕备耕有序推进",
                "轮播：文化节十大看点", "推广：文化节纪念品限量发售")) {
            assertTrue(text, seen.contains(text));
        }
        // The special topic row must come before the inserted module's news.
        assertTrue(seen.indexOf("专题：春日城市漫步") < seen.indexOf("全国春耕备耕有序推进"));

        ((View) view(page(home), "国际").getParent()).performClick();  // the sub-column strip
        Activity column = next();
        assertEquals("国际", column.getIntent().getStringExtra("columnName"));
    }

    @Test
    public void aGalleryChannelWithPictureNewsOnTopOpens() throws Exception {
        JsonObject world = NewsServer.current().store().find("columns", "columnId", 112);
        // Edits the stored row in place, making column 112 a child of 1 so that it shows as a
        // channel; finally restores parent 11 and topCount 0.
        world.addProperty("parentColumnId", 1);                              // 国际 (style 216) as a channel,
        world.addProperty("topCount", 1);                                    // its newest picture news on top
        try {
            HomeActivity home = home();
            openChannel(home, "国际");
            assertTrue(Host.waitFor(() -> page(home) != null && texts(page(home)).contains("国际航线客流持续恢复"), 15000));
            // scroll() is needed because a row further down may not be laid out until the list has
            // been scrolled to it.
            assertTrue(scroll(find(page(home), ListView.class)).contains("多国学者共话城市可持续发展"));
        } finally {
            world.addProperty("parentColumnId", 11);
            world.addProperty("topCount", 0);
        }
    }

    @Test
    public void anActivityShowsInTheLiveChannel() throws Exception {
        activityShowsIn("直播", 14, 1098, "报名：直播间开放日");                // 直播 (style 225)
    }

    @Test
    public void anActivityShowsInTheForYouFeed() throws Exception {
        activityShowsIn("推荐", 13, 1099, "报名：春季城市徒步");                // 推荐 (style 214)
    }

    /** An activity row added to the channel's column shows in its list. */
    private void activityShowsIn(String channel, int columnId, int fileId, String title) throws Exception {
        // deepCopy leaves the seeded 1041 row untouched; the copy gets a new fileId, column and
        // title, and is removed again in finally.
        JsonObject activity = NewsServer.current().store().find("articles", "fileId", 1041).deepCopy();
        activity.addProperty("fileId", fileId);
        activity.addProperty("columnId", columnId);
        activity.addProperty("title", title);
        List<JsonObject> articles = NewsServer.current().store().table("articles");
        articles.add(activity);
        try {
            HomeActivity home = home();
            openChannel(home, channel);
            assertTrue(Host.waitFor(() -> page(home) != null && texts(page(home)).contains(title), 15000));
        } finally {
            articles.remove(activity);
        }
    }

    private static void openChannel(HomeActivity home, String channel) throws Exception {
        // The channel label appears only once the column strip is filled, so it is waited for
        // before the click.
        assertTrue(Host.waitFor(() -> view(home.findViewById(R.id.mainview_column), channel) != null, 15000));
        view(home.findViewById(R.id.mainview_column), channel).performClick();
    }

    @Test
    public void job17_searchingShowsMatchingNewsAndKeepsTheKeywordInTheHistoryButNotAnEmptyOne() throws Exception {
        HomeActivity home = home();
        SearchNewsActivity search = openSearch(home);
        search.findViewById(R.id.bt_search_searchbt).performClick();         // nothing typed yet
        // With the keyword empty, the button gives only a toast; the history check later shows
        // that no empty entry is kept.
        assertEquals("키워드를 입력하십시오.", ShadowToast.getTextOfLatestToast());
        EditText keyword = (EditText) search.findViewById(R.id.et_search_keyword);
        keyword.setText("花园");
        // Fires the keyboard's search action, which is the first way a search is started here.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.lv_search_searchresult);
        waitFor("the results", () -> results.getCount() > 2);
        assertTrue(scroll(results).containsAll(asList("城市花园：屋顶上的小菜园", "城市花园：社区花园认养火热")));
        keyword.setText("屋顶");
        search.findViewById(R.id.bt_search_searchbt).performClick();         // the button's search replaces the rows
        // Requires the second search to replace the rows: the roof item is present and the other
        // garden item is gone.
        waitFor("the second results", () -> texts(results).contains("城市花园：屋顶上的小菜园")
                && !texts(results).contains("城市花园：社区花园认养火热"));

        search.findViewById(R.id.search_cancle).performClick();
        SearchNewsActivity again = openSearch(home);
        // Reopening shows the history with the newest keyword first: 屋顶 and then 花园.
        assertEquals(asList("屋顶", "花园"), texts(again.findViewById(R.id.search_history_lv)));
        again.findViewById(R.id.del_search_history).performClick();
        // Lets the history list refresh after the clear before it is read.
        Host.run(100);
        assertEquals(asList(), texts(again.findViewById(R.id.search_history_lv)));
    }

    @Test
    public void job5_theLocalChannelSwitchesToTheCityTheUserPicks() throws Exception {
        HomeActivity home = home();
        // The local channel's label starts as 北京; the switch below must replace it with 上海.
        assertTrue(Host.waitFor(() -> view(home.findViewById(R.id.mainview_column), "北京") != null, 15000));
        view(home.findViewById(R.id.mainview_column), "北京").performClick();
        assertTrue(Host.waitFor(() -> page(home) != null && page(home).findViewById(R.id.news_loc_header_changecity) != null
                && page(home).findViewById(R.id.news_loc_header_changecity).isShown(), 15000));   // the city header's button
        page(home).findViewById(R.id.news_loc_header_changecity).performClick();
        SwitchLocationActivity cities = next();
        ListView left = (ListView) cities.findViewById(R.id.switchloc_newslist1);
        waitFor("the cities", () -> texts(left).contains("上海"));
        // The position passed is the index of 上海 among the list's visible texts.
        left.performItemClick(view(left, "上海"), texts(left).indexOf("上海"), 0);
        Host.run(300);
        cities.findViewById(R.id.img_right_submit).performClick();
        // Gives the home screen a second to rebuild its column strip with the chosen city.
        Host.run(1000);
        assertTrue(texts(home.findViewById(R.id.mainview_column)).toString(), texts(home.findViewById(R.id.mainview_column)).contains("上海"));
    }

    @Test
    public void job10_aSpecialTopicShowsItsSectionsAndEachSectionsMore() throws Exception {
        HomeActivity home = home();
        Host.waitFor(() -> page(home) != null && texts(page(home)).contains("春季城市文化节今日开幕"), 15000);
        // A part of 0 makes tapRow click the whole row.
        tapRow(find(page(home), ListView.class), "专题：春日城市漫步", 0);
        XHSpecialActivity topic = next();
        ListView sections = (ListView) topic.findViewById(R.id.special_activity_lv);
        waitFor("the sections", () -> sections.getCount() > 2);
        List<String> seen = scroll(sections);
        assertTrue(seen.toString(), seen.containsAll(asList("专题：春日城市漫步", "沿河步道", "城市花园", "城市花园：社区花园认养火热")));

        // Clicks the 更多 view inside the row that shows 城市花园; that view is found by its id within
        // the row.
        tapRow(sections, "城市花园", R.id.special_more);                    // the section's 更多
        HomeColumnNewsListActivity more = next();
        waitFor("the section's news", () -> texts(more.getWindow().getDecorView()).contains("城市花园：屋顶上的小菜园"));
    }

    /** Scrolls the list to the row that shows the text and taps it (or its view part). */
    static void tapRow(ListView list, String text, int part) throws Exception {
        // Each position is selected and then every laid-out child is checked, since the row may
        // sit anywhere among the children. A non-zero part also requires the row to contain that
        // view.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            Host.run(30);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text) && (part == 0 || list.getChildAt(c).findViewById(part) != null)) {
                    (part == 0 ? list.getChildAt(c) : list.getChildAt(c).findViewById(part)).performClick();
                    return;
                }
            }
        }
        // Reached only when no row in the list matched the text and part.
        throw new AssertionError("no row " + text);
    }

    /** Taps the search bar at the head of the first channel's list. */
    private SearchNewsActivity openSearch(HomeActivity home) throws Exception {
        // Waits for more than two rows, so the first channel's list has loaded past its header.
        assertTrue(Host.waitFor(() -> page(home) != null && find(page(home), ListView.class).getCount() > 2, 15000));
        ListView list = find(page(home), ListView.class);
        // getView(0, null, list) makes a new view for position 0, and the SearchBar found in it is
        // clicked to open search.
        find(list.getAdapter().getView(0, null, list), SearchBar.class).performClick();   // above the first row
        return next();
    }

    /** Scrolls through the list row by row as a user does and returns the texts seen. */
    static List<String> scroll(ListView list) throws Exception {
        List<String> seen = new ArrayList<>();
        // Collects the texts at each selection, so a row seen at several positions appears more
        // than once; callers use only contains checks.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            Host.run(30);
            seen.addAll(texts(list));
        }
        return seen;
    }

    private static View page(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        // Returns null until the pager has an adapter with pages, letting callers poll without a
        // null check of their own.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        Fragment page = ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // May be null while the fragment has not yet made its view.
        return page.getView();
    }

    static List<String> texts(View root) {
        return Host.visibleTexts(root);
    }

    /** The text view under root with the text. */
    static View view(View root, String text) {
        // Matches on trimmed text and, unlike AppTest.find, does not require the view to be shown.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString().trim())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
