/*
 * Shows a campaign's detail page in a WebView and runs its sign-up, share, comment and favourite
 * actions. initData reads the extras (article id, ActivityBean, counts), builds contentUrl and
 * calls initWebView, which uses the WebView created in initViews, so initViews must run first.
 * initWebView then calls loadDetail, which creates the ArticleDetailPresenter and starts the
 * detail, comment-count and favourite-state requests. Results come back through onDetailLoaded,
 * setCollected, onCollectCheckStarted and onCollectResult, which update the shared fields
 * activityBean, activityDetail, isSignupFull, isCollected, collectState and collectPending. Link
 * taps inside the page are caught in shouldOverrideUrlLoading and sent to share, phone dial or
 * video playback.
 */
package com.galvovex.product.campaign.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.VideoViewActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.PreferenceUtils;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.activities.presenter.ActivitySubmitPresenter;
import com.galvovex.product.activities.presenter.ArticleDetailPresenter;
import com.galvovex.product.activities.view.ActivitySubmitView;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.listener.DetailCallback;
import com.galvovex.product.newsdetail.listener.ResultListener;
import com.galvovex.product.provider.CollectProvider;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivityDetailActivity extends BaseActivity implements ResultListener, DetailCallback, ActivitySubmitView {
	/**
	 * Count taken from the extras; it is shown at once and replaced when loadCommentCount gets a
	 * result.
	 */
	int commentCount;
	public String articleType;
	protected Activity activity;
	private boolean isCollected;
	private boolean isSignupFull;
	private String fullNodeName;
	private ActivityBean activityBean;
	/**
	 * Rebuilt on every loadTemplate call from the app's files directory.
	 */
	private static String localTemplateUrl = "";
	private ActivityDetailResponse activityDetail;
	private ArticleDetailPresenter activityRequest;

	private String contentUrl;
	private int entryType;
	private PopupWindow signupPopup;
	@Bind(R.id.view_btn_left)
	LinearLayout backBtn;
	@Bind(R.id.btn_share)
	ImageView shareBtn;
	@Bind(R.id.comment_image)
	ImageView commentBtn;
	@Bind(R.id.view_btn_collect)
	ImageView collectBtn;
	@Bind(R.id.view_btn_collect_cancle)
	ImageView cancleCollectBtn;
	@Bind(R.id.join_activity)
	TextView joinActivity;
	@Bind(R.id.comment_activity)
	TextView commentActivity;

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	private int newsId;
	public int defaultFontSize = 0;
	/**
	 * Source code sent both to the comment-count request and to CommentActivity.
	 */
	private int commentSource = 6;
	private boolean showWebView = true;
	/**
	 * Holds 1 when the article is a favourite and 0 when it is not; it is sent with each collect
	 * request and flipped by setCollected and onCollectResult.
	 */
	private int collectState;
	private SharedPreferences preferences;
	@Bind(R.id.ll_webview)
	FrameLayout mLayoutNewDetal;

	@Bind(R.id.content_init)
	View webViewInit;
	@Bind(R.id.content_init_progressbar1)
	View nfProgressBar;
	@Bind(R.id.join_icon)
	ImageView joinIcon;
	@Bind(R.id.join_layout)
	FrameLayout joinLayout;
	@Bind(R.id.view_bottom_comment_num)
	TextView commentNumText;

	WebView webView;

	private Window window;

	private String requestType = "6";
	/**
	 * True from the moment a collect request is sent until onCollectResult runs, so a second tap
	 * in between only shows a toast.
	 */
	private boolean collectPending = false;

	@OnClick({ R.id.join_activity, R.id.view_btn_left, R.id.btn_share, R.id.comment_image, R.id.view_btn_collect, R.id.view_btn_collect_cancle,
			R.id.comment_activity })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.join_activity:
			if (!ReaderApplication.isLoggedIn) {
				ToastUtil.showShortToast(NewsActivityDetailActivity.this, "请先登录");
				Intent intent = new Intent(NewsActivityDetailActivity.this, NewLoginActivity.class);
				startActivity(intent);
			} else {
				handleJoin();
			}
			break;

		case R.id.view_btn_left:
			// Back first steps through the WebView's history and closes the screen only when there
			// is none left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.btn_share:
			if (ClickGuard.isFastClick())
				return;
			share(null);
			break;

		case R.id.comment_image:
			if (ClickGuard.isFastClick())
				return;
			openComment(false);
			break;
		case R.id.view_btn_collect:
		case R.id.view_btn_collect_cancle:

			if (collectPending) {
				ToastUtil.showShortToast(context, "正在处理请稍后");
			} else {
				collectPending = true;
				if ("64".equals(articleType)) {
					requestType = "6";
				}
				// The current collectState goes with the request; the buttons swap only once
				// onCollectResult reports success.
				activityRequest.collectArticle(app.favoriteBaseUrl, ReaderApplication.siteId, requestType, newsId, collectState);
			}
		default:
			break;
		}
	}

	/**
	 * Needs activityBean to be set. The JoinActivity screen opens only while the status is DOING
	 * and sign-up is not full; otherwise the user gets a toast saying whether the campaign has not
	 * started or has ended.
	 */
	private void handleJoin() {
		if (ReaderApplication.isLoggedIn) {
			Toast.makeText(NewsActivityDetailActivity.this, "我要报名", Toast.LENGTH_SHORT);
			if (ActivityBean.ACTIVITY_STATUS_DOING == activityBean.getStatusIndex()) {
				if (isSignupFull) {
					Toast.makeText(NewsActivityDetailActivity.this, "报名人数已满", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", activityBean);
					bundle.putInt("articleId", newsId);// 文章id
					bundle.putString("deviceId", AppUtils.getUserOtherId(context));
					bundle.putString("articleUrl", activityBean.getShareUrl());
					bundle.putString("articleTitle", activityBean.getTitle());
					intent.putExtras(bundle);
					intent.setClass(context, JoinActivity.class);
					startActivity(intent);
				}
			} else {
				if (activityBean.getStatusIndex() == ActivityBean.ACTIVITY_STATUS_NOTSTART) {
					Toast.makeText(NewsActivityDetailActivity.this, "活动还没开始", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NewsActivityDetailActivity.this, "活动已结束", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(context, NewLoginActivity.class);
			startActivity(intent);
		}
	}

	private void loadTemplate() {
		localTemplateUrl = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/" + "active.html";

		if (webView != null && localTemplateUrl != null && !localTemplateUrl.trim().equals(""))
		{

			Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivityTEMPLATE_URL===" + localTemplateUrl);
			webView.loadUrl(localTemplateUrl);

		}

	}

	/**
	 * The presenter is created before the network check, so requestJoinInfo and later collect taps
	 * have it even offline; the detail request itself is sent only when there is a network and
	 * contentUrl is not blank.
	 */
	private void loadDetail() {
		recordView();
		activityRequest = new ArticleDetailPresenter(221, newsId, contentUrl);
		if (InfoHelper.checkNetWork(context) && !StringUtils.isBlank(contentUrl)) {
			activityRequest.setDetailView(NewsActivityDetailActivity.this);
			activityRequest.setFavoriteView(NewsActivityDetailActivity.this);
			activityRequest.prepareArticle();
		}
		loadCommentCount();
		requestJoinInfo();
	}

	private void recordView() {

		if (CollectHelper.isEnabled(context)) {
			CollectHelper.addReadRecord(activity, context, newsId);
		}

	}

	/**
	 * Asks the presenter for the favourite state of newsId, using the same requestType as the
	 * collect request.
	 */
	private void requestJoinInfo() {

		activityRequest.queryCollected(app.favoriteBaseUrl, newsId, ReaderApplication.siteId, requestType);
	}

	/**
	 * The checks run in order: not started, ended, full, then open. Only the open case shows the
	 * join icon and the theme background. For example, an ended campaign is gray even when sign-up
	 * was also full.
	 */
	private void updateJoinState() {
		if (activityBean.getStatusIndex() == ActivityBean.ACTIVITY_STATUS_NOTSTART) {
			joinIcon.setVisibility(View.GONE);
			joinActivity.setText("活动未开始");
			commentActivity.setText("活动未开始");
			joinLayout.setBackgroundResource(R.color.gray);
		} else if (ActivityBean.ACTIVITY_STATUS_OVER == activityBean.getStatusIndex()) {
			joinIcon.setVisibility(View.GONE);
			joinActivity.setText("活动已结束");
			commentActivity.setText("活动已结束");
			joinLayout.setBackgroundResource(R.color.gray);
		} else if (isSignupFull) {
			joinIcon.setVisibility(View.GONE);
			joinActivity.setText("报名人数已满");
			commentActivity.setText("报名人数已满");
			joinLayout.setBackgroundResource(R.color.gray);
		} else {
			joinIcon.setVisibility(View.VISIBLE);
			joinActivity.setText("我要报名");
			commentActivity.setText("我要报名");
			joinLayout.setBackgroundResource(R.color.theme_color);
		}
	}

	/**
	 * Full when the number of participants has reached the target. With a target of "50", 49
	 * participants leaves sign-up open and 50 closes it. If the target does not parse,
	 * isSignupFull keeps its earlier value.
	 */
	private void checkSignupFull() {
		try {
			Integer targetNum = Integer.valueOf(activityDetail.targetNum);// 活动报名上限
			if (targetNum > activityDetail.participatorNum) {
				// 活动未报名满
				this.isSignupFull = false;
			} else {
				this.isSignupFull = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The WebView stays hidden behind webViewInit until loading reaches 100 percent. The listeners
	 * are installed before loadDetail starts any request, so the template load that onDetailLoaded
	 * later triggers goes through them.
	 */
	private void initWebView(final int set) {

		webView.clearCache(true);
		webView.setVisibility(View.INVISIBLE);
		webViewInit.setVisibility(View.VISIBLE);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The font size is applied here and not earlier, because changeFontSize calls a
				// script function that exists only in the loaded page. A view event is reported
				// each time a load reaches 100.
				if (newProgress == 100) {
					BigDataReporter.getInstance(app).submitViewEvent(newsId + "", fullNodeName);
					webViewInit.setVisibility(View.GONE);
					if (showWebView) {
						webView.setVisibility(View.VISIBLE);
					}
					applyFontSize();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// 隐藏ProgressBar
				showLoading(false);
				// 显示WebView
				showContent(true);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				webViewInit.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("NewsActivityDetailActivity", "shouldOverrideUrlLoading url = " + url);
				if (StringUtils.isBlank(url)) {
					return true;
				}

				if (url.startsWith("http://") || url.startsWith("https://") || (url.startsWith("file://") && isAppFileUrl(url))) {
					Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivity-shouldOverrideUrlLoading-url-" + url);
					webView.loadUrl(url);
				}

				if (url.contains("share://")) {
					// "wechatmoments" is tested before "wechat" because the shorter name is
					// contained in the longer one.
					if (url.contains("wechatmoments")) {
						share(WechatMoments.NAME);
					} else if (url.contains("wechat")) {
						share(Wechat.NAME);
					} else if (url.contains("qzone")) {
						share(QQ.NAME);
					} else if (url.contains("sinaweibo")) {
						share(SinaWeibo.NAME);
					}
					return true;
				}

				// 拦截手机号码是标记自己操作的
				if (true == handleUrlScheme(url)) {
					return true;
				}
				if (url.contains("video")) {// 视频处理
					if (url.indexOf("http") != -1) {
						String videoUrl = url.substring(url.indexOf("http"));
						Uri uri = Uri.parse(videoUrl);
						Intent intent = new Intent();
						intent.setClass(NewsActivityDetailActivity.this, VideoViewActivity.class);
						intent.putExtra("url", videoUrl);
						startActivityForResult(intent, 202);
					} else {
						ToastUtil.showShortToast(context, "视频路径或格式错误");
					}
				}

				return true;
			}
		});

		webView.setOnTouchListener(new BaseActivity.TouchListener());
		if (webView != null) {
			webView.loadUrl("javascript:funFromjs()");
		}
		loadDetail();
	}

	/**
	 * Canonical paths resolve ".." and links before the comparison. The trailing separator keeps a
	 * sibling folder such as files2 from matching the files directory.
	 */
	private boolean isAppFileUrl(String url) {
		try {
			String path = Uri.parse(url).getPath();
			if (path == null) {
				return false;
			}
			String base = getApplicationContext().getFilesDir().getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String decodeUrl(String url) {
		try {
			return URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	private boolean handleUrlScheme(String url) {
		String result = decodeUrl(url);
		JSONObject jsonObj = null;

		url = result.replace("file:///", "");
		if (result.startsWith("http")) {
			return true;
		}
		try {
			jsonObj = new JSONObject(url);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		if (jsonObj == null)
			return false;

		String clickMap = null;
		String clickTel = null;
		try {
			clickMap = jsonObj.getString("map");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			clickTel = jsonObj.getString("numbers");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (clickMap != null) {
			return true;
		} else if (clickTel != null) {
			String[] mPhone = clickTel.split(",");
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone[0])));
			return true;
		}
		return false;
	}

	/** 获取字体大小值 */
	protected void applyFontSize() {

		// The key is per site. A missing, empty or "null" value falls back to 0.
		String fontSizeStr = CacheManager.getInstance(this).getString("detailFontSize_siteID_" + ReaderApplication.siteId);
		if (fontSizeStr != null && !"".equalsIgnoreCase(fontSizeStr) && !"null".equalsIgnoreCase(fontSizeStr)) {
			fontSize = Integer.parseInt(fontSizeStr);
		} else {
			fontSize = 0;
		}
		changeFontSize(fontSize);

	}

	/** 加载评论数量 */
	public void loadCommentCount() {
		// 文章评论数异步加载
		ArticleService.getInstance().getDiscussCount(app.apiBaseUrl, newsId, commentSource, new ApiCallback<String>() {
			@Override
			public void onSuccess(String results) {
				// An empty result leaves the count that initData showed; a failure shows 0.
				if (results != null && results.length() > 0) {
					commentNumText.setText(results);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				if (commentNumText != null) {
					commentNumText.setText("0");
				}
			}

			@Override
			public void onStart() {
			}
		});
	}

	@Override
	protected void saveFontSize(int fontSize) {

		Map<String, Object> appSettingsInfoMap = new HashMap<String, Object>();
		appSettingsInfoMap.put("contentViewFontSize", fontSize);
		// 把字体大小更新到sharedPreferences中
		PreferenceUtils.saveAll(preferences, appSettingsInfoMap);
		CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, fontSize + "");

	}

	@Override
	public void showContent(boolean visible) {
		mLayoutNewDetal.setVisibility(visible ? View.VISIBLE : View.GONE);

	}

	@Override
	public void setCollected(boolean isFavor) {
		collectBtn.setClickable(true);
		cancleCollectBtn.setClickable(true);
		if (isFavor) {
			isCollected = true;
			collectState = 1;
			collectBtn.setVisibility(View.GONE);
			cancleCollectBtn.setVisibility(View.VISIBLE);
		} else {
			isCollected = false;
			collectState = 0;
			collectBtn.setVisibility(View.VISIBLE);
			cancleCollectBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCollectCheckStarted() {
		collectBtn.setClickable(false);
		cancleCollectBtn.setClickable(false);
	}

	public void openComment(boolean isInput) {

		Intent intent = new Intent(context, CommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isInput", isInput);// 点击评论的时候isInput评论信息框就是弹出的

		bundle.putInt("newsid", newsId);
		bundle.putInt("source", commentSource);
		bundle.putString("sourceType", "6");

		bundle.putString("imageUrl", activityBean.getImageUrl());
		bundle.putString("title", activityBean.getTitle());
		bundle.putInt("type", 0);
		bundle.putBoolean("isPdf", false);

		bundle.putString("fullNodeName", fullNodeName);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void share(String platformName) {
		BigDataReporter.getInstance(app).submitShareEvent(newsId + "", fullNodeName);
		EventReporter.getInstance(app).reportEventType2(newsId + "", fullNodeName);
		if (activityDetail != null) {
			String shareUrl = app.activityShareUrl + "/" + newsId;
			String title = activityDetail.title;
			Object description = activityDetail.subtitle;

			if (description != null) {
				try {
					description = description.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ShareHelper.getInstance(this).showShareWithPlatform(activityDetail.title, activityDetail.content, "", "", shareUrl, platformName);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// webView is set to null after destroy, so the null checks in changeFontSize and
		// loadTemplate skip any late call.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_activity_detail;
	}

	@Override
	protected boolean shouldShowTitleBar() {
		return false;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected void onRestoreData(Bundle savedInstanceState) {

	}

	@Override
	protected void initData() {
		context = this;

		Intent i = getIntent();
		i.setData(CollectProvider.CONTENT_URI);
		i.setAction(Intent.ACTION_INSERT);

		app = (ReaderApplication) this.getApplication();

		// SharedPreferences
		preferences = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);

		Bundle extras = i.getExtras();
		this.newsId = extras.getInt("theNewsID");
		fullNodeName = extras.getString("fullNodeName");
		commentCount = extras.getInt("thecommentCount", 0);
		commentNumText.setText("" + commentCount);
		entryType = extras.getInt("entryType");
		articleType = extras.getString("articleType");
		// entryType 1 swaps the comment bar for the commentActivity text.
		if (entryType == 1) {
			commentActivity.setVisibility(View.VISIBLE);
			findViewById(R.id.comment_layout).setVisibility(View.GONE);
		}
		activityBean = (ActivityBean) extras.getSerializable("data");

		updateJoinState();

		if (StringUtils.isBlank(activityBean.getTheContentUrl())) {
			// With no content URL on the bean, the detail URL is built from siteID and fileId. The
			// current time in milliseconds is added, so each request uses a different URL.
			contentUrl = app.apiBaseUrl + "activityDetail?siteID=" + ReaderApplication.siteId + "&fileId=" + activityBean.getFileId() + "&time=" + System.currentTimeMillis();
		} else {
			contentUrl = activityBean.getTheContentUrl();
		}

		if (extras.containsKey("thecommentCount")) {
		}
		Log.i("NewsActivityDetailActivity", "NewsContentViewActivity==theNewsID=initParams=" + newsId);
		String fullNodeNameStr = extras.getString("fullNodeName");
		if (!StringUtils.isBlank(fullNodeNameStr)) {
			this.fullNodeName = fullNodeNameStr;
		}

		// Starting value from the preferences; applyFontSize replaces it from the cache once the
		// page loads.
		fontSize = this.preferences.getInt("contentViewFontSize", defaultFontSize);

		MobclickAgent.onEvent(context, "newsView");
		showLoading(true);
		showContent(false);
		initWebView(0);
	}

	@Override
	protected void initViews() {
		window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		ActivitySubmitPresenter signupPresenter = new ActivitySubmitPresenter(this, app);

		SharedPreferences mShareUserPref = getSharedPreferences("sharedImagePath", Context.MODE_PRIVATE);
		account = loadAccount();

		if (account != null && account.getMember() != null) {
			account.getMember().getUsername();
		}
		activity = this;
		context = this;
		loadAccount();

		webView = new WebView(this);
		mLayoutNewDetal.addView(webView);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (mDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}

		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on because font size and funFromjs are run through javascript: URLs.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(TextSize.NORMAL);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webView中缓存

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultZoom(zoomDensity);

		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webView.setScrollbarFadingEnabled(false);

		// On API 16 and above, pages loaded from file URLs may read other file and network
		// resources, which the local template needs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(true);
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		if (ReaderApplication.isLoggedIn) {
			app.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		}

	}

	@Override
	public void showLoading(boolean visible) {
		nfProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);

	}

	@Override
	protected void changeFontSize(int fontSize) {

		String paramsValue = "javascript:changeFontSize('" + fontSize + "')";
		if (webView != null)
			webView.loadUrl(paramsValue);
	}

	@Override
	public void onDetailLoaded(Object data) {
		this.activityDetail = (ActivityDetailResponse) data;
		activityBean.setStartTime(activityDetail.startTime);
		activityBean.setEndTime(activityDetail.endTime);
		checkSignupFull();
		updateJoinState();
		loadTemplate();
	}

	@Override
	public void showError(boolean refresh, Throwable error) {

	}

	@Override
	public void showMessage(String warning) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showSubmitResult(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			switch (result) {
			case "true":
				if (signupPopup != null && signupPopup.isShowing()) {
					signupPopup.dismiss();
				}
				Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
				break;
			case "false":
				Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCollectResult(String info) {
		if (!StringUtils.isBlank(info) && "true".equals(info)) {
			BigDataReporter.getInstance(app).submitCollectEvent(newsId + "", fullNodeName);// 上报收藏事件
			MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);
			if (isCollected) {
				ToastUtil.showShortToast(context, "已从我的收藏中移除");
				collectBtn.setVisibility(View.VISIBLE);
				cancleCollectBtn.setVisibility(View.GONE);
				isCollected = false;
				collectState = 0;
			} else {
				ToastUtil.showShortToast(context, "收藏成功");
				collectBtn.setVisibility(View.GONE);
				cancleCollectBtn.setVisibility(View.VISIBLE);
				isCollected = true;
				collectState = 1;
				MobclickAgent.onEvent(context, "add2Fav");
			}

		} else {
			ToastUtil.showShortToast(context, "收藏接口异常");
		}
		collectPending = false;
	}

	public void onItemClick(View pView) {

	}

}
