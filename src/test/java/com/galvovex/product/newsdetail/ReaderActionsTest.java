package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.start.Host;

import org.junit.Test;

/** Jobs 12-16: what a reader does on an article: praise, favourites, share, comments, authors. */
public class ReaderActionsTest extends DetailTest {

    @Test
    public void job13_collectedArticleShowsAsCollectedAndInMyFavourites() throws Exception {
        HomeActivity home = home();
        logIn(home);
        NewsDetailService.NewsDetailActivity article = openArticle(home, "春季城市文化节今日开幕");
        View collect = article.findViewById(R.id.img_btn_detail_collect);
        waitFor("the collect button", collect::isShown);
        collect.performClick();
        waitFor("the collected state", () -> article.findViewById(R.id.img_btn_detail_collect_cancle).isShown());
        article.finish();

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
        tapLink(webView(article), "showauthorlist");                   // the author's name on the page
        MyFocusDetaileActivity author = next();
        seeRow(author, "图书馆延长夜间开放时间");
        TextView fans = (TextView) author.findViewById(R.id.text_focus_fans);
        TextView follow = (TextView) author.findViewById(R.id.img_focus_detaile_cancel);
        assertEquals("2", ((TextView) author.findViewById(R.id.text_focus_articles)).getText().toString());
        assertEquals("0", fans.getText().toString());
        follow.performClick();
        waitFor("the followed author", () -> "取消关注".equals(follow.getText().toString()) && "1".equals(fans.getText().toString()));
    }
}
