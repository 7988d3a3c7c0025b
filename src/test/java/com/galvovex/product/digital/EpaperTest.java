package com.galvovex.product.digital;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.digital.epaper.ui.view.NewsViewPager;
import com.galvovex.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.view.ConfirmDialog;
import com.galvovex.product.view.WheelView;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 27-29: the 读报 tab (EpaperFragment) with today's paper, its back issues
 * (HistoryEpaperActivity) and the reading permission. The seed data has two papers, 城市日报 (listed
 * first, so it is today's paper) and 城市周刊, neither free: the tests add the purchases they read.
 */
public class EpaperTest extends AppTest {

    /** No purchase before a test (the store outlives a test). */
    @Before
    public void unpaid() {
        NewsServer.current().store().table("paperPurchases").clear();
    }

    @Test
    public void job27_todaysPaperPageByPageWithTheWheelAndAsAList() throws Exception {
        HomeActivity home = paperTab(home());
        assertTrue(Host.visibleTexts(home.getWindow().getDecorView()).contains("2024-04-20"));
        tapPage(home, 0.25f);                                            // a guest is sent to log in
        waitFor("the log-in request", () -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NewLoginActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
        logIn(home);
        tapPage(home, 0.25f);                                            // a member without a package
        buyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        buy(1, "20240420");
        tapPage(home, 0.25f);                                            // the upper article of page 1
        File shown = new File(FileUtils.getStorageRoot(), "FounderReader/localClientTemplate/articleJson.js");
        shown.delete();
        open(assertArticleOpened(home, 5001));
        // the article's web page shows the paper article the detail screen got
        waitFor("the paper article", () -> shown.isFile() && fetch(shown.toURI().toString()).contains("春季城市文化节开幕"));

        home.findViewById(R.id.l3).performClick();                       // 目录: the articles page by page
        waitFor("the list of articles", () -> texts(home).contains("地铁新线年内通车"));
        assertFalse(((View) home.findViewById(R.id.fragment2_lv).getParent()).findViewById(R.id.progress_bar).isShown());
        assertTrue(texts(home).containsAll(asList("第01版：要闻", "春季城市文化节开幕", "地铁新线年内通车")));
        click(home, "地铁新线年内通车");
        assertArticleOpened(home, 5002);

        home.findViewById(R.id.l2).performClick();                       // back to the pages
        showsPage(home);
        home.findViewById(R.id.digital_radiobtn_left).performClick();   // the page wheel
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        WheelView rows = find(wheel.getWindow().getDecorView(), WheelView.class);
        assertEquals(asList("版面 01版", "版面 02版"), Host.visibleTexts(rows));
        Host.run(300);
        rows.scrollTo(0, ((ViewGroup) rows.getChildAt(0)).getChildAt(0).getHeight());
        rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.run(300);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.frames(home, 500);
        assertEquals("02", ((TextView) home.findViewById(R.id.digital_left_num)).getText().toString().trim());
        tapPage(home, 0.5f);
        assertArticleOpened(home, 5003);
    }

    @Test
    public void job28_aBackIssueChosenInTheHistoryOpensInThePaperTab() throws Exception {
        HomeActivity home = home();
        logIn(home);
        HistoryEpaperActivity history = openHistory(paperTab(home));
        waitFor("the daily's issues", () -> texts(history).containsAll(asList("城市日报", "城市周刊", "20240420", "20240419")));
        click(history, "阅读", "20240419");                              // no package yet
        buyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        buy(1, "20240419");
        readIssue(home, history, "20240419");
        waitFor("the back issue", () -> texts(home).contains("2024-04-19"));
        Host.frames(home, 500);                                          // its page is drawn
        tapPage(home, 0.5f);
        assertArticleOpened(home, 5004);
    }

    @Test
    public void job29_aPaidIssueOpensWithAPackageOnlyAndTheBuyDialogLeadsToThePackages() throws Exception {
        HomeActivity home = home();
        logIn(home);
        String uid = NewsServer.current().store().table("accounts").get(0).get("uid").getAsString();
        paperTab(home);
        HistoryEpaperActivity history = weeklyIssues(home);
        click(history, "阅读", "20240418");
        AlertDialog buy = buyDialog();
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        String page = Host.nextStartedActivity().getStringExtra("url");
        assertEquals(NewsServer.baseUrl() + "ucmember/ucIndex.html?uid=" + uid + "&siteID=1", page);
        assertTrue(fetch(page).contains("城市周刊：未购买"));

        buy(2, "20240418");
        assertTrue(fetch(page).contains("城市周刊：已购 1 期"));
        Host.run(600);
        click(history, "阅读", "20240411");                              // not in the package
        buyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        readIssue(home, history, "20240418");
        waitFor("the bought issue", () -> texts(home).contains("2024-04-18"));
        Host.frames(home, 500);
        tapPage(home, 0.5f);
        assertArticleOpened(home, 5005);
    }

    @Test
    public void aGuestHasNoPackagePageAndIsSentToLogInForAPaidIssue() throws Exception {
        HomeActivity home = paperTab(home());
        home.findViewById(R.id.main_pay_btn).performClick();
        assertEquals("没有账号信息无法查看", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStartedActivity());

        HistoryEpaperActivity history = weeklyIssues(home);
        click(history, "阅读", "20240418");
        waitFor("the log-in request", () -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NewLoginActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
        assertFalse(history.isFinishing());
    }

    @Test
    public void aDateWithoutAnIssueIsRefusedAndAnIssueDateLoadsThatIssue() throws Exception {
        HomeActivity home = home();
        logIn(home);
        paperTab(home);
        buy(1, "20240419");
        pickDate(home, 2024, Calendar.APRIL, 18);
        assertEquals("期次不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-04-20", ((TextView) home.findViewById(R.id.digital_right_date)).getText().toString());
        pickDate(home, 2024, Calendar.APRIL, 19);
        waitFor("the issue of the 19th", () -> texts(home).contains("20240419"));
        Host.frames(home, 500);
        tapPage(home, 0.5f);
        assertArticleOpened(home, 5004);
    }

    @Test
    public void withoutAPermissionAnswerTheArticleStaysClosed() throws Exception {
        HomeActivity home = paperTab(home());
        NewsServer.stop();
        tapPage(home, 0.25f);
        waitFor("the failure", () -> "获取报卡失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.nextStartedActivity());
    }

    /** From home to the 读报 tab, once today's paper shows its first page. */
    private HomeActivity paperTab(HomeActivity home) throws Exception {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        tabs.performItemClick(tabs.getChildAt(2), 2, tabs.getItemIdAtPosition(2));
        showsPage(home);
        while (Host.nextStartedActivity() != null) {
            // what home started on its way is not part of the test
        }
        return home;
    }

    /** Waits until the paper's page shows. */
    private static void showsPage(HomeActivity home) throws Exception {
        waitFor("the paper's page", () -> find(home.getWindow().getDecorView(), NewsViewPager.class) != null
                && find(home.getWindow().getDecorView(), NewsViewPager.class).getChildCount() > 0);
        Host.frames(home, 300);
    }

    /** Taps the shown page in the middle of its width, at the given fraction of its height. */
    private static void tapPage(HomeActivity home, float y) throws Exception {
        View pager = find(home.getWindow().getDecorView(), NewsViewPager.class);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() / 2f, pager.getHeight() * y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pager.getWidth() / 2f, pager.getHeight() * y, 0));
        Host.run(500);
    }

    /** The paper article's screen opens (over home, which the user then comes back to). */
    private Intent assertArticleOpened(HomeActivity home, int fileId) {
        Intent[] started = new Intent[1];
        waitFor("the article " + fileId, () -> (started[0] = Host.nextStartedActivity()) != null
                && NewsDetailService.NewsDetailActivity.class.getName().equals(started[0].getComponent().getClassName())
                && started[0].getIntExtra("news_id", 0) == fileId && started[0].getBooleanExtra("isPdf", false));
        backFrom(home, null);
        return started[0];
    }

    /** The user comes back to home from the screen that covered it, which may leave a result for it. */
    private static void backFrom(Activity home, Activity covering) {
        getInstrumentation().callActivityOnPause(home);
        getInstrumentation().callActivityOnStop(home);
        getInstrumentation().callActivityOnRestart(home);
        getInstrumentation().callActivityOnStart(home);
        if (covering != null) {
            shadowOf(home).receiveResult(new Intent(home, covering.getClass()), shadowOf(covering).getResultCode(),
                    shadowOf(covering).getResultIntent());
        }
        getInstrumentation().callActivityOnResume(home);
    }

    /** The server replacement sells nothing: the test stands in for the seeded member's purchase of an issue. */
    private static void buy(int paperId, String date) {
        JsonObject bought = new JsonObject();
        bought.add("uid", NewsServer.current().store().table("accounts").get(0).get("uid"));
        bought.addProperty("paperId", paperId);
        bought.add("dates", new Gson().toJsonTree(asList(date)));
        NewsServer.current().store().table("paperPurchases").add(bought);
    }

    private HistoryEpaperActivity openHistory(HomeActivity home) {
        home.findViewById(R.id.main_history_btn).performClick();
        HistoryEpaperActivity history = next();
        waitFor("the issue dates", () -> texts(history).contains("阅读"));
        return history;
    }

    /** The history screen on the paid weekly's tab. */
    private HistoryEpaperActivity weeklyIssues(HomeActivity home) throws Exception {
        HistoryEpaperActivity history = openHistory(home);
        click(history, "城市周刊");
        waitFor("the weekly's issues", () -> texts(history).contains("20240411"));
        Host.run(600);                                                   // taps in quick succession count once
        return history;
    }

    private static AlertDialog buyDialog() {
        waitFor("the buy dialog", () -> ShadowAlertDialog.getLatestAlertDialog() instanceof ConfirmDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有阅读本期报纸的权限，是否购买套餐？", shadowOf(buy).getMessage().toString());
        return buy;
    }

    /** The page or file at the url, as the web view loads it. */
    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Taps 阅读 by the date; the history screen hands the issue back to the paper tab. */
    private void readIssue(HomeActivity home, HistoryEpaperActivity history, String date) throws Exception {
        Host.run(600);                                                   // taps in quick succession count once
        click(history, "阅读", date);
        waitFor("the history to close", history::isFinishing);
        backFrom(home, history);
    }

    /** Sets the date picker as the user does and confirms it. */
    private static void pickDate(HomeActivity home, int year, int month, int day) throws Exception {
        home.findViewById(R.id.digital_radiobtn_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(1000);
    }

    private static List<String> texts(Activity screen) {
        return Host.visibleTexts(screen.getWindow().getDecorView());
    }

    /** Clicks the nearest clickable view around the shown text (the n-th of several: the one before next). */
    private static void click(Activity screen, String text, String... next) {
        View view = withText(screen.getWindow().getDecorView(), text, next.length > 0 ? next[0] : null, new View[1]);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView with the text (that comes right before one with the text next, if given). */
    private static View withText(View view, String text, String next, View[] last) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (next == null ? shown.equals(text) : shown.equals(next) && last[0] != null) {
                return next == null ? view : last[0];
            }
            if (shown.equals(text)) {
                last[0] = view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text, next, last);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
