/*
 * Acts out what a reader does on one article from the home list: collecting it and finding it in
 * favourites, following its author, reading and posting comments, praising it and sharing it. Most
 * tests log in first and open the article through openArticle, so its page counts as loaded. They
 * then act through the screen's buttons, or through tapLink, which hands a page URL to the app's
 * web view client the way a tap on a page link does. Praise and share are checked in the server's
 * store as well as on screen, so the count or event must really reach the server.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12-16: what a reader does on an article: praise, favourites, share, comments, authors. */
public class ReaderActionsTest extends DetailTest {

    @Test
    public void job13_collectedArticleShowsAsCollectedAndInMyFavourites() throws Exception {
        HomeActivity home = home();
        logIn(home);
        NewsDetailService.NewsDetailActivity article = openArticle(home, "春季城市文化节今日开幕");
        View collect = article.findViewById(R.id.img_btn_detail_collect);
        // The click waits until the button is shown, so it acts on what a user could see.
        waitFor("the collect button", collect::isShown);
        collect.performClick();
        // Collecting swaps in a separate cancel view, so the collected state is read from that
        // view being shown.
        waitFor("the collected state", () -> article.findViewById(R.id.img_btn_detail_collect_cancle).isShown());
        article.finish();

        // The top-left button brings up the part of home that holds 我的收藏. The frames give it time
        // to show before that row is searched for.
        home.findViewById(R.id.home_top_left).performClick();
        Host.frames(home, 800);
        Activity favourites = tapRow(home, "我的收藏");
        seeRow(favourites, "春季城市文化节今日开幕");
    }

    @Test
    public void job16_authorPageShowsTheAuthorsArticlesAndFollowingCountsAFan() throws Exception {
        HomeActivity home = home();
        logIn(home);
        NewsDetailService.NewsDetailActivity article = openArticle(home, "春季城市文化节今日开幕");
        Host.run(1000);                                                 // a second on the article first
        tapLink(webView(article), "showauthorlist");                   // the author's name on the page
        MyFocusDetaileActivity author = next();
        // The count view can be missing until the author's layout is in place, so it is checked
        // for null before its text, "2", is read.
        waitFor("the author's counts", () -> author.findViewById(R.id.text_focus_articles) != null
                && "2".equals(((TextView) author.findViewById(R.id.text_focus_articles)).getText().toString()));
        TextView fans = (TextView) author.findViewById(R.id.text_focus_fans);
        TextView follow = (TextView) author.findViewById(R.id.img_focus_detaile_cancel);
        assertEquals("0", fans.getText().toString());
        // Following must change the button to 取消关注 and raise fans from 0 to 1. Both are polled in
        // one condition, so the test passes only when both hold.
        follow.performClick();
        waitFor("the followed author", () -> "取消关注".equals(follow.getText().toString()) && "1".equals(fans.getText().toString()));
        seeRow(author, "图书馆延长夜间开放时间");                          // the list scrolls past the header
    }

