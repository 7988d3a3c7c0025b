/*
 * Covers link and vote rows on the home list. A link row must open the app's browser on the
 * server's link page. A vote row tapped while logged out must start the log-in screen with a
 * toast. The second test copies the stored vote article and gives the copy a new id, a new title
 * and a URL without the user mark. It adds the copy to the live articles table so the list shows
 * it, and removes it in finally so later tests see the table as before.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.server.NewsServer;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 11: a link row opens its page in the app's browser; a vote asks a logged-out user to log in. */
public class LinkTest extends DetailTest {

    @Test
    public void job11_linkRowOpensItsPageAndAVoteNeedsALogIn() throws Exception {
        HomeActivity home = home();
        LinkWebViewActivity link = tapRow(home, "市民服务热线上线网页版");
        // The loaded URL is the failure message, so a wrong page is named in the report.
        assertTrue(shadow(webView(link)).getLastLoadedUrl(), shadow(webView(link)).getLastLoadedUrl().endsWith("/files/link.html"));
        // Closing the link screen brings home back in front for the vote tap.
        link.finish();

        Activity vote = tapRow(home, "投票：你最喜欢的城市公园");   // logged out
        assertTrue(vote instanceof NewLoginActivity);
        assertEquals("请登录后再进行投票", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoteLinkWithoutTheUserMarkOpensItsPage() throws Exception {
        // deepCopy leaves the stored vote article untouched while the copy's fields are changed.
        JsonObject vote = NewsServer.current().store().find("articles", "fileId", 1064).deepCopy();
        vote.addProperty("fileId", 1097);
        vote.addProperty("title", "投票：最美的城市街巷");
        vote.addProperty("url", NewsServer.baseUrl() + "files/vote.html?voteId=2&vType=1");   // open to guests
        List<JsonObject> articles = NewsServer.current().store().table("articles");
        articles.add(vote);
        try {
            LinkWebViewActivity page = tapRow(home(), "投票：最美的城市街巷");
            assertTrue(shadow(webView(page)).getLastLoadedUrl(), shadow(webView(page)).getLastLoadedUrl().contains("vote.html?voteId=2&vType=1"));
        } finally {
            articles.remove(vote);
        }
    }
}
