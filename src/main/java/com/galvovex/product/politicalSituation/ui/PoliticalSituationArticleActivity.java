/*
 * Shows one political figure's profile and a paged list of related news for a column. onCreate
 * reads the intent, binds views, fills the header from the passed-in map, starts a background
 * fetch of the resume text, selects the related-news tab and starts LoadArticleTask for the first
 * page of 20 items. Reaching the list bottom calls loadMoreNews, which downloads the next page on
 * a thread, appends it to the list held in NewsListCache, then checks for a further page to decide
 * whether the footer stays. The paging cursor (lastFileId, loadedCount), the hasMore flag and the
 * loaded flag are fields shared by these tasks and the tab handlers.
 */
package com.galvovex.product.politicalSituation.ui;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.cache.NewsListCache;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.KeywordHighlighter;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 政情专栏显示文章明细详情信息画面
 */
public class PoliticalSituationArticleActivity extends BaseActivity {
	private final String logTag = "PoliticalSituationArticleActivity";

	private ImageView photoView;
	private TextView nameView;
	private TextView infoView;
	private TextView jobView;
	private ScrollView contentScroll;
	private TextView resumeTab;
	private TextView relatedNewsTab;
	private TextView contentView;
	private LinearLayout noDataLayout;
	private String duty;
	private String imageUrl;
	private NfProgressBar progressBar;

	/**
	 * Profile map passed under the intent key "thisMap". readIntent replaces it wholesale, so it
	 * becomes null when the extra is absent; loadDetail checks for both null and empty.
	 */
	private HashMap<String, String> thisMap = new HashMap<>();
	private RelatedNewsAdapter relatedNewsAdapter;
	/**
	 * First page as read back from NewsListCache. The related-news tab uses its size to decide
	 * whether to show the empty-state layout.
	 */
	private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();

	/**
	 * Stays -1 unless the intent carries "politicalsituationId". It is passed to every list fetch
	 * and used as the cache key.
	 */
	private int columnId = -1;
	/**
	 * The fileId of the last loaded item, sent as the paging cursor. For example, if the last
	 * item's fileId is "987", the next request passes 987.
	 */
	private int[] lastFileId = { 0 };
	/**
	 * How many items are loaded so far, sent with the cursor on each page request.
	 */
	private int[] loadedCount = { 0 };
	/**
	 * Written on background threads by the next-page check. Read in onPostExecute to decide
	 * whether the footer stays attached.
	 */
	private boolean hasMore = false;
	private FooterView footerView = null;

	private ListViewOfNews relatedNewsList;
	private List<String> keywords = null;
	/**
	 * False until LoadArticleTask finishes. The related-news tab uses it to choose between the
	 * spinner and the empty state.
	 */
	private boolean loaded = false;

	private String parentColumnName;
	private LinearLayout leftButton;

	private SharedPreferences fontPrefs;
	private String contentUrl;
	private int parentColumnId;

	private String fetchedContent;
	private String fullNodeName;

	@Override
	@SuppressLint("InlinedApi")
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both base-class fields point at this activity. Later code uses them as the context for
		// inflation, Glide, caches and intents.
		this.appContext = this;
		this.activity = this;

		readerApp = (ReaderApplication) activity.getApplication();

		fontPrefs = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		fontPrefs.getInt("fontSytle", 0);

		// The order matters. readIntent fills thisMap and columnId before loadDetail reads them,
		// and the views must be bound before loadDetail and showDefaultTab touch them.
		// showDefaultTab makes the list visible before the task starts, so onPreExecute shows the
		// spinner.
		readIntent();
		setContentView(R.layout.politicalsituation_article);
		bindViews();
		loadDetail();
		showDefaultTab();

		AsyncTask<Void, Void, Void> loadTask = new LoadArticleTask();

