/*
 * Opens the festival article from the home list and waits until its web view has loaded the
 * content template. It then reads the files the app wrote into its files folder: the template must
 * include articleJson.js, and that script must hold the article's title and body text. Only then
 * is the page reported loaded, after which the comment count beside the page must read 3.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Job 6: an article opened from the news list, shown in the template the config names. */
public class ArticleTest extends DetailTest {

    @Test
    public void job6_articleFromTheListShowsInTheTemplate() throws Exception {
        HomeActivity home = home();
        NewsDetailService.NewsDetailActivity article = tapRow(home, "春季城市文化节今日开幕");
        WebView page = webView(article);
        // String.valueOf keeps the poll from throwing before anything is loaded: a null URL
        // becomes the text "null", which just fails endsWith.
        waitFor("the article page", () -> String.valueOf(shadow(page).getLastLoadedUrl()).endsWith("content_template.html"));
        // the page of the template zip shows the article the app writes beside it
        File dir = new File(article.getFilesDir(), "FounderReader/localClientTemplate");
        String template = read(new File(dir, "content_template.html"));
        assertTrue(template.contains("<script src=\"articleJson.js\">"));
        String json = read(new File(dir, "articleJson.js"));
        // The JSON itself is the failure message, so a broken assertion prints what the app
        // actually wrote.
        assertTrue(json, json.contains("\"title\":\"春季城市文化节今日开幕\"") && json.contains("戏曲、市集、夜跑"));
        pageLoaded(page);
        assertEquals("3", ((TextView) article.findViewById(R.id.tv_detailed_comment_num)).getText().toString());
    }

    static String read(File file) throws Exception {
        // The whole file is read at once and decoded as UTF-8, so the Chinese text compares equal
        // to the string literals.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
