/*
 * Shows a web page inside a fragment, loading the "url" argument into the base class's WebView
 * from initPresenter. initViewsAndEvents puts that WebView into the layout frame and installs
 * clients that decide how links open and drive the progress bar. A back button steps through the
 * WebView history and is shown only while there is a page to go back to.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.WebViewBaseFragment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * webView fragment
 */
public class HomeWebViewFragment extends WebViewBaseFragment {
    @Bind(R.id.fl_home_webview)
    FrameLayout flHomeWebview;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.imgbtn_webview_back)
    ImageButton imgbtnWebviewBack;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.home_webview_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void readArguments(Bundle bundle) {
        url = bundle.getString("url");
        if (bundle.containsKey("thisAttID")) {
            int columnId = bundle.getInt("thisAttID");
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        // The WebView is attached to the frame at runtime instead of being declared in the layout.
        flHomeWebview.addView(webView);
    }

    @OnClick(R.id.imgbtn_webview_back)
    public void onClick(View v) {
        if (v.getId() == R.id.imgbtn_webview_back) {

            // Goes back one page when possible; with no history left, the button just hides
            // itself.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                imgbtnWebviewBack.setVisibility(View.GONE);
            }
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means the page has loaded; the bar shows for any lower value.
            if (newProgress == 100) {
                proNewslist.setVisibility(View.GONE);
            } else {
                proNewslist.setVisibility(View.VISIBLE);
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);

            // Links ending in ".apk" go to the system as an ACTION_VIEW intent, even over https,
            // and other http and https links load in this WebView. Any other scheme is neither
            // loaded nor passed on, because true is returned in every case.
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each page load, so the back button appears once one page has led to
            // another and hides again on the first page.
            imgbtnWebviewBack.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        // The first page load starts here, using the url read in readArguments.
        webView.loadUrl(url);
    }
}
