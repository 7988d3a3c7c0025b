/*
 * Drives the 新闻 tab's channel bar under Robolectric the way a user does: it reads the tab strip,
 * swipes the pager, and opens the channel editor popup to drag, add and remove channels. Each test
 * begins with start(), which waits until the pager's adapter reports pages. Helpers then post
 * touches or clicks and run the main looper through Host.run or advance, so posted work has landed
 * before anything is asserted. Lasting state, such as the edited order or a newly seen channel, is
 * checked by closing the screens and starting again. The red-dot test edits the stub server's
 * columns table and restores it in finally.
 */
package com.galvovex.product.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 3: the channel bar of the 新闻 tab (NewsViewPagerFragment) and its channel editor, reached
 * from the launcher as a user does.
 */
public class ChannelBarTest extends AppTest {

    @Test
    public void job3_channelTabsAndSwipingBetweenChannels() throws Exception {
        // start() returns only once the pager has at least one page plus a further second of
        // looper time, so the tabs and the first page are filled in.
        HomeActivity home = start();
        // the local channel shows as the located city's column
        assertEquals(asList("要闻", "北京", "推荐", "直播", "综合", "活动", "服务"), tabTitles(home));
        assertTrue(currentPageTexts(home).contains("春季城市文化节今日开幕"));

        // One swipe moves the pager from item 0 to item 1, the 北京 column, whose list must replace
        // the first page's texts.
        swipeToNextPage((ViewPager) home.findViewById(R.id.vp_news));
        List<String> page = currentPageTexts(home);
        assertTrue(page.toString(), page.contains("北京：中轴线申遗保护持续推进"));
        assertFalse(page.contains("春季城市文化节今日开幕"));

        // the toolbar's right button opens its column (订阅)
        home.findViewById(R.id.home_top_right).performClick();
        // 100 ms of looper time lets the click's posted work, including the activity start, happen
        // before the started intent is read.
        Host.run(100);
        Intent opened = Host.nextStartedActivity();
        assertEquals(ColumnFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("订阅", opened.getStringExtra("columnName"));
    }

    @Test
    public void editorReorderAddAndRemoveAreKeptAcrossStarts() throws Exception {
        HomeActivity home = start();
        NewsViewPagerFragment bar = openEditor(home);
        // Indices refer to the top grid as currently laid out; in the default order 3 is 直播 and 4
        // is 综合.
        drag(bar.dragGridAbove, 4, 3);                          // 综合 before 直播
        // The first child of the lower grid is the first unselected channel, and clicking it
        // appends that channel to the end of the selected list.
        View added = bar.gridUnder.getChildAt(0);               // 扶贫
        bar.gridUnder.performItemClick(added, 0, 0);
        Host.run(200);
        // After the drag and the add, index 5 is 活动 (要闻, 北京, 推荐, 综合, 直播, 活动, 服务, 扶贫), and its
        // custom_item_image child is the remove mark.
        bar.dragGridAbove.getChildAt(5).findViewById(R.id.custom_item_image).performClick(); // remove 活动
        // The tab strip is read only after closing, with closeEditor's one second of looper time
        // in between.
        closeEditor(bar);
        List<String> edited = asList("要闻", "北京", "推荐", "综合", "直播", "服务", "扶贫");
        assertEquals(edited, tabTitles(home));

        // A fresh start must show the same edited order, so the edit has to be kept outside the
        // activity.
        closeScreens();
        home = start();
        assertEquals(edited, tabTitles(home));
        bar = openEditor(home);
        // The removed 活动 returns at the head of the unselected grid, and 扶贫 is no longer in it.
        assertEquals(asList("活动", "科技", "问政", "拍客", "爆料"), names(bar.gridUnder));
    }

    @Test
    public void lockedFirstChannelsCanBeNeitherMovedNorRemoved() throws Exception {
        HomeActivity home = start();
        NewsViewPagerFragment bar = openEditor(home);
        // Index 0 is a locked slot; the asserted list shows the drop left the order unchanged.
        drag(bar.dragGridAbove, 3, 0);                          // 直播 onto 要闻
        assertEquals(asList("要闻", "北京", "推荐", "直播", "综合", "活动", "服务"), names(bar.dragGridAbove));
        // in edit mode only the channels after the first three carry the remove mark
        for (int i = 0; i < bar.dragGridAbove.getChildCount(); i++) {
            View remove = bar.dragGridAbove.getChildAt(i).findViewById(R.id.custom_item_image);
            // For example, indices 0, 1 and 2 must have the mark hidden and indices 3 to 6 shown;
            // the message names the index that failed.
            assertEquals("channel " + i, i >= 3, remove.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void redDotMarksAChannelTheUserHasNotSeen() throws Exception {
        // This is the live list behind the stub server's columns table, so adding to it changes
        // what the next channel request returns.
        List<JsonObject> columns = NewsServer.current().store().table("columns");
        JsonObject added = new JsonObject();
        added.addProperty("columnId", 24);
        added.addProperty("parentColumnId", 1);
        added.addProperty("siteId", 1);
        added.addProperty("columnName", "汽车");
        added.addProperty("columnStyle", "216");
        added.addProperty("columnType", "0");
        // try/finally takes the added row out even when an assertion fails, so later tests see the
        // table as before.
        try {
            // The first start runs with the original list, so what it keeps for the next start
            // does not contain 汽车.
            start();
            columns.add(added);                                 // the server gets a new channel
            closeScreens();
            // this start shows the channels of the last one and fetches the new list for the next
            HomeActivity home = start();
            // The second start still shows the kept list, so no red dot appears yet.
            assertFalse(home.findViewById(R.id.column_red_dot).isShown());
            closeScreens();
            home = start();
            // Only the third start shows 汽车, appended after 服务, and marks it unseen with the red
            // dot.
            assertTrue(home.findViewById(R.id.column_red_dot).isShown());
            assertEquals(asList("要闻", "北京", "推荐", "直播", "综合", "活动", "服务", "汽车"), tabTitles(home));
            openEditor(home);
            // Opening the editor counts as seeing the new channel and hides the dot.
            assertFalse(home.findViewById(R.id.column_red_dot).isShown());
        } finally {
            columns.remove(added);
        }
    }

    @Test
    public void tappingTheEditorButtonTwiceOpensOneEditor() throws Exception {
        HomeActivity home = start();
        NewsViewPagerFragment bar = openEditor(home);
        // A second tap while the popup shows must leave the same fragment's popup showing, and a
        // single close detaches its view.
        home.findViewById(R.id.rl_news_subcribe).performClick();
        Host.run(300);
        assertTrue(bar.popupWindow.isShowing());
        closeEditor(bar);
        assertFalse(bar.popupView.isAttachedToWindow());
    }

    /** Starts the app from the launcher as a user does and returns home once its channel bar shows. */
    private HomeActivity start() throws Exception {
        HomeActivity home = home();
        // Waits up to 15 s for the adapter to report pages, failing with "no channels" if none
        // arrive.
        assertTrue("no channels", Host.waitFor(() -> pageCount(home) > 0, 15000));
        // A further second of looper time lets the tabs and page content fill in after the adapter
        // is set.
        Host.run(1000);
        return home;
    }

    private static int pageCount(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        // Returns 0 while the pager or its adapter is missing, so start() can poll this without
        // null checks.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static NewsViewPagerFragment channelBar(HomeActivity home) {
        // Scans the activity's current fragments and takes the first NewsViewPagerFragment; if
        // there is none it throws an AssertionError.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsViewPagerFragment) {
                return (NewsViewPagerFragment) fragment;
            }
        }
        throw new AssertionError("no channel bar");
    }

    private static List<String> tabTitles(HomeActivity home) {
        return Host.visibleTexts(home.findViewById(R.id.mainview_column));
    }

    private static List<String> currentPageTexts(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        // Takes the fragment the adapter returns for the current index and reads the visible texts
        // of its view.
        Fragment page = ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return Host.visibleTexts(page.getView());
    }

    /** The channel names a grid of the editor shows. */
    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        // Only attached children are read, so a grid item scrolled out of view would be missing
        // from the list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.custom_item_text)).getText().toString());
        }
        return names;
    }