		// On newer SDKs plain execute() runs tasks one after another. The thread pool lets the
		// list load run alongside the resume fetch started in loadDetail instead of waiting behind
		// it.
		if (Build.VERSION.SDK_INT <= 12) {
			loadTask.execute();
		} else {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 加载更多新闻
	 * */
	@SuppressWarnings("deprecation")
	private void loadMoreNews() {
		ReaderApplication.isInitialized = true;
		// Only proceeds when the last next-page check found items; otherwise reaching the bottom
		// does nothing. hasMore is false whenever the first page was empty, so this never reaches
		// a null relatedNewsAdapter.
		if (hasMore) {
			footerView.setTextView(appContext.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);

			// The Handler binds to the looper of the thread calling loadMoreNews. handleMessage
			// therefore runs there and can update the footer and adapter.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					footerView.setTextView(appContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);

					@SuppressWarnings("unchecked")
					HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;
					ArrayList<HashMap<String, String>> lists = null;
					// Appends to the cached copy rather than to newsList, then saves the grown
					// list back under the same columnId.
					lists = NewsListCache.getList(activity, columnId);

					// The cursor advances only when the page has items. For example, with 20
					// cached and 20 new items, the saved list holds 40, loadedCount becomes 40 and
					// lastFileId becomes the fileId of the new page's last item.
					int noOfMoreNews = ArticleListParser.getNewsCount(dataMap);
					if (noOfMoreNews > 0) {
						ArrayList<HashMap<String, String>> theMoreList = ArticleListParser.parseArticles(dataMap);

						if (theMoreList != null && lists != null) {
							lists.addAll(theMoreList);
							NewsListCache.saveList(PoliticalSituationArticleActivity.this.activity, lists, columnId);
							NewsListCache.saveCount(PoliticalSituationArticleActivity.this.activity, lists.size());
						}

						readerApp.loadedNewsCount = NewsListCache.getCount(PoliticalSituationArticleActivity.this.activity);

						loadedCount[0] = readerApp.loadedNewsCount;
						if (theMoreList != null && !theMoreList.isEmpty()) {
							lastFileId[0] = Integer.parseInt(theMoreList.get(theMoreList.size() - 1).get("fileId"));
						}
					}

					// Runs even for an empty page, so the list always leaves its loading state.
					relatedNewsList.finishLoadingMore();
					relatedNewsAdapter.setData(lists);
					relatedNewsAdapter.notifyDataSetChanged();

					// Requests the following page only to learn whether it has items. The result
					// sets hasMore, which decides in onPostExecute whether the footer stays.
					AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							ArrayList<HashMap<String, String>> nextPage;
							nextPage = ArticleListParser.fetchNewsList(appContext, readerApp.apiBaseUrl, columnId,
									ReaderApplication.lastUpdateTime, lastFileId[0], loadedCount[0], 20, parentColumnId);
							if (nextPage != null && nextPage.size() > 0) {
								hasMore = true;
							} else {
								hasMore = false;
							}

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							if (!hasMore) {
								relatedNewsList.removeFooterView(footerView);
								return;
							} else {
								// A footer count of 1 means the footer is already attached, so it
								// is not added twice.
								if (relatedNewsList.getFooterViewsCount() == 1) {

								} else {
									relatedNewsList.addFooterView(footerView);
								}
							}
						}

					};
					asyncTask.execute();
				}
			};

			// The page is downloaded to storage first and then read back from
			// FileUtils.getSavePath(), so both calls must use the same column, cursor and page
			// size.
			new Thread() {
				@Override
				public void run() {

					// The return value is ignored. The downloaded page is read back from storage
					// on the next call.
					ArticleListParser.fetchNewsList(appContext, readerApp.apiBaseUrl, columnId,
							ReaderApplication.lastUpdateTime, lastFileId[0], loadedCount[0], 20, parentColumnId);

					HashMap<String, Object> dataMapNew = ArticleListParser.readNewsList(appContext, columnId,
							lastFileId[0], 20, FileUtils.getSavePath(),
							parentColumnId);
					// Hands the parsed page to the handler so that all view updates happen on the
					// handler's thread.
					Message msg = handler.obtainMessage(0, dataMapNew);
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Looks up every view and wires the bottom-reach, back and tab listeners. It must run after
	 * setContentView.
	 */
	private void bindViews() {

		new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				drawable = Drawable.createFromPath(source);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};

		// The footer starts in the loading state but is not attached here; LoadArticleTask
		// attaches or removes it.
		footerView = new FooterView(appContext);
		footerView.setTextView(appContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		photoView = (ImageView) findViewById(R.id.psarticle_photo);
		nameView = (TextView) findViewById(R.id.psarticle_username);
		infoView = (TextView) findViewById(R.id.psarticle_info);
		jobView = (TextView) findViewById(R.id.psarticle_job);

		contentScroll = (ScrollView) findViewById(R.id.psarticleresume_content_scroll);
		resumeTab = (TextView) findViewById(R.id.psarticle_resume);
		relatedNewsTab = (TextView) findViewById(R.id.psarticle_relatednews);

		contentView = (TextView) findViewById(R.id.psarticleresume_content);
		noDataLayout = (LinearLayout) findViewById(R.id.local_ps_header_no_data_ll);

		progressBar = (NfProgressBar) findViewById(R.id.politicalSituation_progressbar);
		relatedNewsList = (ListViewOfNews) findViewById(R.id.psarticlerelatenews_newslist);
		relatedNewsList.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
			@Override
			public void onBottomReached() {
				loadMoreNews();
			}
		});
		leftButton = (LinearLayout) findViewById(R.id.psarticle_left);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The resume tab swaps the highlighted tab background and text colour. It shows the resume
		// scroll view and hides the list, the empty layout and the spinner.
		resumeTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner2);
				relatedNewsTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
				resumeTab.setTextColor(getResources().getColor(R.color.white));
				relatedNewsTab.setTextColor(getResources().getColor(R.color.text_color_222));
				contentScroll.setVisibility(View.VISIBLE);
				relatedNewsList.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);

				progressBar.setVisibility(View.GONE);

			}
		});
		// The related-news tab shows the spinner until the first load finishes. The empty layout
		// appears only after a finished load returned no items.
		relatedNewsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
				relatedNewsTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner2);
				relatedNewsTab.setTextColor(getResources().getColor(R.color.white));
				resumeTab.setTextColor(getResources().getColor(R.color.text_color_222));
				contentScroll.setVisibility(View.GONE);
				relatedNewsList.setVisibility(View.VISIBLE);
				if (loaded) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}

				if (newsList.size() == 0 && loaded) {
					Log.e(logTag, logTag + "-onPostExecute-" + (loaded ? View.VISIBLE : View.GONE));
					noDataLayout.setVisibility(loaded ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * Selects the related-news tab at startup, with the same styling as its click handler. It
	 * leaves the spinner and empty layout to LoadArticleTask.
	 */
	private void showDefaultTab() {
		relatedNewsTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner2);
		resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
		relatedNewsTab.setTextColor(getResources().getColor(R.color.white));
		resumeTab.setTextColor(getResources().getColor(R.color.text_color_222));

		relatedNewsList.setVisibility(View.VISIBLE);
		contentScroll.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	private void readIntent() {
		final Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Serializable thisMapSerializable = bundle.getSerializable("thisMap");
				thisMap = (HashMap<String, String>) thisMapSerializable;

				// The id arrives as a string and is parsed with Integer.parseInt. An empty or
				// missing id leaves columnId at -1.
				String psId = bundle.getString("politicalsituationId", "");
				if (!StringUtil.isEmpty(psId)) {
					columnId = Integer.parseInt(bundle.getString("politicalsituationId"));
				}

				Log.i(logTag, "thisMap===" + thisMap);

				parentColumnName = bundle.getString("parentColumnName", "");
				parentColumnId = bundle.getInt("parentColumnId", -1);
				// Falls back to the parent column name when the extra is empty. The value is
				// forwarded to the detail screen in openNewsDetail.
				String fullNodeName = bundle.getString("fullNodeName");
				if (!StringUtil.isEmpty(fullNodeName)) {
					this.fullNodeName = fullNodeName;
				} else {
					this.fullNodeName = this.parentColumnName;
				}
				// An explicit "imageUrl" extra takes precedence over the map's imageUrl entry.
				imageUrl = bundle.getString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
				Log.i(logTag, "psImageUrl===" + imageUrl + ",imageUrl===" + MapUtils.getString(thisMap, "imageUrl"));
			}
		}

	}

	@TargetApi(11)
	private void loadDetail() {

		if (thisMap != null && thisMap.size() > 0) {
			// The photo comes from the map's "url" key through Glide, with a placeholder shown
			// while it loads. Without a url, the same placeholder is set as the background.
			String url = MapUtils.getString(thisMap, "url");
			if (!StringUtil.isEmpty(url)) {
				Log.d(logTag, "NewsAdapter imageUrl == " + url);
				Glide.with(activity).load(url)
						.centerCrop()
						.placeholder(R.drawable.images_album_default_ps_leader1)
						.fitCenter()
						.into(photoView);
			} else {
				photoView.setBackgroundResource(R.drawable.images_album_default_ps_leader1);
			}

			nameView.setText(MapUtils.getString(thisMap, "name"));
			// The info line shows the description, falling back to the duty text when the
			// description is empty.
			String desp = MapUtils.getString(thisMap, "description");
			if (!StringUtil.isEmpty(desp)) {
				infoView.setText(desp);
			} else {
				infoView.setText(MapUtils.getString(thisMap, "duty"));
			}
			duty = MapUtils.getString(thisMap, "duty");
			if (!StringUtil.isEmpty(duty)) {
				jobView.setText(duty);
			} else {
				jobView.setText("");
			}

			// The resume URL has the form <apiBaseUrl>leader?id=<id>&siteId=<siteId>, built from the
			// map's id and the global site id.
			contentUrl = readerApp.apiBaseUrl + "leader?" + "id=" + MapUtils.getString(thisMap, "id")
					+ "&siteId="+ ReaderApplication.siteId;
			Log.i(logTag, "contentUrl===" + contentUrl);
			// Both branches run the same task and differ only in the executor they use.
			if (Build.VERSION.SDK_INT <= 12) {
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						// The result is also kept in fetchedContent. onPostExecute sets the text
						// only when it is non-null, so a failed fetch leaves the view as it was.
						fetchedContent = fetchContent(contentUrl);
						return fetchedContent;
					}

					@Override
					protected void onPostExecute(String result) {
						if (result != null) {
							contentView.setText(result);
						}
					}
				}.execute();
			} else {
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						fetchedContent = fetchContent(contentUrl);
						return fetchedContent;
					}

					@Override
					protected void onPostExecute(String result) {
						if (result != null) {
							contentView.setText(result);
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * 获取内容
	 */
	public String fetchContent(String contentUrl) {
		if (StringUtil.isEmpty(contentUrl) && (!contentUrl.startsWith("http://"))) {
			return null;
		}
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(contentUrl).openConnection();
			urlConn.setConnectTimeout(12220);
			urlConn.setReadTimeout(32220);
			InputStream is = urlConn.getInputStream();
			// Reads the whole response body into memory, decodes it as UTF-8 and passes the string
			// to parseLeaderContent for extraction.
			byte[] dataByte = FileUtils.readBytes(is);

			String responseBody = new String(dataByte, "UTF-8");
			return ArticleListParser.parseLeaderContent(responseBody);

		} catch (Exception e) {
			// Any network or parse error is printed and falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Loads the first page of related news in the background, derives the paging cursor from it
	 * and sets up the adapter and footer on the main thread.
	 */
	private class LoadArticleTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Resets the cursor so that this task always starts from the first page.
			lastFileId[0] = 0;
			loadedCount[0] = 0;
			loaded = false;
			if (relatedNewsList.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 获取后台的新闻列表数据
			ArticleListParser.fetchNewsList(appContext, readerApp.apiBaseUrl, columnId, 0L, 0, 0, 20, parentColumnId);

			HashMap<String, Object> dataMap = null;

			dataMap = ArticleListParser.readNewsList(appContext, columnId, 0, 20, FileUtils.getSavePath(), parentColumnId);
			if (dataMap != null) {
				// The page is saved to NewsListCache and read back from it, and a null result
				// becomes an empty list. If dataMap is null, newsList keeps its earlier value.
				ArrayList<HashMap<String, String>> cacheList = ArticleListParser.parseArticles(dataMap);
				NewsListCache.saveList(PoliticalSituationArticleActivity.this.activity, cacheList, columnId);

				newsList = NewsListCache.getList(PoliticalSituationArticleActivity.this.activity, columnId);
				if (newsList == null) {
					newsList = new ArrayList<>();
				}
			}

			// Derives the cursor from the last item. For example, 20 items ending in fileId "987"
			// give loadedCount 20 and lastFileId 987.
			if (newsList != null && newsList.size() > 0) {
				loadedCount[0] = newsList.size();
				HashMap<String, String> lastNews = newsList.get(loadedCount[0] - 1);
				if (lastNews != null && lastNews.containsKey("fileId")) {
					lastFileId[0] = Integer.parseInt(lastNews.get("fileId").toString());
				}
			}
			// Only a full page of 20 can have a successor, so only then is the next page
			// requested. A page of 15 sets hasMore false without a request.
			if (newsList.size() == 20) {
				ArrayList<HashMap<String, String>> nextPage;

				hasMore = false;
				nextPage = ArticleListParser.fetchNewsList(appContext, readerApp.apiBaseUrl, columnId,
						ReaderApplication.lastUpdateTime, lastFileId[0], loadedCount[0], 20, parentColumnId);
				if (nextPage != null && nextPage.size() > 0) {
					hasMore = true;
				}
			} else {
				hasMore = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Attaches the footer if it is not already there. It is removed again below when no
			// further page exists.
			if (relatedNewsList.getFooterViewsCount() == 1) {

			} else {
				relatedNewsList.addFooterView(footerView);
			}
			if (relatedNewsList.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}

			// Set before the empty check, so the related-news tab can show the empty layout from
			// now on.
			loaded = true;
			if (newsList != null && newsList.size() > 0) {
				// The adapter is created only when items exist. With no items it stays null, and
				// hasMore is false.
				relatedNewsAdapter = new RelatedNewsAdapter();
				relatedNewsAdapter.setData(newsList);
				relatedNewsList.setAdapter(relatedNewsAdapter);

				if (!hasMore) {
					relatedNewsList.removeFooterView(footerView);
				} else {
					if (relatedNewsList.getFooterViewsCount() == 1) {

					} else {
						relatedNewsList.addFooterView(footerView);
					}
				}
			} else {
				Log.e(logTag, logTag + "-onPostExecute-");
				// Shows the empty layout only if the list tab is visible. Otherwise the tab's
				// click handler shows it later, using loaded.
				if (relatedNewsList.getVisibility() == View.VISIBLE) {
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Binds news maps to rows. setData keeps the given list reference, and getCount treats a null
	 * list as empty.
	 */
	private class RelatedNewsAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> items = new ArrayList<>();

		public void setData(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and caches its child views in a ViewHolder stored as the tag.
			// Recycled rows reuse the holder instead of calling findViewById again.
			if (convertView == null) {
				convertView = LayoutInflater.from(appContext).inflate(R.layout.psarticlerelatenews_list_item, parent,
						false);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.relatenews_listitem);
				holder.timeView = (TextView) convertView.findViewById(R.id.relatenews_time);
				holder.tagView = (TextView) convertView.findViewById(R.id.relatenews_newsitem_tag);
				holder.stationView = convertView.findViewById(R.id.relatenews_station);
				holder.readCountView = (TextView) convertView.findViewById(R.id.relatenews_readCount_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final HashMap<String, String> item = items.get(position);
			if (item != null) {
				Log.i(logTag, "thisMap===" + item);
				String title = MapUtils.getString(item, "title");
				// The publish time is shown in relative form as produced by
				// DateUtils.formatRelativeTime.
				String time = DateUtils.formatRelativeTime(MapUtils.getString(item, "publishtime"));

				holder.timeView.setText(time);
				// With a non-empty keyword list, the title passes through the highlighter and is
				// rendered as HTML; otherwise it is set as plain text.
				if (keywords != null && keywords.size() > 0) {
					String strTemp = KeywordHighlighter.highlight(keywords, title);
					holder.titleView.setText(Html.fromHtml(strTemp));
				} else {
					holder.titleView.setText(title);
				}
				String readCount = MapUtils.getString(item, "countClick");
				if (!StringUtil.isEmpty(readCount)) {
					// The click count is shown followed by the suffix "人阅读" ("people read").
					holder.readCountView.setText(readCount + "人阅读");
				}

				// Tag and separator are shown or hidden together, depending on whether the item
				// has a category.
				if (holder.tagView != null && holder.stationView != null) {
					String category = MapUtils.getString(item, "category");
					if (!StringUtil.isEmpty(category)) {
						holder.tagView.setText(category);
						holder.tagView.setVisibility(View.VISIBLE);
						holder.stationView.setVisibility(View.VISIBLE);
					} else {
						holder.tagView.setVisibility(View.GONE);
						holder.stationView.setVisibility(View.GONE);
					}
				}
			}
			// The listener is set again on every bind, so it captures this row's item rather than
			// the item of a recycled row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openNewsDetail(item);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView titleView;
			TextView timeView;
			TextView tagView;
			View stationView;
			TextView readCountView;
		}
	}

	/**
	 * Reports the click to both reporters, submits a browse task and opens the detail activity.
	 * The fileId is passed under both "theNewsID" and "news_id", and columnId is passed as a
	 * string and as two ints.
	 */
	protected void openNewsDetail(HashMap<String, String> item) {
		BigDataReporter.getInstance(readerApp).submitArticleClick(MapUtils.getString(item, "fileId"),
				MapUtils.getString(item, "colName"), false);
		EventReporter.getInstance(readerApp).reportEventType0(MapUtils.getString(item, "fileId"),
				MapUtils.getString(item, "colName"));
		readerApp.taskSubmitter.submitTask(appContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("columnId", "" + columnId);
		MapUtils.getString(item, "extproperty");
		bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
		bundle.putInt("thisParentColumnId", columnId);
		bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
		bundle.putString("thisParentColumnName", parentColumnName);
		bundle.putString("fullNodeName", fullNodeName);
		bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
		bundle.putInt("column_id", columnId);
		bundle.putString("leftImageUrl", NewsListAdapter.getSmallImageUrl(item));
		bundle.putString("theTitle", MapUtils.getString(item, "title"));
		intent.putExtras(bundle);
		intent.setClass(appContext, NewsDetailService.NewsDetailActivity.class);
		appContext.startActivity(intent);
	}
}
