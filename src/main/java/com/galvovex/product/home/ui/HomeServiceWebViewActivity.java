/*
 * Shows a web page in a titled activity, loading the "url" extra into the base class's WebView
 * when onPreLoad runs. initViews places that WebView in the layout frame and installs clients that
 * keep every link inside it and drive the progress bar. The close button finishes the activity.
 */
package com.galvovex.product.home.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.WebViewBaseActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeServiceWebViewActivity extends WebViewBaseActivity {
    @Bind(R.id.fr_right_subscribe)
    View imgRightSubmit;
    @Bind(R.id.fl_home_webview_activity)
    FrameLayout flHomeWebviewActivity;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    private String url;
    private String columnName;

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_webview_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        columnName = bundle.getString("columnName");
        url = bundle.getString("url");
    }

    @Override
    protected String getTitleText() {
        return columnName;
    }

    @Override
    protected void onPreLoad() {
        webView.loadUrl(url);
    }

    @Override
    protected void initViews() {
        // webView is a base-class field, used here only after the base setup has run.
        super.initViews();

        imgRightSubmit.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The WebView is added into the frame at runtime instead of being declared in the layout.
        flHomeWebviewActivity.addView(webView);
    }

    @OnClick(R.id.fr_right_subscribe)
    public void onClick(View v) {
        // Only the close button is routed here, and closing just finishes the activity.
        if (v.getId() == R.id.fr_right_subscribe) {
            finish();
        }
    }

    @Override
    public boolean onSwipeRight(float x, float y) {
        return false;
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 marks a finished load. Any lower value shows the bar, so it stays visible
            // through each new page.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
            // Every link, whatever its scheme, loads into the same WebView. Returning true tells
            // the WebView the host has taken the navigation over.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }
}