    private static NewsViewPagerFragment openEditor(HomeActivity home) throws Exception {
        // The subscribe button opens the editor as a PopupWindow, and 300 ms of looper time lets
        // it show before the fragment's fields are checked.
        home.findViewById(R.id.rl_news_subcribe).performClick();
        Host.run(300);
        NewsViewPagerFragment bar = channelBar(home);
        // Checking null first makes a missing popup a plain assertion failure rather than a
        // NullPointerException.
        assertTrue("no channel editor", bar.popupWindow != null && bar.popupWindow.isShowing());
        return bar;
    }

    private static void closeEditor(NewsViewPagerFragment bar) throws Exception {
        // The close button is looked up inside popupView, so the popup must still be attached; one
        // second of looper time lets the close and its posted work finish.
        bar.popupView.findViewById(R.id.closeBar).performClick();
        Host.run(1000);
    }

    /** A finger swipe from right to left across the pager, low on it (below 要闻's carousel, which takes a swipe over it). */
    private static void swipeToNextPage(ViewPager pager) throws Exception {
        long down = SystemClock.uptimeMillis();
        // Sitting at 90% of the height keeps the gesture below the carousel. Starting at 90% of
        // the width and stepping back 8% ten times ends at 10%, a sweep of 80% of the width.
        float y = pager.getHeight() * 0.9f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            x -= pager.getWidth() * 0.08f;
            // Moves are 10 ms apart, so the whole sweep takes 100 ms.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP at 110 ms ends the gesture, and 1.5 s of looper time lets the pager settle and
        // the new page load.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(1500);
    }

    /** Long-presses the grid's item at from until it lifts, moves it over the item at to and lets go. */
    private static void drag(ViewGroup grid, int from, int to) throws Exception {
        // Touch points are the centres of the two children at their current layout positions.
        View source = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                source.getLeft() + source.getWidth() / 2f, source.getTop() + source.getHeight() / 2f, 0));
        // The clock moves 1100 ms with the finger down, which is past the platform's long-press
        // timeout, so the item is lifted before any move.
        advance(1100);
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        // Event times of 1200 and 1300 ms stay after the advanced clock, so the move and release
        // arrive in order after the hold.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(300);
    }
}
