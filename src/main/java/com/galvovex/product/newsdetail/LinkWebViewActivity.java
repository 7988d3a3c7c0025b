/*
 * Shows a web page passed in through the launching bundle inside a WebView that is built in code
 * and placed in the fl_web_view container, with back, close and share icons. initData copies the
 * URL, title, share data and uid from the bundle. initViews then adjusts the URL for vote and
 * invite pages, requests an invite code on invite pages, and creates and configures the WebView.
 * initPresenter loads the URL into that WebView if one exists. LinkWebViewClient handles link
 * navigation and ProgressChromeClient drives the loading bar, while sharing reports analytics and
 * hands a site-tagged URL to ShareHelper.
 */
package com.galvovex.product.newsdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.column.presenter.InviteCodePresenter;
import com.galvovex.product.column.view.MessageView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LinkWebViewActivity extends BaseActivity implements MessageView {
    @Bind(R.id.fl_web_view)
    FrameLayout flWebView;

    private String TAG = "LinkWebViewActivity";

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_close)
    ImageView imgClose;

    @Bind(R.id.img_share)
    ImageView imgShare;
    /**
     * Created in initViews rather than bound from the layout, so it stays null when initViews
     * leaves early for the login screen; onPause, onResume, initPresenter and onDestroy check for
     * that.
     */
    private WebView webView;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    private InviteCodePresenter sharePresenter;
    private String imageUrl;
    private int newsId;
    private String fullNodeName;
    private String shareUrl;

    private String url;
    private String title;
    private String hasShare;

    private String nickname;
    private String userId;
    private String memberUid = "-1";

    /**
     * Needs webView to exist already. It turns on JavaScript, DOM and database storage, zoom and
     * overview-width layout, and installs both clients so link handling and the progress bar work.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //支持缩放
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //允许自动播放媒体
        if (AppUtils.isAndroidAbove41()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setDomStorageEnabled(true);

        //设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true); //自适应屏幕－－将图片调整到适合 WebView 的大小

        webView.setWebViewClient(new LinkWebViewClient());

        webView.setWebChromeClient(new ProgressChromeClient());
    }

    public void share() {
        shareContent(null);
    }

    /**
     * Displays nothing: this activity is handed to InviteCodePresenter as its MessageView, and
     * this callback refreshes nickname and userId from the current account. For a non-blank
     * message it replaces the share title with the nickname, the invitation text and the message.
     * A blank message leaves the title unchanged.
     */
    @Override
    public void showToast(String message) {
        Account account = ReaderApplication.getInstance().getAccount();
        if (null != account && null != account.getMember()) {
            nickname = account.getMember().getNickname();
            userId = account.getMember().getUserid();
        }
        if (!StringUtils.isBlank(message)) {
            title = nickname + "샘플 클라이언트를 다운로드하도록 초대합니다. 초대 코드는" + message;
        }
    }

    /**
     * Reports the share to both analytics reporters before opening the share UI. The site tag is
     * joined with & when shareUrl already has a query and with ? otherwise: shareUrl "page?id=1"
     * with siteId 7 becomes "page?id=1&site7", and "page" becomes "page?site7".
     */
    public void shareContent(String platform) {
        BigDataReporter.getInstance(app).submitShareEvent(newsId + "", fullNodeName);
        EventReporter.getInstance(app).reportEventType2(newsId + "", fullNodeName);
        ShareHelper.getInstance(context).showShareWithPlatform(title, "", "", imageUrl, shareUrl + (shareUrl != null && shareUrl.contains("?") ? "&" : "?") + "site" + ReaderApplication.siteId, platform);
    }

    @OnClick({R.id.img_back, R.id.img_close, R.id.img_share})
    public void onClick(View view) {
        // Back walks the WebView's history first and closes the screen only when there is no
        // earlier page; close finishes regardless of history.
        switch (view.getId()) {
            case R.id.img_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.img_share:
                share();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container first, then its cache and history are cleared
        // and destroy releases it; the early return covers a screen that never created a WebView.
        if (flWebView != null) {
            flWebView.removeAllViews();
        }
        flWebView.destroyDrawingCache();
        if (webView == null) {
            return;
        }
        webView.destroyDrawingCache();
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        imgShare.setClickable(true);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void initPresenter() {
        Log.i(TAG, TAG + "-url-" + ":" + url);
        // Nothing loads when initViews sent the user to the login screen before creating the
        // WebView.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initViews() {
        sharePresenter = new InviteCodePresenter(context, app, this);

        // Vote pages get the user id concatenated onto the end of url with no separator; a uid
        // already supplied by the bundle is used as is.
        if(url.contains("vote.html?")) {

            if(!StringUtils.isBlank(userId)) {
                url += userId;

            } else {

                // A login is demanded only when voteType returns "0". A guest is then sent to
                // NewLoginActivity and this screen finishes before any WebView exists. Other vote
                // types load without a user id.
                String vote = StringUtil.voteType(url);
                if(vote != null && vote.equals("0")) {
                    if(!ReaderApplication.isLoggedIn){
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, NewLoginActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    Account account = ReaderApplication.getInstance().getAccount();
                    if(account != null && account.getMember() != null) {
                        userId = account.getMember().getUserid();
                        url += userId;
                    }
                }
            }
        }

        // Invite pages build their own share URL from the account's userid, uid and username, then
        // ask the presenter for that user's invite code. Without an account, userId keeps the
        // bundle value and memberUid stays "-1".
        if (url.contains("invite/inviteIndex.html")) {
            Account account = ReaderApplication.getInstance().getAccount();
            if (null != account && null != account.getMember()) {
                userId = account.getMember().getUserid();
                memberUid = account.getMember().getUid();
            }
            String userName = "";
            try {
                if (null != account && null != account.getMember()) {
                    userName = URLEncoder.encode(account.getMember().getUsername(), "UTF-8");
                    // Encoding twice escapes the first pass's output again, so "a b" becomes "a+b"
                    // and then "a%2Bb".
                    userName = URLEncoder.encode(userName, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            shareUrl = "http://invite.example:65432/share/invitationHtml.html?uid=" + userId + "&userName=" + userName + "&siteID=" + ReaderApplication.siteId + "&ssoid=" + memberUid;
            sharePresenter.requestInviteCode(userId);
        }

        // The share icon is hidden only for the exact string "false"; a missing flag leaves it
        // visible.
        if (hasShare != null && hasShare.equals("false")) {
            imgShare.setVisibility(View.GONE);
        } else {
            imgShare.setVisibility(View.VISIBLE);
        }
        imgClose.setVisibility(View.VISIBLE);
        // The WebView must be created and attached to the container before initWebView configures
        // it.
        webView = new WebView(this);
        flWebView.addView(webView);
        initWebView();
    }

    @Override
    protected void initData(Bundle bundle) {
        //获取打包的数据
        url = bundle.getString("URL");
        Log.i(TAG, "getBundleExtras: url:" + url);
        title = bundle.getString("title");
        newsId = bundle.getInt("theNewsID");
        imageUrl = bundle.getString("imageUrl");
        fullNodeName = bundle.getString("fullNodeName");
        hasShare = bundle.getString("isHasShare");
        shareUrl = bundle.getString("shareUrl");
        userId = bundle.getString("uid");
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.link_webview_activity;
    }

    @Override
    public boolean onSwipeRight(float x1, float x2) {
        return false;
    }

    /**
     * Every navigation is intercepted, because the method returns true in all cases, so the
     * WebView never follows a link by itself. The marker URL closes the screen, .apk links go to
     * whatever app handles ACTION_VIEW, and http and https links are loaded into this WebView. Any
     * other scheme is dropped.
     */
    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
            if (url.contains("jihuochenggong:///")) {
                finish();
            } else if (url.endsWith(".apk")) {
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
        }
    }

    //子类可以获取父类的属性
    private class ProgressChromeClient extends WebChromeClient {
        /**
         * The bar stays visible for any progress below 100 and hides once the page reports 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
