/*
 * Shows one news article inside a WebView, with a companion Service whose running time follows the
 * activity. The activity starts the service in initViews and stops it in onDestroy; the service
 * only logs start requests and cannot be bound. loadNews hands loading to a presenter that has
 * this activity as its view, and onDetailLoaded receives the response and picks a local HTML
 * template. WebView callbacks then reveal the page and apply the cached font size through
 * JavaScript. Taps inside the page are intercepted and routed to other screens, while the bottom
 * bar drives collect, praise, comment and share, each guarded against fast repeat clicks.
 */
package com.galvovex.product.digital.epaper.ui;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.VideoViewActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.galvovex.product.digital.epaper.presenter.NewsDetailPresenter;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.PreferenceUtils;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.api.CollectRepository;
import com.galvovex.product.newsdetail.api.NewsDetailInfo;
import com.galvovex.product.newsdetail.api.PraiseRepository;
import com.galvovex.product.newsdetail.listener.ResultListener;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ToastUtil;

import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻详细页面
 */
public class EpaperNewsDetailService extends Service {

	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("NewsDetailService", "onStartCommand start id " + startId + " : "
				+ intent);
		// START_NOT_STICKY tells the system not to recreate the service if its process is killed;
		// the activity starts it again in its next initViews.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null refuses binding, so the service can only be started and stopped.
		return null;
	}
	
	/**
	 * Acts as the presenter's view, set in loadNews, and as an EventBus subscriber between
	 * initViews and onDestroy.
	 */
	public static class EpapaerNewsDetailActivity
			extends BaseActivity
			implements ResultListener
	{
		public void onItemClick(View v)
		{
		}
		
		
		
		
		/**
		 * Created on the first loadNews and reused by later retries; detached in onDestroy.
		 */
		NewsDetailPresenter presenter;
		@Override
		protected int getLayoutId()
		{
			return R.layout.activity_newdetail;
		}

		@Override
		protected boolean shouldShowTitleBar()
		{
			return false;
		}
		
		@Override
		protected boolean isSwipeBackEnabled()
		{
			return false;
		}
		
		@Override
		protected void initData(Bundle savedInstanceState)
		{
			// Restores the ids and the praise count only when the activity is recreated. On a
			// fresh start newsId and columnId stay 0, imageUrl stays null and praiseCount stays 0.
			// The keys match those handleRelatedArticle puts in its launch bundle.
			if (savedInstanceState != null)
			{
				columnId = savedInstanceState.getInt("column_id");
				newsId = savedInstanceState.getInt("news_id");
				imageUrl = savedInstanceState.getString("leftImageUrl");
				praiseCount = savedInstanceState.getInt("countPraise");
			}

		}
		
		private int newsId;// 当前新闻ID号
		private int columnId;
		private String imageUrl;
		
		// 布局对象成员
		
		private WebView webView;
		
		@Bind(R.id.layout_newdetail)
		FrameLayout mLayoutNewDetal;// 信息层，承载webview
		@Bind(R.id.content_init_progressbar)
		public MaterialProgressBar nfProgressBar;// 初始进度条
		@Bind(R.id.layout_error)
		public LinearLayout layoutError;// 刷新显示层
		// 底部变量声明
		@Bind(R.id.lldetail_back)
		public LinearLayout backBtn;// 返回按钮
		@Bind(R.id.img_btn_detail_share)
		public ImageButton shareBtn;// 分享按钮
		@Bind(R.id.img_btn_detail_collect)
		public ImageButton collectBtn;
		@Bind(R.id.img_btn_detail_collect_cancle)
		public ImageButton collectCancleBtn;
		@Bind(R.id.img_btn_comment_publish)
		public ImageButton commontBtn;
		@Bind(R.id.img_btn_commont_viewer)
		ImageButton imgBtnCommontViewer;
		@Bind(R.id.img_detail_praise)
		public ImageButton praiseBtn;
		@Bind(R.id.img_detail_praise_cancle)
		public ImageButton praiseCancleBtn;
		@Bind(R.id.tv_detail_praise_num)
		public TextView praiseNumTV;
		@Bind(R.id.layout_detail_bottom)
		public RelativeLayout layoutBottom;
		/**
		 * Never incremented here; after a local praise the label shows praiseCount + 1 instead.
		 */
		private int praiseCount = 0;
		/**
		 * Opened in initViews; saveFontSize writes into it.
		 */
		private SharedPreferences prefs;
		
		@Override
		protected void initData()
		{
			// Starts with the spinner showing and the page layer hidden; onPageFinished reverses
			// both.
			showLoading(true);// 加载初始进度条
			showContent(false);
			// The repositories are keyed by the news id as a string, for example newsId 42 becomes
			// "42".
			boolean isCollected = CollectRepository.getInstance().isCollected(""+newsId);
			updateCollectView(isCollected);
			isPraised = PraiseRepository.getInstance().isPraised("" + newsId);
			updatePraiseView(isPraised);
			// If this article is praised locally, one is added for the user's own praise:
			// praiseCount 5 shows "6", otherwise "5".
			praiseNumTV.setText(isPraised ? ("" + (praiseCount + 1)) : ("" + praiseCount));
			syncCollectState();
			loadNews();
		}
		
		private void syncCollectState()
		{
			// Records the read only when CollectHelper reports the feature as enabled for this
			// activity.
			if (CollectHelper.isEnabled(activity))
			{
				CollectHelper.addReadRecord(
						this,
						activity,
						newsId);
			}
		}
		
		@Override
		protected void initViews()
		{
			// Starts the companion service; onDestroy stops it with an equal intent.
			Intent service  = new Intent(this, EpaperNewsDetailService.class);
			startService(service);
			prefs = getSharedPreferences("readerMsg",MODE_PRIVATE);
			// EventBus.register requires at least one @Subscribe method on this class, which
			// getData supplies; onDestroy unregisters.
			EventBus.getDefault().register(this);
			// The bottom bar stays hidden until the first page finishes loading.
			layoutBottom.setVisibility(View.GONE); 
			// The WebView is built in code and added to mLayoutNewDetal at the end of this method.
			// onDestroy destroys it and clears the reference.
			webView = new WebView(this);
			int nSize = getResources().getDisplayMetrics().densityDpi;
			WebSettings.ZoomDensity zoomDensity;
			// Maps screen density to the WebView's default zoom: 120 dpi gives CLOSE, 160 gives
			// MEDIUM and 240 gives FAR. Any other value, such as 320 or 480, falls to MEDIUM.
			switch (nSize)
			{
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			default:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			}
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);// 设置允许js
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 字号大小
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式不使用缓存
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新窗口
			webSettings.setDomStorageEnabled(true);// 启用dom storage api
			webSettings.setDefaultZoom(zoomDensity);// 设置缩放比例
			webSettings.setAllowFileAccess(true);
			webSettings.setAllowContentAccess(true);
			// These two setters exist only from API 16, hence the version check. They stop pages
			// loaded from file: URLs from reading other files or origins, while general file and
			// content access stays on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				webSettings.setAllowFileAccessFromFileURLs(false);
				webSettings.setAllowUniversalAccessFromFileURLs(false);
			}
			webView.setScrollbarFadingEnabled(false);// 滚动条不自动隐藏
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(
						WebView view,
						int newProgress)
				{
					super.onProgressChanged(
							view,
							newProgress);
					// A full load means the template is in place, so its changeFontSize function
					// can be called with the cached size.
					if (newProgress == 100)
					{
						Log.i(
								TAG,
								TAG + "-onProgressChanged-");
						// 获取字体大小,并设置字体大小
						loadFontSize();
					}
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(
						WebView view,
						String url)
				{
					super.onPageFinished(view, url);
					// The only place that undoes the hidden state set by initViews and initData:
					// it shows the bar, hides the spinner and reveals the page.
					layoutBottom.setVisibility(View.VISIBLE);
					showLoading(false);
					showContent(true);
					Log.i(TAG, TAG + "-onPageFinished-");

				}

				@Override
				public void onReceivedError(
						WebView view,
						WebResourceRequest request,
						WebResourceError error)
				{
					super.onReceivedError(view, request, error);
					Log.i(TAG, TAG + "-onReceivedError-");
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(
						WebView view,
						String url)
				{
					// Blank URLs are swallowed so that nothing loads.
					if (StringUtils.isBlank(url))
					{
						return true;
					}
					// Web links load in this same WebView rather than being handed elsewhere.
					if (url.startsWith("http://") || url.startsWith("https://"))
					{
						webView.loadUrl(url);
						return true;
					}
					// 处理相关文章链接
					if(handleRelatedArticle(url)){
						return true;
					}
					String httpURL = null;// 从链接中解析出的图片网址

					// A URL reaching this point is neither a web link nor a related-article link.
					// One containing "image" or "video" opens a viewer; any other is dropped by
					// the final return true.
					if (url.contains("image"))
					{
						// 显示新闻图片
						Intent imageIntent = new Intent();
						Bundle imageBundle = new Bundle();
						String[] detailImages = url.split("http:");

						if (detailImages.length > 0)
						{
							httpURL = "http:"
									+ detailImages[detailImages.length - 1];
						}
						Log.i(
								TAG,
								TAG + "image--httpURL:" + httpURL);
						// Posted sticky so the event stays available to subscribers that register
						// after this call. The intent started below carries no extras of its own.
						EventBus.getDefault().postSticky(
								new NewsDetailInfo(
										newsId,
										true,
										newsResponse.title,
										getImagePosition(httpURL),
										newsResponse.images.get(0).imagearray,
										3,
										newsResponse));
						imageIntent.setClass(
								activity,
								ImageViewActivity.class);
						activity.startActivity(imageIntent);
					}
					else if (url.contains("video"))
					{
						// 视频播放方式
						Uri uri = Uri.parse(url.substring(url.indexOf("http")));
						Intent intent = new Intent();
						intent.setClass(EpapaerNewsDetailActivity.this,VideoViewActivity.class);
						intent.putExtra("url",url.substring(url.indexOf("http")));
						startActivity(intent);

					}

					return true;// 返回true,代表WebView拦截url，自己操作，false,代表由webview自行处理url，
				}
			});

			if (webView != null)
			{
				webView.loadUrl("javascript:funFromjs()");
			}


			mLayoutNewDetal.addView(webView);
		}
		
		public void loadNews()
		{
			// 加载文章内容
			if (presenter == null)
			{
				presenter = new NewsDetailPresenter(columnId,
						newsId);
				presenter.setView(this);
			}
			presenter.loadNews();
		}
		
		@Override
		public void showError(
				boolean show,
				Throwable error)
		{
			// Only toggles the retry layer; tapping that layer calls loadNews through onClick.
			layoutError.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		
		@Override
		public void showMessage(String msg)
		{
			ToastUtil.show(this,msg);
		}
		
		@Override
		protected String getTitleText()
		{
			return null;
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Tears down what setup created. It detaches the presenter, destroys the WebView and
			// nulls the reference so that changeFontSize skips it, unregisters from EventBus,
			// releases the ShareHelper and stops the companion service.
			if (presenter !=null){
				presenter.detach();
			}
			if (webView != null) {
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
			EventBus.getDefault().unregister(this);
			ShareHelper.getInstance(this).release();
			stopService(new Intent(this, EpaperNewsDetailService.class));
		}

		public void updateCollectView(boolean isCollected)
		{
			// Exactly one of the two collect buttons is visible at a time; true shows the cancel
			// button.
			collectBtn.setVisibility(isCollected ? View.GONE : View.VISIBLE);
			collectCancleBtn.setVisibility(isCollected ? View.VISIBLE : View.GONE);
		}

		public void updatePraiseView(boolean isPraised)
		{
			praiseBtn.setVisibility(isPraised ? View.GONE : View.VISIBLE);
			praiseCancleBtn.setVisibility(isPraised ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onBackPressed()
		{
			super.onBackPressed();
			finish();
		}

		/**
		 * Every listed id has a case below. Each case first asks ClickGuard and returns if the
		 * click came too soon after the previous one, on top of the binder's debouncing.
		 */
		@OnClick({R.id.layout_error, R.id.lldetail_back, R.id.img_btn_detail_share, R.id.img_btn_detail_collect,
				R.id.img_btn_detail_collect_cancle, R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer,
				R.id.img_detail_praise, R.id.img_detail_praise_cancle})
		public void onClick(View view)
		{
			// 每个按钮都先过滤重复点击
			switch (view.getId())
			{
			case R.id.img_btn_comment_publish:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				openComment(true);
				break;
			case R.id.img_btn_commont_viewer:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				openComment(false);
				break;
			case R.id.img_btn_detail_collect:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				dealCollect(true);
				break;
			case R.id.img_btn_detail_collect_cancle:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				dealCollect(false);
				break;
			case R.id.img_btn_detail_share:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				share();
				break;
			case R.id.img_detail_praise:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				// The praise button sends a request only when no praise is recorded yet.
				if (!isPraised)
				{
					dealPraise(true);
				}
				break;
			case R.id.img_detail_praise_cancle:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				// This button does not remove the praise; dealPraise(false) only shows a notice.
				dealPraise(false);
				break;
			case R.id.layout_error:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				loadNews();
				break;
			case R.id.lldetail_back:
				if (ClickGuard.isFastClick())
				{
					return;
				}
				finish();
				break;
			default:
				break;
			}
		}

		/**日报数据*************************************/

		public String templateType;// 模板类型
		private EpaperNewsDetailResponse newsResponse;
		/**
		 * Static, so the last template path chosen is shared by every instance of this activity.
		 */
		private static String templateUrl = "";
		private boolean isPraised = false;
		/**
		 * True while a praise request is in flight; both callbacks reset it.
		 */
		private boolean isPraising = false;
		private int fontSize;

		@Override
		public void onDetailLoaded(Object data) {
			// Later handlers for share, collect, comment, image links and related links read their
			// data from this response.
			newsResponse = (EpaperNewsDetailResponse) data;
			// 根据模板类型选择本地模板文件
			String baseUrl = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
			// templateType "65" selects food_template.html, "70" selects
			// content_template_gift.html, and null or any other value selects
			// content_template.html, all under the app's files directory.
			if (templateType != null && templateType.equals("65")) {
				templateUrl = baseUrl + "food_template.html";
			} else if (templateType != null && templateType.equals("70")){
				templateUrl = baseUrl + "content_template_gift.html";
			}else{
				templateUrl = baseUrl + "content_template.html";
			}
			if (webView != null
					&& templateUrl != null
					&& !templateUrl
					.trim().equals(""))
			{
				// Loading the template is what triggers onProgressChanged and onPageFinished,
				// which apply the font size and reveal the page.
				webView.loadUrl(templateUrl);
			}
		}

		/* 设置当前字体大小 */
		@Override
		protected void changeFontSize(int nSize) {
			// For example, nSize 2 produces javascript:changeFontSize('2'), which runs in the
			// loaded page.
			String strJavascript =
					"javascript:changeFontSize('" + nSize + "')";
			if (webView != null)
				webView.loadUrl(strJavascript);

		}
		/**
		 * webview详情页显示字号处理
		 */



		/**
		 * 加载字号,本地是否有存储字号
		 */
		private void loadFontSize() {
			// The key is per site: siteId 3 reads "detailFontSize_siteID_3", the same key that
			// saveFontSize writes.
			String sizeInString =
					CacheManager.getInstance(this).getString(
							"detailFontSize_siteID_" + ReaderApplication.siteId);
			// Null, empty or the text "null" in any case mean nothing is stored, and the size
			// falls back to 0.
			if (sizeInString != null && !"".equalsIgnoreCase(sizeInString) && !"null".equalsIgnoreCase(sizeInString)) {
				fontSize = Integer.parseInt(sizeInString);
			} else {
				fontSize = 0;
			}
			changeFontSize(fontSize);
		}

		/**
		 * 存储字号
		 */
		@Override
		protected void saveFontSize(int fontSize) {
			// Written twice: to the "readerMsg" preferences under contentViewFontSize, and to the
			// cache under the per-site key that loadFontSize reads on the next full page load.
			HashMap<String, Object> values =
					new HashMap<String, Object>();
			values.put(
					"contentViewFontSize",
					fontSize);
			PreferenceUtils.saveAll(prefs, values);
			// 缓存字体大小
			CacheManager.getInstance(this).put(
					"detailFontSize_siteID_" + ReaderApplication.siteId,
					"" + (fontSize));
		}

		@Override
		public void showLoading(boolean show) {
			nfProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		@Override
		public void showContent(boolean show) {
			mLayoutNewDetal.setVisibility(show ? View.VISIBLE : View.GONE);
		}



		/*图片相关操作*/

		/**
		 * 根据当前图片url获取其在图片集合中的位置
		 *
		 * @param imageURL 当前图片url
		 * @return 从1开始的位置，未找到时为0
		 */
		private int getImagePosition(String imageURL) {
			// Returns a 1-based index into the first image set, or 0 when no entry matches. A URL
			// equal to the third entry's imageUrl gives 3, and entries with a null imageUrl never
			// match.
			int current_position = 0;
			for (int imagePosition = 0; imagePosition < newsResponse.images.get(0).imagearray.size(); imagePosition++) {
				String images = newsResponse.images.get(0).imagearray.get(imagePosition).imageUrl;
				if (images != null && images.equals(imageURL)) {
					current_position = imagePosition + 1;
					Log.i(TAG, TAG + "-getDetailImagesPosition-current_position:" + current_position);
					break;
				}
			}
			return current_position;
		}

		public void share() {
			// Does nothing until onDetailLoaded has stored a response; the third argument is
			// always an empty string.
			if (newsResponse != null) {
				ShareHelper share = ShareHelper.getInstance(this);
				share.showShare(
						newsResponse.title,
						newsResponse.subtitle.toString(),
						"",
						imageUrl, newsResponse.shareUrl);
			}
		}

		public void dealCollect(boolean option)
		{
			// When adding, the buttons follow the result, so a failed add keeps the collect button
			// shown. When removing, a successful removal shows the collect button again, while the
			// notice is the same either way.
			boolean isOperationSucess = false;// 记录操作（收藏/取消收藏）是否成功
			if (option)
			{
				isOperationSucess = CollectRepository.getInstance().addCollect(
						newsResponse.title,
						imageUrl,
						newsResponse.fileId,
						"" + columnId,
						"63");

				updateCollectView(isOperationSucess);
				ToastUtil.show(activity, isOperationSucess ? "收藏成功" : "收藏失败");
			}
			else
			{
				isOperationSucess = CollectRepository.getInstance().removeCollect("" + newsId);
				updateCollectView(!isOperationSucess);
				ToastUtil.show(activity, "取消收藏");
			}
		}

		public void openComment(boolean isinput) {
			// isinput is true from the publish button and false from the viewer button; source and
			// type are always 0.
			Intent mIntent = new Intent(activity, CommentActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("isInput", isinput);
			mBundle.putInt("newsid", newsId);
			mBundle.putInt("source", 0);
			mBundle.putInt("type",0);
			mBundle.putString("imageUrl", imageUrl);
			mBundle.putString("title",newsResponse.title);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}

		public boolean handleRelatedArticle(String url) {
			// Any URL containing "relatedarticle" is consumed. It returns true even when the id is
			// empty or matches no related entry.
			if (url.contains("relatedarticle")) {
				int subPosition = 18;
				// Drops the first 18 characters and the last 3. A 25-character URL yields
				// characters 18 to 21, a 4-character id.
				String relatedId = url.substring(subPosition, url.length() - 3);
				Log.i(TAG, TAG + "-relatedarticleID:" + relatedId);
				if (relatedId != null && !relatedId.equals("")) {
					int id = Integer.valueOf(relatedId);
					if (id >= -1) {
						EpaperNewsDetailResponse.RelatedEntity relatedBean = null;
						// Takes the first related entry whose relId equals the parsed id.
						for (int i = 0; i < newsResponse.getRelated().size(); i++) {
							if (newsResponse.getRelated().get(i).getRelId() == id) {
								relatedBean = newsResponse.getRelated().get(i);
								break;
							}
						}
						if (relatedBean != null) {
							Bundle bundle = new Bundle();
							Intent intent = new Intent();
							// articleType 4 opens the entry's URL in LinkWebViewActivity, 1 opens
							// ImageViewActivity, and any other value opens another instance of
							// this activity. The last two pass column 0 and praise count 0.
							if (relatedBean.getArticleType() == 4) {
								bundle.putString("URL", relatedBean.getRelUrl());
								bundle.putString("title", relatedBean.getTitle());
								bundle.putInt("theNewsID", relatedBean.getRelId());
								bundle.putBoolean("isHasShare", true);
								intent.setClass(activity, LinkWebViewActivity.class);
							} else {
								if (relatedBean.getArticleType() == 1) {
									//组图
									bundle.putInt("column_id", 0);
									bundle.putInt("news_id", relatedBean.getRelId());
									bundle.putInt("countPraise", 0);
									intent.setClass(activity, ImageViewActivity.class);
								} else {
									//正常文章
									bundle.putInt("column_id", 0);
									bundle.putInt("news_id", relatedBean.getRelId());
									bundle.putInt("countPraise", 0);
									intent.setClass(activity, EpapaerNewsDetailActivity.class);
								}
							}
							intent.putExtras(bundle);
							startActivity(intent);
						}
						return true;
					}
				}
				return true;
			}
			return false;
		}

		public void dealPraise(boolean option)
		{
			if (option)
			{
				// Ignores a second praise while one request is still pending.
				if (isPraising)
					return;
				isPraising = true;
				Account account = getAccount();
				Log.i(TAG, TAG + "-account-" + (account != null ? "present" : "null"));

				// Sends uid "0" when there is no account.
				ArticleService
						.getInstance()
						.postEvent(
								account != null ? account.getMember().getUid() : "0",
								"" + newsId,
								new ApiCallback<String>() {
									@Override
									public void onSuccess(String t)
									{
										isPraising = false;
										Log.i(TAG, TAG + "-dealPrise-onSuccess:" + t);

										// Only the exact reply "true" counts as success. The
										// praise is then recorded locally, the buttons swap and
										// the label shows praiseCount + 1.
										if (t != null && t.equals("true"))
										{
											isPraised = PraiseRepository
													.getInstance()
													.addPraise("" + newsId);
													updatePraiseView(isPraised);
													ToastUtil.show(activity,getResources().getString(R.string.prise_sucess));
													praiseNumTV.setText(""
															+ (praiseCount + 1));
										}
										else
										{
											ToastUtil.show(activity,getResources().getString(R.string.prise_failed));
										}
									}
									
									@Override
									public void onStart() {

									}

									@Override
									public void onFailure(String t)
									{
										isPraising = false;
										Log.i(TAG, TAG + "-dealPrise-onFail:" + t);
										ToastUtil.show(activity, getResources().getString(R.string.prise_failed));
									}
								});
			}
			else
			{
				ToastUtil.show(activity,"您已经点过赞了");
			}

		}
		
		/**
		 * An empty handler that exists so that EventBus.register in initViews finds a subscriber
		 * method on this class.
		 */
		@Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
		public void getData(NewsDetailInfo newsDetailInfo) {
		}
		
	}
	
	
}
