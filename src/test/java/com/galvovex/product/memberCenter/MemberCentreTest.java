/*
 * Robolectric tests that drive the member centre, settings, typeface and offline-download screens
 * through real taps against the stub NewsServer. Each test checks what the screens show, the
 * SharedPreferences and cache entries they write, and the rows that reach the server store. Every
 * test starts from home() and reaches its screen through tab, memberTab, settings or click. click
 * finds a shown text, then taps it the way a finger would. Tests that change the shared server
 * store or the served files put them back in a finally block, so tests run later see the same
 * data.
 */
package com.galvovex.product.memberCenter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.FontTypeActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37 and 40-43: the member centre, reading history, settings, typefaces, offline download. */
public class MemberCentreTest extends AppTest {

    /**
     * Checks the centre's entries before and after logging in. Before log-in, inviting friends
     * leads to the login screen. After log-in, it opens a web page whose query carries the user's
     * id.
     */
    @Test
    public void job37_memberCentreTabAndDrawerListTheEntries() throws Exception {
        HomeActivity home = home();
        memberTab(home);
        List<String> centre = Host.visibleTexts(home.findViewById(R.id.container));
        assertTrue(centre.toString(), centre.containsAll(asList("로그인", "설정", "我的评论", "阅读历史", "离线下载", "친구 초대")));
        home.findViewById(R.id.invite).performClick();             // inviting friends needs a log-in
        assertEquals(NewLoginActivity.class, next().getClass());

        tab(home, "新闻");
        home.findViewById(R.id.home_top_left).performClick();
        // The drawer opened by the top-left button is read only after Host.frames has advanced the
        // home activity.
        Host.frames(home, 800);
        View drawer = home.findViewById(R.id.list_left_drawer);
        assertTrue(Host.visibleTexts(drawer).containsAll(asList("我的消息", "我的评论")));
        click(drawer, "我的评论");
        Activity comments = next();
        Host.run(1000);
        assertTrue(Host.visibleTexts(comments.getWindow().getDecorView()).contains("我的评论"));

        logIn(home);                                                   // now the centre names the user
        memberTab(home);
        assertTrue(Host.visibleTexts(home.findViewById(R.id.layout_member)).contains("读者小王"));
        home.findViewById(R.id.invite).performClick();
        Activity invite = next();
        assertEquals(LinkWebViewActivity.class, invite.getClass());
        // Only the prefix is fixed, so anything after uid=1001 in the URL is accepted.
        assertTrue(invite.getIntent().getStringExtra("URL").startsWith(NewsServer.baseUrl() + "invite/inviteIndex.html?uid=1001"));
    }

    /**
     * My comments must list only the logged-in user's comments. The messages screen shows replies
     * first and system messages after its second tab is tapped.
     */
    @Test
    public void job38_myCommentsRepliesAndSystemMessages() throws Exception {
        HomeActivity home = home();
        logIn(home);
        memberTab(home);
        click(home.findViewById(R.id.container), "我的评论");
        Activity mine = next();
        // The list fills asynchronously, so the test waits for one known entry before reading all
        // the texts at once.
        waitFor("my comments", () -> find(mine.getWindow().getDecorView(), "我们小区也在改造，期待早日完工。") != null);
        List<String> texts = Host.visibleTexts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(asList("文化节的活动很丰富，周末带孩子去看看。", "[해당기사]  老旧小区改造完成首批验收")));
        assertFalse(texts.contains("夜跑活动一定要去！"));                  // someone else's

