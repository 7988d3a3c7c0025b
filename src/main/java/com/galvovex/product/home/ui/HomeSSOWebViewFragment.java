/*
 * Shows web pages in a WebView after passing them through the SSO simpleLogin address with the
 * member's token and uid, and loads the first page when the fragment first becomes visible.
 * SsoWebViewClient handles every navigation itself: .apk links go to an outside viewer,
 * redirect.app links trigger a login URL, and other http or https links are loaded in place.
 * EventBus login and logout events rebuild the current URL with the new account, or with none.
 * pendingQuery carries a redirect.app query string across a login.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.base.WebViewBaseFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过 SSO 登录地址加载网页的 WebView Fragment
 */

public class HomeSSOWebViewFragment extends WebViewBaseFragment {

	@Bind(R.id.fl_home_webview)
	FrameLayout flHomeWebview;
	String pendingQuery = "";//redirect.app 重定向回来的 query 字符串

	@Bind(R.id.pro_newslist)
	MaterialProgressBar proNewslist;
	@Bind(R.id.imgbtn_webview_back)
	ImageButton imgbtnWebviewBack;
	@Bind(R.id.url)
	TextView urlText;

	private String currentUrl;//当前的 url
	private String initialUrl;//刚开始放入的 url

	/**
	 * Requires a non-null account with a member; pendingQuery is cleared afterwards so later login
	 * events rebuild currentUrl instead of repeating this login.
	 */
	private void loadLoginUrl(Account localAccount) {
		if (!StringUtils.isBlank(pendingQuery)) {
			// Example: pendingQuery "?a=1" gives the SSO address followed by
			// "login?a=1&token=...&devid=...&uid=...".
			this.currentUrl = (app.getString(R.string.sso_address) + "login" + this.pendingQuery + "&token=" + localAccount.getMember().getToken() + "&devid=" + this.app.deviceId + "&uid=" + localAccount.getMember().getUid());
			this.webView.loadUrl(currentUrl);
		}
		this.pendingQuery = null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_webview_fragment;
	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected void initViewsAndEvents() {
		super.initViewsAndEvents();
		// The custom client and chrome client must be installed before the first loadUrl in
		// onFirstUserVisible so navigation and progress are handled here.
		this.webView.setWebViewClient(new SsoWebViewClient());
		this.webView.setWebChromeClient(new ProgressChromeClient());
		flHomeWebview.addView(this.webView);
	}

	private class SsoWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The in-page back button shows only when the WebView has history to return to.
			imgbtnWebviewBack.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigated URL becomes currentUrl and is displayed, so login events later
			// rebuild from the last visited page.
			currentUrl = url;
			urlText.setText(currentUrl);
			Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-shouldOverrideUrlLoading-url-" + currentUrl);
			/**下载 apk*/
			if (currentUrl.endsWith(".apk")) {
				Uri mUri = Uri.parse(currentUrl);
				Intent apkIntent = new Intent(Intent.ACTION_VIEW, mUri);
				startActivity(apkIntent);
			} else {
				if (currentUrl.contains("redirect.app")) {
					// Keeps everything from the first "?" onward, e.g. ".../redirect.app?a=1"
					// gives "?a=1".
					pendingQuery = currentUrl.substring(currentUrl.indexOf("?"));
					if (ReaderApplication.isLoggedIn) {
						loadLoginUrl(getAccount());
					} else {
						// When not logged in the query waits in pendingQuery until a login event
						// calls refreshLoginInfo.
						Intent intent = new Intent(getActivity(), NewLoginActivity.class);
						startActivity(intent);
					}
				} else//正常加载
					if (currentUrl.startsWith("http://") || currentUrl.startsWith("https://")) {
						// Links with other schemes are neither loaded nor passed on.
						webView.loadUrl(currentUrl);
					}
			}
			// Returning true tells the WebView the app handled the URL, so it loads only what this
			// method loaded itself.
			return true;
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, final int newProgress) {

			// The bar hides only at full progress and reappears for any lower value.
			if (newProgress == 100) {
				proNewslist.setVisibility(View.GONE);
			} else {
				proNewslist.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	protected void onFirstUserVisible() {
		// EventBus delivers sticky events during register, so the account handlers may run before
		// the first URL below is built; the loadUrl that follows replaces whatever they loaded.
		EventBus.getDefault().register(this);
		currentUrl = this.buildSsoUrl(this.initialUrl, getAccount());
		this.webView.loadUrl(this.currentUrl);
	}

	@OnClick(R.id.imgbtn_webview_back)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imgbtn_webview_back://页面中的返回
				// When no history is left, the tap only hides the button.
				if (this.webView.canGoBack()) {
					this.webView.goBack();//返回上一页面
				} else {
					imgbtnWebviewBack.setVisibility(View.GONE);
				}
			default:
				break;
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void refreshLoginInfo(ApiState.AccountHolder accountHolder)
	{
		// Without a pending redirect, the current page is reloaded through SSO with the new
		// account's token and uid.
		if (StringUtils.isBlank(this.pendingQuery)) {
			if (!StringUtils.isBlank(this.currentUrl)) {
				this.currentUrl = buildSsoUrl(this.currentUrl, accountHolder.account);
				this.webView.loadUrl(this.currentUrl);
			}
		} else {
			loadLoginUrl(accountHolder.account);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void loginout(ApiState.LogoutEvent event) {
		// History is cleared so back navigation cannot return to pages loaded while logged in.
		this.webView.clearHistory();
		// Passing no account sends the initial page through simpleLogin with token and uid left
		// blank.
		this.currentUrl = buildSsoUrl(this.initialUrl, null);
		this.webView.loadUrl(this.currentUrl);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void readArguments(Bundle data) {
		this.initialUrl = data.getString("url");
		int thisAttID = data.containsKey("thisAttID") ? data.getInt("thisAttID") : 0;
	}

	private String buildSsoUrl(String url, Account localAccount) {
		String token = "", uid = "";
		if (localAccount != null) {
			token = localAccount.getMember().getToken();
			uid = localAccount.getMember().getUid();
		}
		String ssoUrl = app.getString(R.string.sso_address) + "simpleLogin?code=wz&devid=" + app.deviceId + "&token=" + token + "&uid=" + uid + "&redirectUrl=" + Uri.encode(url);
		// 地址中带有 token，不写入日志
		Log.i("HomeSSOWebViewFragment", "sso simpleLogin url built");
		return ssoUrl;
	}

}
