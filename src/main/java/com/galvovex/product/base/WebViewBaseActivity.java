/*
 * Base activity that creates a WebView in initViews and configures it with JavaScript, zoom
 * support, DOM and database storage, plugins, and a wide-viewport, overview-mode single-column
 * layout.
 */
package com.galvovex.product.base;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvovex.product.util.AppUtils;

/**
 * initViews builds a WebView that is not attached to any layout; subclasses must place it
 * themselves.
 */
public abstract class WebViewBaseActivity extends BaseActivity {
    public WebView webView;
    @Override
    protected void initViews() {
        webView = new WebView(this);
        initWebSettings();
    }
    @SuppressLint( {"NewApi", "SetJavaScriptEnabled"})
    private void initWebSettings() {

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The autoplay setting is applied only when AppUtils.isAndroidAbove41 returns true. That
        // check is what the NewApi suppression relies on.
        if (AppUtils.isAndroidAbove41()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport set next, pages wider than the screen first load zoomed
        // out to fit its width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

}
