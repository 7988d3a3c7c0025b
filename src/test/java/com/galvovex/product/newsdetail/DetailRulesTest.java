/*
 * Checks two rules beneath the detail screens. Tapping the favourite button while logged out must
 * start the log-in screen. The local news server must answer its raw HTTP calls with the text
 * "true" or "false" as listed. The second test talks to the server directly through get and post,
 * and each reads the whole reply body as one string.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.product.R;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.server.NewsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;

/** The rules jobs 6-16 rest on: the log-in gate of favourites and what the server refuses. */
public class DetailRulesTest extends DetailTest {

    @Test
    public void collectingWhileLoggedOutOpensTheLogInScreen() throws Exception {
        NewsDetailService.NewsDetailActivity article = openArticle(home(), "春季城市文化节今日开幕");
        article.findViewById(R.id.img_btn_detail_collect).performClick();
        assertTrue(next() instanceof NewLoginActivity);
    }

    @Test
    public void serverRefusesAnEmptyCommentAFavouriteOfNoAccountAndAnUnknownArticle() throws Exception {
        // A comment whose content is one encoded space is refused, so a blank body counts as
        // empty.
        assertEquals("false", post("discuss", "rootID=1001&parentID=0&content=%20&userID=0&userName=x"));
        // Real text with parentID 999 is refused as well, so non-empty content alone does not make
        // a comment pass.
        assertEquals("false", post("discuss", "rootID=1001&parentID=999&content=hi&userID=0&userName=x"));
        assertEquals("false", get("fav?userID=0&siteID=1&type=0&articleID=1001"));
        // userID 0 gets no favourite, while user 1001 gets one. hasFav then reports it, and after
        // favCancel hasFav turns false again, so these four calls must run in this order.
        assertEquals("true", get("fav?userID=1001&siteID=1&type=0&articleID=1001"));
        assertEquals("true", get("hasFav?userID=1001&articleID=1001&siteID=1&type=0"));
        assertEquals("true", get("favCancel?userID=1001&siteID=1&type=0&articleID=1001&cancle=1"));
        assertEquals("false", get("hasFav?userID=1001&articleID=1001&siteID=1&type=0"));
        // An article id with no stored article must give HTTP 404. Only the status is read,
        // because reading the stream would throw on that code.
        HttpURLConnection missing = (HttpURLConnection) new URL(NewsServer.baseUrl() + "getArticleContent?articleId=1").openConnection();
        assertEquals(404, missing.getResponseCode());
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(NewsServer.baseUrl() + path).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(NewsServer.baseUrl() + path).openConnection();
        // Turning on output makes HttpURLConnection send a request body, and that makes the
        // request a POST.
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form is written and its stream closed before getInputStream, which sends the request
        // and waits for the answer.
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
