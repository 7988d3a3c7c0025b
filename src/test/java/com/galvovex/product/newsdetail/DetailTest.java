package com.galvovex.product.newsdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.galvovex.product.AppTest;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.start.Host;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** What the tests of the detail screens (jobs 6-16) do as a user: tap a row, see a web page. */
public abstract class DetailTest extends AppTest {

    /**
     * Each test is a new install: no template kept from an earlier one (the cache outlives a test),
     * and the app's files live in this test's files folder (a new process reads it anew).
     */
    @Before
    public void noTemplateYet() {
        FileUtils.basePath = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        CacheManager cache = ConfigLoader.getInstance().cacheManager;
        cache.remove("newsTemplateDown_siteID_1");
        cache.remove("cache_Template_Name__siteID_1");
    }

    /** Scrolls the lists down to the first row that shows the text, taps it and opens the screen it starts. */
    protected <T extends Activity> T tapRow(Activity screen, String text) {
        View row = seeRow(screen, text);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        return next();
    }

    /** Scrolls the lists down to the first row that shows the text, and returns it. */
    protected static View seeRow(Activity screen, String text) {
        final View[] row = new View[1];
        waitFor("a row " + text, () -> (row[0] = findRow(screen.getWindow().getDecorView(), text)) != null);
        return row[0];
    }

    private static View findRow(View view, String text) {
        if (!view.isShown() || !(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (view instanceof AdapterView && Host.visibleTexts(child).contains(text)) {
                return child;
            }
            View found = findRow(child, text);
            if (found != null) {
                return found;
            }
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.setSelection(list.getFirstVisiblePosition() + 1);   // the user scrolls on
        }
        return null;
    }

    /** Opens the article of the list row and waits until its page has loaded. */
    protected NewsDetailService.NewsDetailActivity openArticle(Activity list, String title) {
        NewsDetailService.NewsDetailActivity article = tapRow(list, title);
        WebView page = webView(article);
        waitFor("the article page", () -> String.valueOf(shadow(page).getLastLoadedUrl()).endsWith("content_template.html"));
        pageLoaded(page);
        return article;
    }

    /** Taps a link of the loaded page (the web view hands it to the app's client, as Android's does). */
    protected static void tapLink(WebView page, String href) {
        shadow(page).getWebViewClient().shouldOverrideUrlLoading(page, href);
    }

    /** The first web view of the screen. */
    protected static WebView webView(Activity screen) {
        return find(screen.getWindow().getDecorView(), WebView.class);
    }

    protected static ShadowWebView shadow(WebView page) {
        return shadowOf(page);
    }

    /** Reports the page the web view loads as loaded, as Android's web view does (Robolectric's loads nothing). */
    protected static void pageLoaded(WebView page) {
        String url = shadow(page).getLastLoadedUrl();
        if (shadow(page).getWebChromeClient() != null) {
            shadow(page).getWebChromeClient().onProgressChanged(page, 100);
        }
        shadow(page).getWebViewClient().onPageFinished(page, url);
    }
}
