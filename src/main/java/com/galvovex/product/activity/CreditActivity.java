package com.galvovex.product.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.view.TitleBarPage;

import java.util.List;

/**
 * A page of the credits mall opened from the welfare tab ("dbnewopen" links): a title bar in the
 * "navColor"/"titleColor" extras and a WebView on the "url" extra. The page talks to the app
 * through the "duiba_app" bridge and the /client/dbshare and /client/dblogin links; sharing, coupon
 * copies, log-in and refreshes go to the static callback the welfare tab installs, so log-in stays
 * with the app's own login screen.
 */
public class CreditActivity extends BaseActivity {

    /** Address of the mall's home page; the welfare tab sets it from its column. */
    public static String baseUrl;
    /** Set by the welfare tab. */
    public static ShareCallback callback;

    private static final int REQUEST_NEW_PAGE = 100;

    public interface ShareCallback {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onCopyCode(WebView webView, String code);

        void onLoginClick(WebView webView, String currentUrl);

        void onLocalRefresh(WebView webView, String credits);
    }

    private String url;
    private String navColor;
    private String titleColor;
    private WebView webView;
    private TextView titleView;
    private TextView shareView;
    private String shareUrl, shareThumbnail, shareTitle, shareSubtitle;

    @Override
    protected void initData(Bundle extras) {
        url = extras.getString("url");
        navColor = extras.getString("navColor");
        titleColor = extras.getString("titleColor");
    }

    @Override
    protected void initViews() {
        if (url == null) {
            url = baseUrl;
        }
        int barTextColor = parseColor(titleColor, Color.BLACK);
        TitleBarPage root = new TitleBarPage(this, "");
        root.titleBar.setBackgroundColor(parseColor(navColor, Color.WHITE));
        root.back.setTextColor(barTextColor);
        titleView = root.title;
        titleView.setTextColor(barTextColor);
        titleView.setSingleLine(true);
        shareView = root.barText("分享");
        shareView.setTextColor(barTextColor);
        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShareClick(webView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
                }
            }
        });
        root.titleBar.addView(shareView);

        webView = new WebView(this);
        initWebView();
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " Duiba/1.0.8");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void copyCode(final String code) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCopyCode(webView, code);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void localRefresh(final String credits) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLocalRefresh(webView, credits);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void login() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoginClick(webView, webView.getUrl());
                        }
                    }
                });
            }
        }, "duiba_app");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                return handleUrl(view, link);
            }
        });
    }

    /**
     * Same link rules as the welfare tab: telephone and app links leave the app, dbshare carries
     * the share text ("link|thumbnail|title|subtitle"), dblogin asks for log-in and dbnewopen opens
     * the next page in a new CreditActivity.
     */
    protected boolean handleUrl(WebView view, String link) {
        Uri uri = Uri.parse(link);
        if (link.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
            return true;
        }
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            Intent action = new Intent(Intent.ACTION_VIEW, uri);
            List list = getPackageManager().queryIntentActivities(action, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(action);
            }
            return true;
        }
        if ("/client/dbshare".equals(uri.getPath())) {
            String content = uri.getQueryParameter("content");
            if (content != null) {
                String[] parts = content.split("\\|");
                if (parts.length == 4) {
                    shareUrl = parts[0];
                    shareThumbnail = parts[1];
                    shareTitle = parts[2];
                    shareSubtitle = parts[3];
                    shareView.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        if ("/client/dblogin".equals(uri.getPath())) {
            if (callback != null) {
                callback.onLoginClick(webView, webView.getUrl());
            }
            return true;
        }
        if (link.contains("dbnewopen")) {
            Intent intent = new Intent(this, CreditActivity.class);
            intent.putExtra("navColor", navColor);
            intent.putExtra("titleColor", titleColor);
            intent.putExtra("url", link.replace("dbnewopen", "none"));
            startActivityForResult(intent, REQUEST_NEW_PAGE);
            return true;
        }
        if (link.endsWith(".apk") || link.contains(".apk?")) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
        view.loadUrl(link);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page opened from here may have changed the credits; the mall page refreshes itself.
        if (webView != null) {
            webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
