/*
 * Lists the columns that already have cached article lists for offline reading, and downloads
 * articles for every column from a bottom popup. loadCache scans ReaderApplication.columnList in
 * the background for each column's cached first page and keeps only articles of type 0. On the
 * main thread it then refills the columns and downloadedArticles lists that the adapter shares.
 * The host's toolbar text opens the popup, which dims the window, shows the network state and
 * starts a ColumnDownloader. On success the popup closes, a count toast appears, a CountHolder(-1)
 * posted two seconds later hides it, and the cache is scanned again. EventBus registration in
 * registerEventBus is undone in onDestroy.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.api3.CountHolder;
import com.galvovex.product.memberCenter.adapter.OfflineDownloadColumnsAdapter;
import com.galvovex.product.network.api.ContentApi;
import com.galvovex.product.util.ColumnDownloader;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OfflineDownloadFragment extends BaseFragment{
	
	@Bind(R.id.offline_list)
	ListView listView;
	@Bind(R.id.content_init_progressbar)
	MaterialProgressBar progressBar;
	@Bind(R.id.download_toast)
	TextView downToast;
	@Bind(R.id.tip_layout)
	LinearLayout tipLayout;
	
	/**
	 * Borrowed from the host activity, not this layout, so the host must be a
	 * ColumnFragmentActivity or the cast in initViewsAndEvents fails.
	 */
	TextView downloadButton;
	
	private View bottomView;
	private TextView columnNumView;
	private TextView netStateView;
	private TextView progressTextView;
	private TextView cancelView;
	private NumberProgressBar numberProgressBar;
	private PopupWindow popupWindow;
	
	private CacheManager cache;
	//存储 Column
	private ArrayList<Column> columns = new ArrayList<>();
	//存储每个栏目下载的新闻
	private ArrayList<ArrayList<HashMap<String, String>>> downloadedArticles = new ArrayList<>();
	/**
	 * The host window's attributes; their alpha is lowered while the popup shows and restored when
	 * it is dismissed.
	 */
	private WindowManager.LayoutParams windowParams;
    private Window window;
    private OfflineDownloadColumnsAdapter columnsAdapter;
    private final String TAG = OfflineDownloadFragment.class.getSimpleName();
    /**
     * Written on the main thread in onResume and polled by the loadCache background thread;
     * volatile makes that write visible. Nothing sets it back to false, so after the first resume
     * later scans do not wait.
     */
    private volatile boolean resumed = false;
    /**
     * Holds at most one downloader; each popup open cancels the old one and replaces it.
     */
    private ColumnDownloader downloadTask;

	@Override
	protected void readArguments(Bundle bundle) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.offline_download_fragment;
	}

	@Override
	protected void initViewsAndEvents() {
		// cache must be set before loadCache because the background scan reads it. initBottomView
		// still runs first in practice, since onPostExecute, which may open the popup, runs on the
		// main thread only after this method returns.
		cache = CacheManager.getInstance(ReaderApplication.instance);
		
		loadCache(true);
		
		downloadButton = ((ColumnFragmentActivity) getActivity()).getRightTextView();
		downloadButton.setText("下载");
		downloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showDownloadPopup();
				
			}
		});
		initBottomView();
	}
	
	private void initBottomView() {
		window = getActivity().getWindow();
        windowParams = window.getAttributes();
        bottomView = View.inflate(getActivity(), R.layout.office_download_bottom_view, null);
        columnNumView = (TypefaceTextView) bottomView.findViewById(R.id.column_num);
        netStateView = (TypefaceTextView) bottomView.findViewById(R.id.net_state);
        progressTextView = (TypefaceTextView) bottomView.findViewById(R.id.download_progress);
        cancelView = (TypefaceTextView) bottomView.findViewById(R.id.cancel_download);
        numberProgressBar = (NumberProgressBar) bottomView.findViewById(R.id.numberProgessBar);
        // Cancelling stops the downloader and then dismisses the popup, whose dismiss listener
        // restores the window alpha.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelView.getVisibility() == View.VISIBLE) {
                	if(downloadTask != null){
                		downloadTask.cancel();
                	}
                	popupWindow.dismiss();
                }
            }
        });
	}
	
	/**
	 * Only count -1 hides the toast; any other count is ignored. This fragment posts that event
	 * itself two seconds after a successful download.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dissDownLoadSize(CountHolder s){
		if(s.count == -1){
			if(downToast.getVisibility() == View.VISIBLE){
				downToast.setVisibility(View.GONE);
			}
		}
	}
	
	private void showDownloadToast(){
		// The number shown is downloadedArticles.size(), the count of per-column lists. On success
		// this runs before loadCache(false) refills that list, so the number comes from the
		// previous scan.
		downToast.setText("已为您下载"+downloadedArticles.size()+"条新闻");
		downToast.setVisibility(View.VISIBLE);
	}
	
	private void showDownloadPopup(){
		// Built once as a focusable popup around bottomView and reused on every later open.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(bottomView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setOutsideTouchable(true);
		windowParams.alpha = 0.7f;
	    window.setAttributes(windowParams);
	    popupWindow.setAnimationStyle(R.style.PopupAnimation);
	    popupWindow.showAtLocation(bottomView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	        @Override
	        public void onDismiss() {
	            windowParams.alpha = 1;
	            window.setAttributes(windowParams);
	        }
	    });
	    // Without a network the popup stays open showing the state text, and no download starts.
	    if (!InfoHelper.checkNetWork(context)) {
            netStateView.setText("无网络");
            return;
        }
	    // Any connection that is not wifi gets the 4G label.
	    if(app.appSettings.isWifi){
	    	netStateView.setText("正在使用Wifi");
	    }else{
	    	netStateView.setText("正在使用4G");
	    }
	    // A new downloader is made on every open and the previous one is cancelled first.
	    if(downloadTask != null){
	    	downloadTask.cancel();
	    }
	    downloadTask = new ColumnDownloader(context, numberProgressBar, progressTextView, columnNumView,downToast, ReaderApplication.columnList, new ApiCallback() {
			@Override
			public void onSuccess(Object data) {
				ToastUtil.show(context, "下载完成");
	        	if (popupWindow.isShowing()) {
	                popupWindow.dismiss();
	            }
	        	if(tipLayout.getVisibility() == View.VISIBLE){
	        		tipLayout.setVisibility(View.GONE);
	        	}
	        	showDownloadToast();
	        	// After 2000 ms a CountHolder(-1) is posted, which dissDownLoadSize receives on
	        	// the main thread to hide the count toast.
	        	new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new CountHolder(-1,"下载新闻"));
					}
				}, 2000);
	        	// Rescans the cache so the list shows the new downloads; false keeps the popup
	        	// from reopening if nothing is found.
	        	loadCache(false);
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(Object data) {
				ToastUtil.show(context, "下载失败");
	        	if (popupWindow != null && popupWindow.isShowing()) {
	                popupWindow.dismiss();
	            }
	        	
			}
		});
	    // Starts the downloader; progress and completion come back through the views and callback
	    // given above.
	    downloadTask.downloadNext();
		
	}
	
	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		// The null check lets hideLoading run even when the progress bar is not bound.
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
	
	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

	
	/**
	 * Runs on THREAD_POOL_EXECUTOR, so it is not queued behind other AsyncTasks. autoShowPopup
	 * opens the download popup only when the scan finds nothing and a network is available.
	 */
	private void loadCache(final boolean autoShowPopup){
		Log.d(TAG, "loadCache");
		showLoading();
		new AsyncTask<Void, Void, Void>() {
			// Found off the main thread; onPostExecute refills columns and downloadedArticles (the
			// same instances the adapter was built with) on the main thread.
			private final ArrayList<Column> foundColumns = new ArrayList<>();
			private final ArrayList<ArrayList<HashMap<String, String>>> foundArticles = new ArrayList<>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.d(TAG, "onPreExecute");
			}

			@Override
			protected Void doInBackground(Void... params) {
				Log.d(TAG, "doInBackground");
				ArrayList<HashMap<String, String>> temps = null;
				//遍历找缓存
				for (int i = 0; i < ReaderApplication.columnList.size(); i++) {
					
					Column column = ReaderApplication.columnList.get(i);
					// The cache key joins the articles URL built with zero paging arguments and
					// the site id, so only the stored first-page list for the current site is
					// found.
					String jsonUrl = ContentApi.buildArticlesUrl(app.apiBaseUrl, column.getColumnId(), 0L, 0, 0);
	                Log.d(TAG,"url--"+jsonUrl);
					String json = cache.getAsString("news_list_"+jsonUrl+"_siteID_"+ReaderApplication.siteId);
					Log.d(TAG, "getmap--start");
					if(!StringUtil.isEmpty(json)){
						HashMap<String,Object> reulstMap = new HashMap<String,Object>();
						try{
							// JSON without "list" leaves the map empty before parsing; a JSON
							// error skips the whole column through continue.
							if(!StringUtil.isEmpty(json)&&json.contains("list")){
								JSONObject temp = new JSONObject(json);
								String listJson =temp.getString("list");
								if(!StringUtil.isEmpty(listJson)){
									reulstMap.put("version", "0");
									reulstMap.put("hasMore", false);
									reulstMap.put("articles", listJson);
								}
								
							}
						} catch (Exception e) {
							continue;
						}
						temps = ArticleListParser.parseArticles(reulstMap);		
						ListIterator<HashMap<String, String>> iterator = temps.listIterator();
				        // Removes every article whose articleType is not 0. Example: types [0, 1,
				        // 0] leave two articles.
				        while (iterator.hasNext()) {
				            HashMap<String, String> tempMap = iterator.next();
				            int type = MapUtils.getInt(tempMap, "articleType");
				            if (type == 0) {
				                continue;
				            }
				            iterator.remove();
				        }
				        // A column is kept only if at least one article remains, and it is added
				        // together with its articles, so the two lists stay index-aligned.
				        if(temps!=null&&temps.size()>0){
				        	foundColumns.add(column);
				        	foundArticles.add(temps);
				        }
					}
					Log.d(TAG, "getmap--end");
				}
				// 判断是否可见
				while (!resumed) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				hideLoading();
				// The lists are refilled in place rather than replaced, because the adapter holds
				// these same instances and sees the new data through notifyDataSetChanged.
				columns.clear();
				columns.addAll(foundColumns);
				downloadedArticles.clear();
				downloadedArticles.addAll(foundArticles);
				if (columns.size()>0) {
					Log.d(TAG, "getview--start");
					if (columnsAdapter == null) {
						columnsAdapter = new OfflineDownloadColumnsAdapter(context, columns, downloadedArticles);
						listView.setAdapter(columnsAdapter);
					}else {
						columnsAdapter.notifyDataSetChanged();
					}
					Log.d(TAG, "getview--end");
				}else {
					// With no cached columns the tip layout is shown. The popup opens only on the
					// first scan and only with a network.
					tipLayout.setVisibility(View.VISIBLE);
					if (autoShowPopup) {
		    			if (InfoHelper.checkNetWork(context)) {
		    				showDownloadPopup();
		    			}
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void registerEventBus() {
		// Needed for dissDownLoadSize to receive CountHolder events; it is paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	
}