    @Test
    public void job15_commentsShowHotAndLatestAndAPostedOneJoinsThem() throws Exception {
        HomeActivity home = home();
        logIn(home);
        NewsDetailService.NewsDetailActivity article = openArticle(home, "春季城市文化节今日开幕");
        article.findViewById(R.id.img_btn_commont_viewer).performClick();
        CommentActivity comments = next();
        seeRow(comments, "市集几点开门？");
        seeRow(comments, "夜跑活动一定要去！");
        seeRow(comments, "跑友:");                                      // its reply, under it
        comments.findViewById(R.id.img_btn_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        View send = input.findViewById(R.id.comment_btn_right);
        // The pause lets the input dialog settle before send is pressed.
        Host.run(100);
        send.performClick();                                            // nothing written yet
        // With nothing typed, the send tap must produce the empty-comment toast.
        assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.comment_init_edit)).setText("周末带孩子去");
        Host.run(100);
        send.performClick();
        String posted = comments.getString(R.string.commit_success);
        // The success text is read from the app's own string resource, so the check follows the
        // app's wording.
        waitFor("the posted comment", () -> posted.equals(ShadowToast.getTextOfLatestToast()));
        comments.finish();
        Host.run(500);                                                  // taps closer together count once
        article.findViewById(R.id.img_btn_commont_viewer).performClick();
        // A newly opened comment screen must list the posted text, not only the one it was typed
        // in.
        seeRow(next(), "周末带孩子去");
    }

    /** The album closed with no picture chosen leaves the comment input as it was. */
    @Test
    public void anAlbumClosedWithoutAPictureLeavesTheCommentInputAsItWas() throws Exception {
        HomeActivity home = home();
        logIn(home);
        NewsDetailService.NewsDetailActivity article = openArticle(home, "春季城市文化节今日开幕");
        article.findViewById(R.id.img_btn_commont_viewer).performClick();
        CommentActivity comments = next();
        comments.findViewById(R.id.img_btn_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        Host.run(100);
        input.findViewById(R.id.commit_gallery).performClick();
        // The album's intent is kept, and its result is delivered back to the comment screen by
        // hand, because Robolectric does not return activity results on its own.
        Intent albumIntent = Host.nextStartedActivity();
        Activity album = open(albumIntent);
        // The label reads 0 of 1 chosen, so this is the done button with no picture picked.
        find(album, "完成(0/1)").performClick();
        // The album's own result code and data, whatever they are, reach the comment screen as its
        // activity result.
        shadowOf(comments).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // The input dialog must still be open after that empty result.
        assertTrue(input.isShowing());
    }

    @Test
    public void aCommentOlderThanAWeekShowsItsDateOnItsReplies() throws Exception {
        NewsDetailService.NewsDetailActivity article = openArticle(home(), "春季城市文化节今日开幕");
        article.findViewById(R.id.img_btn_commont_viewer).performClick();
        Activity replies = tapRow(next(), "夜跑活动一定要去！");
        // The reply screen must show the week-old parent comment's full date and time.
        seeRow(replies, "2024-04-20 09:30:00");
    }

    @Test
    public void job12_praiseOnThePageCountsOnTheArticle() throws Exception {
        JsonObject stored = NewsServer.current().store().find("articles", "fileId", 1001);
        // The count is read before the article opens, so the test holds for whatever number the
        // seed data has. 0 is passed as the fallback.
        long before = Store.num(stored, "countPraise", 0);
        NewsDetailService.NewsDetailActivity article = openArticle(home(), "春季城市文化节今日开幕");
        TextView praises = (TextView) article.findViewById(R.id.tv_detail_praise_num);
        // The screen starts at the stored count; for example, a stored 5 shows "5" and must become
        // "6" after one praise.
        assertEquals(String.valueOf(before), praises.getText().toString());
        tapLink(webView(article), "praiseclick://");                   // the page's praise button
        waitFor("the praise", () -> String.valueOf(before + 1).equals(praises.getText().toString()));
        assertEquals(article.getString(R.string.prise_sucess), ShadowToast.getTextOfLatestToast());
        // The same store entry is read again, so the server must have written the raised count
        // into it.
        assertEquals(before + 1, Store.num(stored, "countPraise", 0));
    }

    @Test
    public void job12_praiseTappedTwiceBeforeTheReplyCountsOnce() throws Exception {
        JsonObject stored = NewsServer.current().store().find("articles", "fileId", 1001);
        long before = Store.num(stored, "countPraise", 0);
        NewsDetailService.NewsDetailActivity article = openArticle(home(), "春季城市文化节今日开幕");
        TextView praises = (TextView) article.findViewById(R.id.tv_detail_praise_num);
        tapLink(webView(article), "praiseclick://");
        tapLink(webView(article), "praiseclick://");                   // the second tap comes before the reply
        waitFor("the praise", () -> String.valueOf(before + 1).equals(praises.getText().toString()));
        // The extra half second gives a stray second praise time to reach the server before the
        // store is checked.
        Host.run(500);
        assertEquals(before + 1, Store.num(stored, "countPraise", 0));
    }

    @Test
    public void job14_shareSendsTheArticleLinkThroughTheShareSheet() throws Exception {
        NewsDetailService.NewsDetailActivity article = openArticle(home(), "春季城市文化节今日开幕");
        article.findViewById(R.id.img_btn_detail_share).performClick();
        String shared = article.getString(R.string.share_success);
        // The toast and the server event are awaited separately. The event must be one in the
        // events table with id 1001 and eventType 2.
        waitFor("the shared article", () -> shared.equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the share event", () -> !NewsServer.current().store().select("events",
                e -> "1001".equals(Store.str(e, "id")) && "2".equals(Store.str(e, "eventType"))).isEmpty());
    }
}
