package com.galvovex.product.newsdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.galvovex.product.AppTest;
import com.galvovex.start.Host;

import org.robolectric.shadows.ShadowWebView;

/** What the tests of the detail screens (jobs 6-16) do as a user: tap a row, see a web page. */
public abstract class DetailTest extends AppTest {

    /** Scrolls the lists down to the first row that shows the text, taps it and opens the screen it starts. */
    protected <T extends Activity> T tapRow(Activity screen, String text) {
        seeRow(screen, text).performClick();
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

    /** The first web view of the screen. */
    protected static WebView webView(Activity screen) {
        return find(screen.getWindow().getDecorView(), WebView.class);
    }

    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
