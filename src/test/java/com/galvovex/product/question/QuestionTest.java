/*
 * Robolectric tests that drive the app's 问答 tab against the in-process NewsServer and then check
 * both the screens and the server's Store. They cover following a topic, opening a category and a
 * topic, praising an answer, sharing, opening an answer's comments, asking a question and choosing
 * a video for a new topic. The helpers openQuestionTab, openTopic and row find screens and list
 * rows by the text they show. next() and waitFor step from one started screen or condition to the
 * next. Because the Store and the cache outlive a test, fresh() runs on both sides of each one so
 * every test begins from the seed rows.
 */
package com.galvovex.product.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.question.ui.QuestionColumnListActivity;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24 and 25: the 问答 tab's topics, following one, and a topic's answers and questions. */
public class QuestionTest extends AppTest {

    /** No account kept, follows, asked questions or praise, before and after (cache and store outlive a test). */
    @Before
    @After
    public void fresh() {
        // Only rows the tests create are removed: every follow, each question whose authorID is
        // not 0 (a missing field reads as the fallback 0 and is kept), and each type-8 event,
        // which aQuickSecondTapOnPraiseCountsOnce counts as praises.
        Store store = NewsServer.current().store();
        store.table("subscriptions").clear();
        store.table("questions").removeIf(q -> Store.num(q, "authorID", 0) != 0);
        store.table("events").removeIf(e -> "8".equals(Store.str(e, "type")));
    }

