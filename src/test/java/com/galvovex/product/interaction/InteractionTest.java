/*
 * Covers the tip-off form and the citizen-interaction channel lists end to end against the stub
 * NewsServer. freshInstall runs before and after each test: it clears sticky EventBus events and
 * four cache keys, so each test starts with the default channels and no kept account. openChannel
 * adds a channel through the 新闻 tab's editor, taps its tab and waits for its list; openForm opens
 * the submit screen from the channel's add button. Results are checked in the server's qa and
 * uploads tables and in the files the app writes to its template directory.
 */
package com.galvovex.product.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.config.FileUtils;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22 and 23: the tip-off form and the citizen-interaction channels (爆料, 问政, 拍客). */
public class InteractionTest extends AppTest {

    /** A fresh channel bar and no account kept, before and after (the cache outlives a test). */
    @Before
    @After
    public void freshInstall() {
        // These keys hold the full, selected and unselected channel lists and the log-in for site
        // 1. Because the cache outlives a test, leaving them would carry a channel added by
        // openChannel into the next test.
        CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();                     // the last log-in's account
        for (String key : new String[]{"cache_allColumns_1_siteID_1", "cache_selected_columns_1_siteID_1",
                "cache_unselected_columns_1_siteID_1", "login_siteID_1"}) {
            cache.remove(key);
        }
    }