        click(home.findViewById(R.id.container), "我的消息");
        Activity messages = next();
        waitFor("the replies", () -> find(messages.getWindow().getDecorView(), "同去！听说还有非遗展。") != null);
        click(messages.getWindow().getDecorView(), "系统消息");
        waitFor("the system messages", () -> find(messages.getWindow().getDecorView(), "春季城市文化节专题已上线，快去看看吧。") != null);
    }

    /**
     * Besides the user's own questions, it seeds three store rows tying data to user 1001: a
     * followed topic, an asked question and an activity sign-up. It then checks that only those
     * appear under activities, topics and questions.
     */
    @Test
    public void job39_myAskGovQuestionsAndFollowedTopics() throws Exception {
        HomeActivity home = home();
        logIn(home);
        memberTab(home);
        click(home.findViewById(R.id.container), "我的问政");
        Activity mine = next();
        waitFor("my questions", () -> find(mine.getWindow().getDecorView(), "小区门口的公交站能否加装雨棚？") != null);
        List<String> texts = Host.visibleTexts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已回答"));
        assertFalse(texts.contains("夜间施工噪音扰民怎么办？"));           // someone else's

        com.google.gson.JsonObject follow = new com.google.gson.JsonObject();   // a topic followed (job 24)
        follow.addProperty("subscriber", "u1001");
        follow.addProperty("type", 3);
        follow.addProperty("id", 4001);
        NewsServer.current().store().table("subscriptions").add(follow);
        // This question object is changed in place here, and the same property is removed again in
        // the finally block.
        com.google.gson.JsonObject question = NewsServer.current().store().find("questions", "fileId", 5002);
        question.addProperty("userID", "1001");                                   // asked by the user (job 25)
        com.google.gson.JsonObject signup = new com.google.gson.JsonObject();   // signed up (job 26)
        signup.addProperty("fileId", 1042);
        signup.addProperty("userID", "1001");
        NewsServer.current().store().table("signups").add(signup);
        try {
            click(home.findViewById(R.id.container), "我的活动");
            Activity activities = next();
            waitFor("my activities", () -> find(activities.getWindow().getDecorView(), "读书分享会第十二期") != null);
            assertFalse(Host.visibleTexts(activities.getWindow().getDecorView()).contains("城市定向越野挑战赛"));
            click(home.findViewById(R.id.container), "关注话题");
            Activity topics = next();
            waitFor("the followed topics", () -> find(topics.getWindow().getDecorView(), "地铁新线开通，你想问什么？") != null);
            List<String> topic = Host.visibleTexts(topics.getWindow().getDecorView());
            // The topic row must show its question count, and the plain 关注 text must be absent.
            assertTrue(topic.toString(), topic.contains("3人提问") && !topic.contains("关注"));
            click(home.findViewById(R.id.container), "我的提问");
            Activity asked = next();
            waitFor("my questions", () -> find(asked.getWindow().getDecorView(), "末班车几点？") != null);
            assertFalse(Host.visibleTexts(asked.getWindow().getDecorView()).contains("早高峰发车间隔是多少？"));
        } finally {
            NewsServer.current().store().table("subscriptions").remove(follow);
            question.remove("userID");
            NewsServer.current().store().table("signups").remove(signup);
        }
    }

    /**
     * Opening an article from a column must put it in reading history, and tapping it there must
     * reopen the detail screen.
     */
    @Test
    public void job40_readingHistoryListsTheArticlesTapped() throws Exception {
        HomeActivity home = home();
        // The sub-column tabs arrive from the server after the home screen starts, so 国内 is
        // awaited before it is tapped.
        waitFor("the sub-columns", () -> find(home.findViewById(R.id.container), "国内") != null);
        click(home.findViewById(R.id.container), "国内");
        Activity column = next();
        waitFor("the news list", () -> find(column.getWindow().getDecorView(), "全国春耕备耕有序推进") != null);
        click(column.getWindow().getDecorView(), "全国春耕备耕有序推进");
        assertEquals(NewsDetailService.NewsDetailActivity.class, next().getClass());
        memberTab(home);
        click(home.findViewById(R.id.container), "阅读历史");
        Activity history = next();
        Host.run(1000);
        assertTrue(Host.visibleTexts(history.getWindow().getDecorView()).contains("全国春耕备耕有序推进"));
        click(history.getWindow().getDecorView(), "全国春耕备耕有序推进");
        assertEquals(NewsDetailService.NewsDetailActivity.class, next().getClass());
    }

    /**
     * Each setting is checked where it is stored: font size in CacheManager, night mode and push
     * in SharedPreferences. Cache clearing is checked by its toast, and the invite and protocol
     * entries by the URLs they open.
     */
    @Test
    public void job41_settingsKeepTheChoicesAndOpenTheirPages() throws Exception {
        SettingActivity settings = settings(home());
        click(settings.findViewById(R.id.btn_setting_fontsize), "본문 글자크기");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "크게");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "확인");
        assertTrue(Host.visibleTexts(settings.findViewById(R.id.btn_setting_fontsize)).contains("크게"));
        // The chosen size is stored as the string form of NewsDetailActivity.defaultSource under a
        // key that ends with the site id.
        assertEquals(String.valueOf(NewsDetailService.NewsDetailActivity.defaultSource),
                CacheManager.get(settings).getAsString("detailFontSize_siteID_1"));
        settings.findViewById(R.id.night_wiperswitch).performClick();
        settings.findViewById(R.id.push_wiperswitch).performClick();
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assertion. For example, a missing nightState yields false here.
        assertTrue(prefs("NightModeMsg").getBoolean("nightState", false));
        assertFalse(prefs("checkStateMsg").getBoolean("pushState", true));
        settings.findViewById(R.id.push_wiperswitch).performClick();  // and on again
        assertTrue(prefs("checkStateMsg").getBoolean("pushState", false));

        click(settings.findViewById(R.id.btn_setting_clean), "캐시 삭제");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "확인");
        // The toast comes after the clearing finishes, so it is polled for rather than read at
        // once.
        waitFor("the cache cleared", () -> "캐시를 삭제하였습니다".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.btn_setting_invitation).performClick();
        // The invitation screen takes its address from the extra "url", while LinkWebViewActivity
        // reads "URL" below.
        assertEquals(NewsServer.baseUrl() + "amucsite/invite/invite.html", next().getIntent().getStringExtra("url"));
        settings.findViewById(R.id.protocol).performClick();
        Activity protocol = next();
        assertEquals(LinkWebViewActivity.class, protocol.getClass());
        assertEquals(NewsServer.baseUrl() + "xy/protocol.html", protocol.getIntent().getStringExtra("URL"));
    }

    /**
     * The font list has three rows, and each row gives two texts (name, then state).
     * Host.visibleTexts therefore yields six strings, and index 3 is the second row's state.
     * Downloading turns it from 下载 into 使用. Using it moves 使用中 from the first row to the second
     * and saves the font's file name in changeFontMsg.
     */
    @Test
    public void job42_aDownloadedTypefaceIsAppliedAppWide() throws Exception {
        SettingActivity settings = settings(home());
        settings.findViewById(R.id.btn_setting_font_type).performClick();
        FontTypeActivity fonts = (FontTypeActivity) next();
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.font_type_recycler);
        waitFor("the font list", () -> list.getChildCount() == 3);
        assertEquals(asList("系统默认", "使用中", "方正兰亭黑", "下载", "方正书宋", "下载"), Host.visibleTexts(list));
        // Child 1 is the second row. Its first tap downloads the font; its second tap applies it.
        list.getChildAt(1).performClick();                           // download
        waitFor("the download", () -> Host.visibleTexts(list).get(3).equals("使用"));
        list.getChildAt(1).performClick();                           // use
        Host.run(300);
        assertEquals(asList("系统默认", "使用", "方正兰亭黑", "使用中", "方正书宋", "下载"), Host.visibleTexts(list));
        assertTrue(Host.visibleTexts(settings.getWindow().getDecorView()).contains("方正兰亭黑"));
        assertEquals("FZLTHK.ttf", prefs("changeFontMsg").getString("changeFont", null));
        list.getChildAt(0).performClick();                           // back to the system's
        Host.run(300);
        assertEquals(asList("系统默认", "使用中", "方正兰亭黑", "使用", "方正书宋", "下载"), Host.visibleTexts(list));
    }

    /**
     * Downloads the columns for offline reading, then opens articles from the offline page. The
     * second article is opened after the server is stopped, so it can only come from the
     * downloaded data.
     */
    @Test
    public void job43_columnsDownloadForOfflineReading() throws Exception {
        SettingActivity settings = settings(home());
        settings.findViewById(R.id.btn_setting_offline).performClick();
        ColumnFragmentActivity offline = (ColumnFragmentActivity) next();
        Host.run(1000);
        // Earlier toasts are cleared so that the awaited 下载完成 must come from this download.
        ShadowToast.reset();
        offline.getRightTextView().performClick();                    // 下载
        waitFor("the download", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Host.run(500);
        View page = offline.getWindow().getDecorView();
        assertTrue(Host.visibleTexts(page).containsAll(asList("要闻", "春季城市文化节今日开幕", "北京")));
        click(page, "春季城市文化节今日开幕");
        Activity article = next();
        assertTrue(article.getIntent().getBooleanExtra("isOffline", false));
        // The article page is checked through the JSON script it writes under the files directory,
        // not through its WebView.
        java.io.File shown = new java.io.File(article.getFilesDir(), "FounderReader/localClientTemplate/articleJson.js");
        waitFor("the page", () -> shown.isFile() && new String(java.nio.file.Files.readAllBytes(shown.toPath()), "UTF-8").contains("春季城市文化节今日开幕"));
        article.finish();
        NewsServer.stop();                                            // another one, from the download alone
        click(page, "老旧小区改造完成首批验收");
        next();
        waitFor("the page offline", () -> new String(java.nio.file.Files.readAllBytes(shown.toPath()), "UTF-8").contains("老旧小区改造完成首批验收"));
    }

    /**
     * Passes if nothing throws: the load for an empty paike list completes after its screen has
     * been closed.
     */
    @Test
    public void leavingMyPaikeBeforeItsEmptyListArrivesEndsQuietly() throws Exception {
        HomeActivity home = home();
        memberTab(home);
        List<com.google.gson.JsonObject> paike = NewsServer.current().store().select("qa", q -> q.get("groupId").getAsInt() == 1);
        // Removing every qa row with groupId 1 makes the list empty; the finally block adds the
        // rows back.
        NewsServer.current().store().table("qa").removeAll(paike);                    // nothing posted yet
        List<Runnable> loads = new java.util.ArrayList<>();
        // AsyncTask work is collected into loads instead of running. It runs only after
        // closeScreens, so its result arrives after the screen has been closed.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);   // held until the user has left
        try {
            click(home.findViewById(R.id.container), "我的拍客");
            next();
            closeScreens();
            loads.forEach(Runnable::run);
            Host.run(300);
        } finally {
            NewsServer.current().store().table("qa").addAll(paike);
        }
    }

    /**
     * An empty submission must show a toast and keep the screen open. A written one must close it
     * and be stored on the server.
     */
    @Test
    public void feedbackIsRefusedEmptyAndKeptOnTheServerWhenWritten() throws Exception {
        SettingActivity settings = settings(home());
        settings.findViewById(R.id.btn_setting_feedback).performClick();
        Activity feedback = next();
        View page = feedback.getWindow().getDecorView();
        click(page, "提交");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        firstEditText(page).setText("夜间模式下图片有点暗");
        click(page, "提交");
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // get(0) assumes the feedback table held no rows before this test.
        assertEquals("夜间模式下图片有点暗", NewsServer.current().store().table("feedback").get(0).get("content").getAsString());
    }

    /**
     * Moving the served font file away makes its download fail. The finally block moves it back
     * even if the wait fails, and assertTrue ensures each rename really happened. Both paths are
     * relative to the working directory.
     */
    @Test
    public void aTypefaceTheServerCannotServeStaysToDownload() throws Exception {
        SettingActivity settings = settings(home());
        settings.findViewById(R.id.btn_setting_font_type).performClick();
        FontTypeActivity fonts = (FontTypeActivity) next();
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.font_type_recycler);
        waitFor("the font list", () -> list.getChildCount() == 3);
        java.io.File served = new java.io.File("stubs/server/data/files/fonts/FZSSK.ttf");
        java.io.File away = new java.io.File("target/FZSSK.ttf");
        assertTrue(served.renameTo(away));
        try {
            // Child 2 is the third row. Its state text is index 5 of the six texts, and after the
            // failure it must still read 下载.
            list.getChildAt(2).performClick();
            waitFor("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            assertTrue(away.renameTo(served));
        }
        Host.run(300);
        assertEquals("下载", Host.visibleTexts(list).get(5));
    }

    // ---- helpers

    private static android.content.SharedPreferences prefs(String name) {
        // Each preference group lives in its own named file of the test application, the same one
        // the screens write to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Only touchable views are scanned, and the first EditText among them is returned; a page
     * without one fails the test.
     */
    private static TextView firstEditText(View root) {
        for (View view : root.getTouchables()) {
            if (view instanceof android.widget.EditText) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no text field");
    }

    /**
     * Settings opens from the member tab's settings button, and the activity next() returns is
     * cast to SettingActivity.
     */
    private SettingActivity settings(HomeActivity home) throws Exception {
        memberTab(home);
        home.findViewById(R.id.membercenter_setting).performClick();
        return (SettingActivity) next();
    }

    private static void memberTab(HomeActivity home) throws Exception {
        tab(home, "我的");
    }

    /**
     * The position of the name among the grid's visible texts is used as the child position. This
     * holds only while each tab shows exactly one text.
     */
    private static void tab(HomeActivity home, String name) throws Exception {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        int position = Host.visibleTexts(tabs).indexOf(name);
        tabs.performItemClick(tabs.getChildAt(position), position, position);
        Host.run(1000);
    }

    /** Taps the shown text under root as a finger does: on the nearest clickable view holding it. */
    static void click(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Host.visibleTexts(root));
        }
        // The walk climbs to the nearest clickable ancestor but stops below an AdapterView. List
        // rows are usually not clickable themselves and must go through the list's item click
        // instead.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            // A row left unclickable is tapped through its AdapterView, with the position and id
            // the list reports for it.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        // Each tap is followed by half a second of Host.run, so screens the tap starts are in
        // place before the next step.
        Host.run(500);
    }

    private static View find(View root, String text) {
        // Matching is exact after trimming, and only on shown TextViews, which includes buttons.
        // Hidden views never match, even when their text is equal.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first in child order, so the first match in layout order
                // wins when a text appears twice.
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