    @Test
    public void job24_topicsByCategoryAndFollowingOne() throws Exception {
        HomeActivity home = home();
        logIn(home);
        View tab = openQuestionTab(home);
        List<String> texts = Host.visibleTexts(tab);
        // The first three visible texts are the category headers in server order. The seeded
        // topic's row must show its title, category, state and counts, with 0 followers before the
        // follow.
        assertEquals("民生 教育 交通", String.join(" ", texts.subList(0, 3)));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("地铁新线开通，你想问什么？", "交通", "提问进行中", "0人关注", "3人提问")));

        // The label is looked up while it still reads 关注. Once the follow succeeds its text turns
        // to 已关注, so it could no longer be found by that text.
        TextView follow = (TextView) find(row(tab, "地铁新线开通，你想问什么？"), "关注");
        row(tab, "地铁新线开通，你想问什么？").findViewById(R.id.question_follow_btn).performClick();
        waitFor("the follow", () -> "已关注".equals(follow.getText().toString()));

        // A category opens its own list holding only that category's topics, so the 交通 topic must
        // be absent there.
        row(tab, "教育").performClick();
        Activity category = next();
        assertTrue(category instanceof QuestionColumnListActivity);
        waitFor("the category's topics", () -> find(category, "幼儿园招生政策答疑") != null);
        assertEquals(null, find(category, "地铁新线开通，你想问什么？"));

        // A new home loads the topics again from the server, so the follow must come back as 1
        // follower and 已关注.
        closeScreens();                                                   // a later start shows the follow
        tab = openQuestionTab(home());
        assertTrue(Host.visibleTexts(row(tab, "地铁新线开通，你想问什么？")).containsAll(java.util.Arrays.asList("1人关注", "已关注")));
    }

    @Test
    public void job25_aTopicsHotAndNewAnswersPraiseAndAsking() throws Exception {
        HomeActivity home = home();
        logIn(home);
        View tab = openQuestionTab(home);
        QuestionDetailActivity topic = openTopic(tab, "地铁新线开通，你想问什么？");
        ViewPager pages = (ViewPager) topic.findViewById(R.id.question_viewPager);
        // 最热: answered questions, most praised first; 最新: every question, newest first
        waitFor("the answers", () -> Host.visibleTexts(pages.getChildAt(0)).contains("末班车23点发车。"));
        // The topic header shows 2 as its answer count once the 最热 page has loaded.
        assertEquals("2", ((TextView) topic.findViewById(R.id.anwser_count)).getText().toString());
        // In 最热 the third visible text is the top row's question. In 最新 the newest question,
        // 能带自行车进站吗？, comes first.
        assertEquals("末班车几点？", Host.visibleTexts(pages.getChildAt(0)).get(2));      // 8 praises to 3
        assertEquals("能带自行车进站吗？", Host.visibleTexts(pages.getChildAt(1)).get(2));

        // Sharing must end in the share_success toast and log an OnekeyShare line whose url is the
        // server's share/subject/4001 page.
        find(topic.findViewById(R.id.toolbar), ActionMenuItemView.class).performClick();   // the share icon
        waitFor("the shared topic", () -> topic.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("url=" + NewsServer.baseUrl() + "share/subject/4001"));

        View answer = row(pages.getChildAt(0), "末班车几点？");
        // One praise lifts the count shown on the row from 8 to 9.
        answer.findViewById(R.id.a_prise_btn).performClick();
        waitFor("the praise", () -> "9".equals(((TextView) answer.findViewById(R.id.a_prise_count)).getText().toString()));

        answer.findViewById(R.id.q_comment_btn).performClick();                // the answer's comments
        // The comment button starts CommentActivity, passing 5002 as newsid.
        Intent comments = Host.nextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(5002, comments.getIntExtra("newsid", 0));

        topic.findViewById(R.id.img_btn_comment_publish).performClick();      // 我要提问
        // ShadowDialog.getLatestDialog returns the ask sheet just shown. The typed question is
        // sent with the right button, and the sheet must be closed after the 提问成功 toast.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.comment_init_edit)).setText("换乘站有几个出口？");
        sheet.findViewById(R.id.comment_btn_right).performClick();
        waitFor("the answer", () -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
        // The topic is finished and opened again so both pages load anew from the server. The new
        // question then heads 最新, and the first text of that page is 读者小王.
        topic.finish();
        ViewPager reopened = (ViewPager) openTopic(tab, "地铁新线开通，你想问什么？").findViewById(R.id.question_viewPager);
        waitFor("the newest question", () -> Host.visibleTexts(reopened.getChildAt(1)).contains("换乘站有几个出口？"));
        assertEquals("读者小王", Host.visibleTexts(reopened.getChildAt(1)).get(0));
    }

    @Test
    public void aQuickSecondTapOnPraiseCountsOnce() throws Exception {
        QuestionDetailActivity topic = openTopic(openQuestionTab(home()), "地铁新线开通，你想问什么？");
        ViewPager pages = (ViewPager) topic.findViewById(R.id.question_viewPager);
        waitFor("the answers", () -> Host.visibleTexts(pages.getChildAt(0)).contains("末班车23点发车。"));
        View answer = row(pages.getChildAt(0), "末班车几点？");
        // Two clicks in a row, both made before any waiting, must still count as one praise.
        answer.findViewById(R.id.a_prise_btn).performClick();
        answer.findViewById(R.id.a_prise_btn).performClick();
        TextView count = (TextView) answer.findViewById(R.id.a_prise_count);
        // The test first waits for any change from 8. Host.run(500) then gives a second request
        // time to finish, so a count of 10 or a second type-8 event would show up.
        waitFor("the praise", () -> !"8".equals(count.getText().toString()));
        Host.run(500);
        assertEquals("9", count.getText().toString());
        assertEquals(1, NewsServer.current().store().table("events").stream().filter(e -> "8".equals(Store.str(e, "type"))).count());
    }

    @Test
    public void aNewTopicsVideoChoiceOpensTheAlbum() throws Exception {
        View tab = openQuestionTab(home());
        ((View) tab.getParent()).findViewById(R.id.add_btn).performClick();
        Activity topic = next();
        topic.findViewById(R.id.btn_add_pic).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's second button picks a video, and the screen it opens is told so by
        // whoCalled=video.
        popup.findViewById(R.id.see_select_images_popupwindow_btn_2).performClick();
        assertEquals("video", next().getIntent().getStringExtra("whoCalled"));
    }

    private static View openQuestionTab(HomeActivity home) throws Exception {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        // Index 3 of the bottom grid is the 问答 tab.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);                       // 问答
        // The tab is ready once the seeded topic shows. The list holding that topic's row is
        // returned as the tab's root.
        waitFor("the topics", () -> find(home, "地铁新线开通，你想问什么？") != null);
        return (View) row(home, "地铁新线开通，你想问什么？").getParent();
    }

    private QuestionDetailActivity openTopic(View tab, String title) {
        // Starts already queued, such as the home's, are drained so the next start taken is the
        // one this tap makes.
        while (Host.nextStartedActivity() != null) {
            // what the start opened is not this tap's
        }
        row(tab, title).performClick();
        return next();
    }

    /** The list row that shows the text. */
    private static View row(Object root, String text) {
        // Walks up from the view showing the text until its parent is a ListView or RecyclerView,
        // and returns that view as the row. The text must be on screen inside such a list.
        View view = find(root, text);
        while (!(view.getParent() instanceof ListView || view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