    @Test
    public void job22_tipOffWithAPictureUploadedFirst() throws Exception {
        // The bytes are read first so the upload's stored size can be compared at the end.
        byte[] picture = Files.readAllBytes(Paths.get("stubs/server/data/images/pic1.png"));
        HomeActivity home = home();
        logIn(home);
        InteractionSubmitActivity form = openForm(openChannel(home, "爆料"));
        // the form is filled in from the account
        assertEquals("读者小王", text(form, R.id.et_baoliao_name));
        assertEquals("13800138000", text(form, R.id.et_baoliao_phone));
        ((TextView) form.findViewById(R.id.et_baoliao_content)).setText("桥下积水很深，车辆无法通行");

        // the add tile → 相册 → the device's one picture → 完成
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "bridge.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // Inserting into MediaStore makes this the one picture the album screen lists, and the
        // wait below expects exactly one item.
        Uri uri = form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = form.getContentResolver().openOutputStream(uri)) {
            out.write(picture);
        }
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.grideview_images_bl);
        // Item 0 is the add tile while no picture is chosen; it opens a popup whose first button
        // is the album.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.see_select_images_popupwindow_btn_1).performClick();
        Intent albumIntent = Host.nextStartedActivity();
        // The album is started from the captured intent so its result can later be handed back
        // with that same intent.
        Activity album = open(albumIntent);
        waitFor("the device's pictures", () -> albumGrid(album).getChildCount() == 1);
        albumGrid(album).performItemClick(albumGrid(album).getChildAt(0), 0, 0);
        // The done button's label shows one picture chosen.
        find(album, "完成(1/9)").performClick();
        // The album's result is handed to the form explicitly, paired with the intent that started
        // the album.
        shadowOf(form).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(2, grid.getCount());                                   // the picture and the add tile

        // The third radio's label is read back below, so the expected title does not hard-code its
        // text.
        form.findViewById(R.id.radio_btn03_bl).performClick();           // the third type
        form.findViewById(R.id.btn_commit_bl).performClick();
        // Sending happens later, so the test waits for the success toast before reading the form
        // and the store.
        waitFor("the answer", () -> "제출되었습니다".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the content and leaves only the add tile in the grid.
        assertEquals("", text(form, R.id.et_baoliao_content));
        assertEquals(1, grid.getCount());
        JsonObject tipOff = last("qa");
        // The stored title is the chosen type's label inside 【】 followed by the content.
        assertEquals("【" + text(form, R.id.radio_btn03_bl) + "】桥下积水很深，车辆无法通行", Store.str(tipOff, "title"));
        assertEquals("读者小王", Store.str(tipOff, "userName"));
        JsonObject upload = last("uploads");                              // sent before the form
        // The tip-off refers to the picture by the URL the upload stored.
        assertEquals(Store.str(upload, "url"), tipOff.getAsJsonArray("imageList").get(0).getAsString());
        // The server recorded the full byte count of the file written to MediaStore.
        assertEquals(picture.length, Store.num(upload, "size", 0));
    }

    @Test
    public void job23_askGovAndPaikeListsAndAnItemsPage() throws Exception {
        HomeActivity home = home();
        // 问政 starts among the unselected channels, so openChannel first adds it through the
        // editor.
        Fragment askGov = openChannel(home, "问政");
        // newest first; only the answered question carries the tag
        assertEquals(Arrays.asList("夜间施工噪音扰民怎么办？", "03-05 21:30", "小区门口的公交站能否加装雨棚？", "已回答", "03-02 09:10"),
                Host.visibleTexts(askGov.getView()).subList(2, 7));
        ListView list = (ListView) askGov.getView().findViewById(R.id.newslist_fragment);
        list.getChildAt(2).performClick();
        Activity page = next();
        WebView web = find(page, WebView.class);
        // Polls the WebView's last URL until it ends with the local content template.
        waitFor("the item's page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("localClientTemplate/content_template.html"));
        // The item's data is written to articleJson.js in the template path, so the answer text is
        // checked in that file rather than in the WebView.
        String shown = new String(Files.readAllBytes(Paths.get(FileUtils.getTemplatePath(), "articleJson.js")), "UTF-8");
        assertTrue(shown, shown.contains("市交通局：经现场查看，已列入本月施工计划。"));

        Fragment paike = openChannel(home, "拍客");
        View row = ((ListView) paike.getView().findViewById(R.id.newslist_fragment)).getChildAt(1);
        assertEquals("拍客：河边的第一朵樱花开了", text(row, R.id.paike_title));
        // Row 1 carries the asserted title and a photo grid holding two pictures.
        assertEquals(2, ((AdapterView<?>) row.findViewById(R.id.paike_grid)).getCount());
        row.performClick();                                                 // its page: the template's blog.html
        WebView photos = find(next(), WebView.class);
        waitFor("the 拍客 page", () -> String.valueOf(shadowOf(photos).getLastLoadedUrl()).endsWith("localClientTemplate/blog.html"));
        String blog = new String(Files.readAllBytes(Paths.get(FileUtils.getTemplatePath(), "blog.html")), "UTF-8");
        String shared = new String(Files.readAllBytes(Paths.get(FileUtils.getTemplatePath(), "page.js")), "UTF-8");
        // blog.html references articleJson.js and page.js, and page.js mentions imagearray.
        assertTrue(blog.contains("articleJson.js") && blog.contains("page.js") && shared.contains("imagearray"));
    }

    /** The form's own checks, each with one toast and nothing sent; the agreement box must be ticked. */
    @Test
    public void tipOffFormChecksItsFieldsAndTheAgreementBeforeSending() throws Exception {
        HomeActivity home = home();
        Fragment channel = openChannel(home, "爆料");
        // While logged out, the add button leads to the log-in screen instead of the form.
        channel.getView().findViewById(R.id.add_btn).performClick();       // logged out: the log-in screen
        assertTrue(next() instanceof NewLoginActivity);
        logIn(home);
        InteractionSubmitActivity form = openForm(channel);
        // This is the qa row count before any send; it must be unchanged at the end, showing none
        // of the refused sends were stored.
        int stored = NewsServer.current().store().table("qa").size();
        View send = form.findViewById(R.id.btn_commit_bl);
        // Empty content is the first field refused.
        send.performClick();
        assertEquals("보고서의 내용을 입력하십시오.", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_baoliao_content)).setText("路灯不亮");
        ((TextView) form.findViewById(R.id.et_baoliao_phone)).setText("1380013");
        // With content set, a 7-digit phone fails the format check.
        send.performClick();
        assertEquals("휴대 전화 번호 형식이 잘못되었습니다. 다시 입력하십시오.", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_baoliao_phone)).setText("13800138000");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(false);
        // An 11-digit phone with the agreement box unticked gives the agreement toast.
        send.performClick();
        assertEquals("서비스 약관에 동의하려면 확인하십시오.", ShadowToast.getTextOfLatestToast());
        // Half a second of looper time lets any posted send run before the row count is compared.
        Host.run(500);
        assertEquals(stored, NewsServer.current().store().table("qa").size());
    }

    /** Adds the named channel in the 新闻 tab's channel editor and shows its page. */
    private static Fragment openChannel(HomeActivity home, String name) throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        // Waits until the pager has pages, so the editor has channels to show.
        waitFor("the channels", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        home.findViewById(R.id.rl_news_subcribe).performClick();
        Host.run(300);
        NewsViewPagerFragment bar = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Keeps the last NewsViewPagerFragment in the fragment list; bar stays null if there
            // is none, which fails on the next line.
            bar = fragment instanceof NewsViewPagerFragment ? (NewsViewPagerFragment) fragment : bar;
        }
        // find returns the view showing the name, and the loop climbs to the grid's direct child,
        // which performItemClick needs along with its index.
        View added = find(bar.gridUnder, name);
        while (added.getParent() != bar.gridUnder) {
            added = (View) added.getParent();
        }
        bar.gridUnder.performItemClick(added, bar.gridUnder.indexOfChild(added), 0);
        Host.run(200);
        // After the editor closes, the channel's tab is found by name in the strip and tapped.
        bar.popupView.findViewById(R.id.closeBar).performClick();
        Host.run(1000);
        find(home.findViewById(R.id.mainview_column), name).performClick();
        Host.run(1000);
        Fragment page = ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The pager's current page must now be the named channel's fragment.
        assertEquals(name, page.getArguments().getString("columnName"));
        // Waits until the list holds more than one row.
        waitFor("the channel's list", () -> ((AdapterView<?>) page.getView().findViewById(R.id.newslist_fragment)).getCount() > 1);
        return page;
    }

    private InteractionSubmitActivity openForm(Fragment channel) {
        channel.getView().findViewById(R.id.add_btn).performClick();
        return next();
    }

    private static AdapterView<?> albumGrid(Activity album) {
        return find(album.getWindow().getDecorView(), AdapterView.class);
    }

    private static String text(Object screen, int id) {
        // Accepts an Activity or a View, so one helper reads fields both on the form and inside
        // list rows.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject last(String table) {
        List<JsonObject> rows = NewsServer.current().store().table(table);
        // The newest row is the last in the table's list; on an empty table get(-1) throws.
        return rows.get(rows.size() - 1);
    }
}
