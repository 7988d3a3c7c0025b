/*
 * Hosts a web page in a fragment: a WebView built in code goes into the bound frame layout,
 * PageClient and handleUrl steer its navigation, and page scripts reach the app through a
 * JavaScript bridge. readArguments stores the start URL and copies it to CreditActivity.baseUrl.
 * initViewsAndEvents creates the WebView, which initListeners needs when it adds the member uid,
 * loads the page and installs the static shareListener. EventBus login and logout messages rebuild
 * the URL and reload the page, and onDestroy unregisters, releases the shared callback and
 * destroys the WebView.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.CreditActivity;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareWebViewFragment extends BaseFragment {
    @Bind(R.id.welfare_webview)
    FrameLayout welfareFrameLayout;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressBar;//加载动画

    @Bind(R.id.welfare_error)
    ImageView error_btn;//重新刷新按钮

    /**
     * Request code for the CreditActivity launch that handleUrl makes for dbnewopen links.
     */
    private int requestCode = 100;

    protected WebView webView;
    protected TextView shareButton;
    protected String url;

    /**
     * Filled by handleUrl from a /client/dbshare link and passed to onShareClick when shareButton,
     * if it is non-null, is tapped.
     */
    protected String shareLink;
    protected String shareThumbnail;
    protected String shareTitle;
    protected String shareSubtitle;
    /**
     * 为 true 且当前页面为首页时，onResume 中重新加载页面
     */
    public static boolean needsReload = false;
    public static String homePath = "/chome/index";
    /**
     * Static, so the bridge, handleUrl and the share button reach one callback. onDestroy clears
     * CreditActivity.callback only while it still holds this instance, leaving a callback set
     * elsewhere untouched.
     */
    public static CreditActivity.ShareCallback shareListener;
    private static String userAgent;

    @OnClick(R.id.welfare_error)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.welfare_error:
                error_btn.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);//加载网页
                break;
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // With a null bundle, url stays null. The value also becomes CreditActivity.baseUrl, the
        // base that login and logout handling build on.
        if (bundle != null) {
            url = bundle.getString("url");
            CreditActivity.baseUrl = bundle.getString("url");
        }
    }

    @Override
    protected void initViewsAndEvents() {
        initWebView();
        webView.setWebViewClient(new PageClient());

        // The WebView exists only in code, so it is attached here; onDestroy detaches it before
        // destroying it.
        welfareFrameLayout.addView(webView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welfare_webview_fragment;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (CreditActivity.callback == shareListener) {
            CreditActivity.callback = null;
        }
        shareListener = null;
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsReload is consumed once: the home page reloads and the flag resets. Otherwise the
        // page's onDBNewOpenBack runs if the page defines it, through evaluateJavascript from
        // KitKat on and through a javascript: URL before that.
        if (needsReload && url.indexOf(homePath) > 0) {
            webView.reload();
            needsReload = false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (webView != null) {
                    webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d("", s);
                        }
                    });
                }
            } else {
                if (webView != null) {
                    webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
                }
            }
        }
    }
    protected void initWebView() {
        webView = new WebView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        WebSettings settings = webView.getSettings();
        //开启H5(APP)的调试模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationInfo appInfo = getActivity().getApplicationInfo();
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        //开启JS支持
        settings.setJavaScriptEnabled(true);
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //开启表单数据的自动保存功能
        settings.setSaveFormData(true);
        //保存密码
        settings.setSavePassword(true);
        //设置默认缩放模式
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        //支持视图缩放
        settings.setSupportZoom(true);
        //保留cookie
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            //插件支持
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        // 支持多窗口
        settings.setSupportMultipleWindows(true);

        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        //启用数据库
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);


        // Methods exposed to page scripts under the name given below. They are called off the UI
        // thread, so each posts its work to webView, and each does nothing while shareListener is
        // null.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void copyCode(String code) {
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            shareListener.onCopyCode(webView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(String code) {
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            shareListener.onLocalRefresh(webView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void login() { // 登录代码
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            shareListener.onLoginClick(webView, webView.getUrl());
                        }
                    });
                }
            }
        }, "duiba_app");



        // userAgent is static, so the suffix is appended once to the first WebView's default
        // string, and later instances reuse that result.
        if (userAgent == null) {
            userAgent = webView.getSettings().getUserAgentString() + " Duiba/1.0.8";
        }
        webView.getSettings().setUserAgentString(userAgent);
    }
    /**
     * Argument order matches the split order in handleUrl: link, thumbnail, title, subtitle.
     */
    protected void setShareInfo(String link, String thumbnail, String title, String subtitle) {
        shareLink = link;
        shareThumbnail = thumbnail;
        shareSubtitle = subtitle;
        shareTitle = title;
    }
    @Override
    protected void initListeners() {
        EventBus.getDefault().register(this);
        //修改登录信息
        if (ReaderApplication.isLoggedIn) {
            Account account = Account.checkAccountInfo();
            if (account != null && account.getMember() != null) {
                url = CreditActivity.baseUrl + "?uid=" + account.getMember().getUid();
            }
        }
        webView.loadUrl(url);
        // Share and copy-code calls only show dialogs with the values received, a login request
        // opens NewLoginActivity, and local refresh does nothing.
        shareListener = new CreditActivity.ShareCallback() {
            public void onShareClick(WebView webview, String url, String imageUrl, String title, String content) {
                new AlertDialog.Builder(webview.getContext()).setTitle("分享信息").setItems(new String[]{"标题：" + title, "副标题：" + content, "缩略图地址：" + imageUrl, "链接：" + url}, null).setNegativeButton("확인", null).show();
            }

            public void onCopyCode(WebView webview, String s) {
                new AlertDialog.Builder(webview.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + s).setPositiveButton("是", null).setNegativeButton("否", null).show();
            }

            public void onLoginClick(WebView webview, String s) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewLoginActivity.class);
                startActivity(intent);
            }

            public void onLocalRefresh(WebView webview, String s) {
            }
        };

        CreditActivity.callback = shareListener;
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        shareListener.onShareClick(webView, shareLink, shareThumbnail, shareTitle, shareSubtitle);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread, where WebView calls must be made. An event without an account or
     * member leaves the page as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLoginFupin(EventMessage.LoginMessage loginMessage) {
        Account account = loginMessage.account;
        if (account != null && account.getMember() != null) {
            url = CreditActivity.baseUrl + "?uid=" + account.getMember().getUid();
            webView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreashLogoutFupin(EventMessage.LogoutMessage logoutMessage) {
        // Returns to the base URL without the uid query.
        url = CreditActivity.baseUrl;
        webView.loadUrl(url);
    }

    /**
     * 这个是webview的核心内置处理类
     */
    private class PageClient extends WebViewClient {
        /*** 页面加载结束是调用的代码，可以夹杂一些判断进去 ****/
        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar shows only between page start and finish.
            progressBar.setVisibility(View.INVISIBLE);
        }

        /*** 页面开始时加载是调用的代码，可以夹杂一些判断进去 ****/
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error swaps the WebView for the retry image, and OnClick swaps it back.
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.GONE);
            error_btn.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself.
            return handleUrl(view, url);
        }
    }


    /**
     * Checks run in order and the first match wins: the current url, tel: links, non-web schemes,
     * then web links by path or content. The method returns false only for a non-web scheme that
     * no installed activity handles, leaving that URL to the WebView. Every other case returns
     * true.
     */
    protected boolean handleUrl(WebView view, String url ) {
        Uri uri = Uri.parse(url);
        if (this.url.equals(url)) {
            view.loadUrl(url);
            return true;
        }
        // tel: links open the dialer instead of loading in the page.
        if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
            return true;
        }
        // Other schemes go to a matching browsable activity. MATCH_DEFAULT_ONLY limits the query
        // to activities that accept the default category, which startActivity requires.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            PackageManager manager = getActivity().getPackageManager();
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.addCategory(Intent.CATEGORY_BROWSABLE);
            action.setData(uri);
            List list = manager.queryIntentActivities(action, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(action);
                return true;
            }
        } else {
            // The content parameter carries link|thumbnail|title|subtitle. a|b|c|d gives four
            // parts and is stored. a|b|c| gives three, because split drops trailing empty strings,
            // so it is ignored. The link is consumed either way.
            if ("/client/dbshare".equals(uri.getPath())) {
                String content = uri.getQueryParameter("content");
                if (shareListener != null && content != null) {
                    String[] parts = content.split("\\|");
                    if (parts.length == 4) {
                        setShareInfo(parts[0], parts[1], parts[2], parts[3]);
                        if (shareButton != null) {
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setClickable(true);
                        }
                    }
                }
                return true;
            }

            // Triggers the same onLoginClick as the bridge's login method.
            if ("/client/dblogin".equals(uri.getPath())) {
                if (shareListener != null) {
                    webView.post(new Runnable() {
                        public void run() {
                            shareListener.onLoginClick(webView, webView.getUrl());
                        }
                    });
                }
                return true;
            }

            if (url.contains("dbnewopen")) {
                Intent it = new Intent();
                it.setClass(getActivity(), com.galvovex.product.activity.CreditActivity.class);
                it.putExtra("navColor", "#ffffff");
                it.putExtra("titleColor", "#000000");
                it.putExtra("url", url.replace("dbnewopen", "none"));
                startActivityForResult(it, requestCode);
            } else {
                // APK links, ending in .apk or with .apk before a query, go to an external viewer;
                // any other web link loads in this WebView.
                if (url.endsWith(".apk") || url.contains(".apk?")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                view.loadUrl(url);
            }

            return true;
        }
        return false;
    }
}
