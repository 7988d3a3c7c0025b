/*
 * Lists campaign activities page by page through ActivityAdapter, with NewsActivityListPresenter
 * fetching the data and calling back into this fragment. refresh resets pageIndex to 0, and fresh
 * results replace the shared articles list. loadMore advances pageIndex, and the results it brings
 * are appended to the end. Either path then redraws through refreshAdapter. readArguments must
 * supply the column before the adapter is first built, because initAdapter reads its id.
 */
package com.galvovex.product.campaign.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.adapter.ActivityAdapter;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.activities.presenter.NewsActivityListPresenter;
import com.galvovex.product.activities.view.ActivityListView;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SideNewsActivityFragment extends NewsListBaseFragment implements NewsListBaseFragment.ListActionListener, ActivityListView {

	@Bind(R.id.activitylist_fragment)
	ListViewOfNews dataView;
	@Bind(R.id.pro_newslist)
	MaterialProgressBar progressView;

	private NewsActivityListPresenter presenter;

	private Column column;
	private int pageIndex;
	/**
	 * The fragment owns this list and hands the same instance to the adapter, so clear and addAll
	 * here change what the adapter shows.
	 */
	private List<ActivityBean> articles = new ArrayList<ActivityBean>();
	private BaseAdapter adapter = null;

	public SideNewsActivityFragment() {}

	private BaseAdapter createAdapter(){
		return new ActivityAdapter(this.context, this.articles, this.column);
	}

	private void initAdapter() {
		adapter = createAdapter();
		if(adapter!=null){
			dataView.setAdapter(adapter);
		}
		dataView.setDateByColumnId(column.getColumnId());
	}

	/**
	 * The adapter is created on the first data delivery; later deliveries reuse it and only notify
	 * it.
	 */
	private void refreshAdapter(){
		if (this.adapter!=null){
			((ActivityAdapter) adapter).setItems(this.articles);
			this.adapter.notifyDataSetChanged();
		}else {
			initAdapter();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_silde_news_acitivity;
	}

	@Override
	protected void readArguments(Bundle bundle) {
		column = (Column) bundle.getSerializable("column");
		ProcessUtils.logMessage(logTag, logTag+"--columnStyle:"+column);
	}

	@Override
	public void appendActivities(List<ActivityBean> articles) {
		// An empty page is ignored and leaves the list as it was. On page 0 the old rows are
		// cleared first, so a refresh delivered this way replaces rows instead of duplicating
		// them.
		if (articles.size()>0){
			ProcessUtils.logMessage(logTag, logTag+"-getNextData-"+articles.size());

			if (pageIndex == 0){
				this.articles.clear();
			}
			this.articles.addAll(articles);
			refreshAdapter();
		}
	}

	@Override
	public void setHasMore(boolean has){
		this.autoLoadEnabled = has; //下一页
		setFooterVisible(has);
	}

	@Override
	protected void initViewsAndEvents() {
		setupListView(dataView, this);
		dataView.setHeaderDividersEnabled(false);
	}

	@Override
	public void loadMore() {
		//加载更多
		if(!InfoHelper.checkNetWork(context)||!autoLoadEnabled){
			dataView.onRefreshComplete();
			return;
		}

		// Pre-increment, so the first loadMore after a refresh asks for page 1.
		presenter.loadMore(++pageIndex);

	}

	@Override
	protected void initPresenter() {
		presenter = new NewsActivityListPresenter(this, app);
		presenter.start();
	}

	@Override
	protected void onUserInvisible() {
		ProcessUtils.logMessage(logTag, logTag+"-onUserInvisible-");
	}

	@Override
	protected void onUserVisible() {
		ProcessUtils.logMessage(logTag, logTag+"-onUserVisible-");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshType(CodeMessage code){
		// Only code 2 redraws the rows, and it leaves the data unchanged; other codes are ignored.
		if (code.code == 2){
			if(this.adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	protected boolean isGetBottomEnabled() {
		return true;
	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	public void showLoading() {
		// The progress bar is hidden here, and the null check covers the case where the view is
		// not bound.
		if(progressView!=null){
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh() {
		pageIndex = 0;
		presenter.refresh();
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void showLoadState(boolean isRefreshing, boolean autoLoadEnabled) {
		this.isRefreshing = isRefreshing;
		// Only starts the refresh animation; a false flag does not stop it, which happens in
		// showNewActivities or loadMore.
		if(isRefreshing){
			dataView.startRefreshing();
		}
		this.autoLoadEnabled = autoLoadEnabled;
	}

	@Override
	public void showNewActivities(List<ActivityBean> articles) {
		ProcessUtils.logMessage(logTag, logTag+"-getNewData-"+articles.size());
		// Unlike appendActivities, an empty result still clears the list.
		this.articles.clear();
		this.articles.addAll(articles);
		refreshAdapter();
		isRefreshing = false;
		dataView.onRefreshComplete();
	}

}
