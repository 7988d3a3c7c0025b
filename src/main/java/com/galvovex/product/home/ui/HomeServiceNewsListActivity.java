/*
 * Shows a paged, pull-to-refresh list of articles for one column, using the base list activity for
 * the list view and ArticlePresenter for data. onPreLoad and refresh call loadColumns, and
 * loadMore fetches the next page. The presenter hands rows to showItems and paging state to
 * onStatusChanged. Rows accumulate in newsList; the adapter is created over it on the first
 * delivery and refreshed from it afterwards.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.column.presenter.ArticlePresenter;
import com.galvovex.product.column.view.MapListView;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 栏目新闻列表界面
 */
public class HomeServiceNewsListActivity extends NewsListBaseActivity implements MapListView, NewsListBaseActivity.ListActionListener {
    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeServiceNewlist;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    private ArticlePresenter presenter;
    private int columnId = 0;
    private String columnName;
    private NewsListAdapter serviceAdapter;
    /**
     * Rows shown by the adapter. A refresh delivery clears it; any other delivery appends.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    /**
     * Paging cursor passed to fetchArticles. It holds the lastFileId the presenter last reported,
     * not a count of pages.
     */
    private int pageNumber = 0;

    @Override
    protected String getTitleText() {
        return columnName;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_newlist_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The id arrives as a string extra and is parsed, so "25" gives 25; an absent key gives 0.
        columnId = bundle.containsKey("thisAttID") ? Integer.parseInt(bundle.getString("thisAttID")) : 0;
        columnName = bundle.getString("columnName");
    }

    @Override
    protected void initViews() {
        setupListView(lvHomeServiceNewlist,this);
        presenter = new ArticlePresenter(this);
    }

    @Override
    public void onStatusChanged(boolean autoLoadEnabled, int lastFileId) {
        this.autoLoadEnabled = autoLoadEnabled;
        this.pageNumber = lastFileId;
        // The footer is shown only while more pages can be loaded.
        setFooterVisible(autoLoadEnabled);
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        // The first delivery creates the adapter and sets it on the list; later deliveries push
        // the updated newsList into it.
        if (serviceAdapter == null) {
            initAdapter();
        } else {
            serviceAdapter.updateData(newsList,null);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        serviceAdapter = createAdapter();
        if(serviceAdapter!=null){
            lvHomeServiceNewlist.setAdapter(serviceAdapter);
        }
        // Passes the column id to the list view; this runs once, when the adapter is created.
        lvHomeServiceNewlist.setDateByColumnId(columnId);
    }

    private NewsListAdapter createAdapter() {
        Log.i(TAG, TAG + "-currentColumn-" + columnId);
        return new NewsListAdapter(this, newsList, columnId, columnName, 0, columnId, 0,null);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The progress bar appears only while loading more; a refresh leaves it hidden.
        if(isLoadingMore){
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        // The passed message is not shown. Every failure gives the same short toast and hides the
        // progress bar.
        ToastUtil.showShortToast(context, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showItems(ArrayList<HashMap<String, String>> items) {
        // A refresh replaces the rows and a load-more appends them, so 20 rows plus a page of 10
        // gives 30.
        if(isRefreshing){
            newsList.clear();
        }
        newsList.addAll(items);
        refreshAdapter();
        lvHomeServiceNewlist.onRefreshComplete();
    }

    @Override
    public void refresh() {
        presenter.loadColumns(columnId);
    }

    @Override
    public void loadMore() {
        // Loads only when the presenter last reported more pages. The offset is the current row
        // count, so with 20 rows the request starts at 20.
        if(autoLoadEnabled){
            presenter.fetchArticles(columnId,pageNumber,newsList.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
    }

    @Override
    protected void onPreLoad() {
        presenter.loadColumns(columnId);
    }
}
