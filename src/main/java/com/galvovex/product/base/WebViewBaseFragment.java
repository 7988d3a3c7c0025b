/*
 * Fragment form of the WebView base. initViewsAndEvents creates a WebView from context and applies
 * the same settings as the activity version, plus built-in zoom controls. onPause and onResume
 * forward to the WebView, so they need initViewsAndEvents to have run first, since webView is null
 * until then.
 */
package com.galvovex.product.base;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvovex.product.util.AppUtils;

public abstract class WebViewBaseFragment extends BaseFragment {
    public WebView webView;



    @SuppressLint( {"NewApi", "SetJavaScriptEnabled"})
    private void initWebSettings() {

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true);
        // Built-in zoom controls let users pinch to zoom, which the activity version does not turn
        // on.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (AppUtils.isAndroidAbove41()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

    }

    @Override
    protected void initViewsAndEvents() {
        webView = new WebView(context);
        initWebSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause pauses the page's own work, such as animations, while the fragment is
        // not in the foreground. onResume undoes it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
