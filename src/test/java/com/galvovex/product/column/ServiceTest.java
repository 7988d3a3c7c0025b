/*
 * Robolectric tests drive the home screen's 服务 tab against the local NewsServer: they switch to
 * the tab, wait for its column grid, tap a column's icon and check the screen that opens.
 * services() finds the bottom tab by its label, clicks it and polls until the grid lists 网页应用.
 * open() climbs from the icon's text to its grid cell, clicks that cell and takes the next started
 * activity. Steps inside a test share one HomeActivity, so their order matters: the 积分商城 check
 * only sees a uid after logIn ran through the 新闻 tab. The server-down test also drops the cached
 * column list, so the tab has nothing to fall back on.
 */
package com.galvovex.product.column;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20, 21 and 30: the 服务 tab's grid, its web apps and the political-situation column. */
public class ServiceTest extends AppTest {

    @Test
    public void job20_theServiceTabGroupsItsColumnsAndATapOpensOne() throws Exception {
        HomeActivity home = services();
        // Reads every label under service_layout in layout order, so this checks both which
        // columns appear and their order.
        assertEquals(asList("政务服务", "政情", "政务登录", "生活服务", "积分商城", "网页应用"),
                NewsListTest.texts(home.findViewById(R.id.service_layout)));
        Activity column = open(home, "网页应用");
        // The opened column screen receives the tapped label as its columnName extra.
        assertEquals("网页应用", column.getIntent().getStringExtra("columnName"));
    }

    @Test
    public void job30_politicalSituationLeadsToAreasLeadersAndALeadersResume() throws Exception {
        Activity column = open(services(), "政情");
        // The column's news comes from the server asynchronously, so the test polls the window's
        // texts rather than asserting at once.
        waitFor("the column's news", () -> texts(column).contains("政情：市政府常务会议研究春耕工作"));
        column.findViewById(R.id.polits_golist).performClick();
        // Each next() takes the activity started most recently, here the areas list opened by
        // polits_golist.
        Activity areas = next();
        waitFor("the areas", () -> texts(areas).containsAll(asList("市级", "市政府")));
        ListView items = (ListView) areas.findViewById(R.id.locps_newslist2);
        // Clicks the first row of the areas list, with 0 as both its position and its id.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Activity leaders = next();
        waitFor("the leaders", () -> texts(leaders).containsAll(asList("王明", "市长", "李华")));
        NewsListTest.tapRow(find(leaders.getWindow().getDecorView(), ListView.class), "王明", 0);
        Activity leader = next();
        leader.findViewById(R.id.psarticle_resume).performClick();
        // The résumé keeps its two paragraphs apart with a blank line, so the match includes the
        // double newline.
        waitFor("the résumé", () -> texts(leader).contains("王明，男，1968年生，经济学博士。\n\n2019年起任市长。"));
    }

    @Test
    public void job21_theSignOnPageAsksAGuestToLogInAndTheCreditsMallLoadsWithTheMember() throws Exception {
        HomeActivity home = services();
        Activity column = open(home, "政务登录");
        WebView web = find(column.getWindow().getDecorView(), WebView.class);
        String page = shadowOf(web).getLastLoadedUrl();
        // A guest's sign-on URL carries an empty token and uid and a URL-encoded redirect to
        // service.html. The devid part varies, so only the start and the end of the URL are
        // compared.
        assertTrue(page, page.startsWith("http://127.0.0.1:8089/sso/simpleLogin?code=wz&devid=")
                && page.endsWith("&token=&uid=&redirectUrl=http%3A%2F%2F127.0.0.1%3A8089%2Ffiles%2Fservice.html"));
        // The shadowed WebView only records the URL it was given, so the test fetches the page
        // from the server itself to read its HTML.
        String html = new String(readAll(new URL(page).openStream()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("请先登录") && html.contains("redirect.app"));
        // the page's log-in link: a guest is sent to the log-in screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://sso.redirect.app/?redirectUrl=x");
        assertEquals(NewLoginActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());

        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);                  // 新闻, whose drawer logs in
        logIn(home);
        // services(home) keeps the same logged-in home, so the mall URL now carries the member's
        // uid 1001.
        WebView mall = find(open(services(home), "积分商城").getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:8089/files/link.html?uid=1001", shadowOf(mall).getLastLoadedUrl());
    }

    @Test
    public void withTheServerDownTheServiceTabEndsItsLoadingAndSaysSo() throws Exception {
        HomeActivity home = home();
        NewsServer.stop();
        // The key names column 7 of site 1; without removing it the tab could show cached columns
        // instead of failing.
        com.galvovex.product.core.cache.CacheManager.get(home).remove("cache_Service_Column_Id_7_siteID_1");   // nor cached
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        int tab = NewsListTest.texts(tabs).indexOf("服务");
        tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
        // String.valueOf turns a missing toast into "null", so the poll keeps going until a toast
        // naming ConnectException appears.
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        // Even after the failure, the tab's loading spinner must be hidden.
        assertEquals(View.GONE, home.findViewById(R.id.content_init_progressbar).getVisibility());
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks and stops as soon as read returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private HomeActivity services() throws Exception {
        // Starts a fresh home screen and switches it to the 服务 tab.
        return services(home());
    }

    private HomeActivity services(HomeActivity home) throws Exception {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        int tab = NewsListTest.texts(tabs).indexOf("服务");
        tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
        // service_layout exists only once the tab has been inflated, hence the null check before
        // its texts are read.
        waitFor("the service grid", () -> home.findViewById(R.id.service_layout) != null
                && NewsListTest.texts(home.findViewById(R.id.service_layout)).contains("网页应用"));
        return home;
    }

    /** Taps the grid's icon of the column and returns the screen it opens. */
    private Activity open(HomeActivity home, String name) throws Exception {
        View icon = NewsListTest.view(home.findViewById(R.id.service_layout), name);
        // The label sits in a cell whose parent is the GridView, so two getParent() calls reach
        // the grid.
        GridView grid = (GridView) icon.getParent().getParent();
        // The cell's index among the grid's children is used as both the item position and its id.
        int position = grid.indexOfChild((View) icon.getParent());
        grid.performItemClick((View) icon.getParent(), position, position);
        return next();
    }

    private static List<String> texts(Activity screen) {
        // Visible texts of the whole window, including any dialogs or views added to the decor
        // view.
        return NewsListTest.texts(screen.getWindow().getDecorView());
    }
}
