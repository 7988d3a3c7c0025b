/*
 * Shows one news column as a plain list with a single NewsListAdapter, driven by a
 * NewsListPresenter created in initPresenter. Every full load, through showDualLists or
 * showModules, goes to onNewDataLoaded, which replaces all rows and ignores the secondary list and
 * any modules. Further pages come through showTopItems, and showCount keeps the id that loadMore
 * sends next. The presenter is stored as a BasePresenter and cast back to NewsListPresenter for
 * reload and loadMore.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.NewsListPresenter;
import com.galvovex.product.column.view.HomeDataView;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsLocColumnListFragment extends NewsListBaseFragment implements HomeDataView, NewsListBaseFragment.ListActionListener {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    /**
     * Holds a NewsListPresenter, so the casts in loadNextData and refresh depend on initPresenter
     * having run first.
     */
    private BasePresenter presenter;
    private String logTag = "NewsLocColumnListFragment";

    /**
     * Null until the first updateAdapter call builds it.
     */
    private NewsListAdapter adapter = null;

    private Column column = null;// 当前视图关联的Column对象
    private String columnTitle = "";

    protected int parentColumnId = 0;

    private int dataIndex = 0;
    private int lastDocId = 0;// 加载更多用,新闻加载的最后一条newsId值

    /**
     * Never reassigned: each load clears and refills it in place.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();// 存放新闻列表
    private int columnStyle;

    private NewsListAdapter createAdapter() {
        ProcessUtils.logMessage(TAG, TAG + "-currentColumn-" + column.toString());
        // Every column style gets a NewsListAdapter here, with the numeric style passed in.
        return new NewsListAdapter(context, newsList, parentColumnId, columnTitle, column.getColumnTopNum(), dataIndex,
                columnStyle, column);
    }

    private void loadNextData() {
        ProcessUtils.logMessage(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        ((NewsListPresenter) presenter).loadMore(lastDocId);
    }

    private void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    /**
     * The first call builds and attaches the adapter; later calls push the list and column into
     * it.
     */
    private void updateAdapter() {
        if (adapter != null) {
            adapter.updateData(newsList, column);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Requires the progress bar to be bound, since there is no null check.
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {

    }


    /**
     * Expects a non-null list; it replaces every row, then closes the refresh indicator.
     */
    public void onNewDataLoaded(ArrayList<HashMap<String, String>> newData) {
        ProcessUtils.logMessage(TAG, TAG + "-getNewData-" + newData.size());
        newsList.clear();
        newsList.addAll(newData);
        updateAdapter();
        isRefreshing = false;
        newsListFragment.onRefreshComplete();
    }

    /**
     * Only asks the presenter to reload; it neither scrolls nor records a top row.
     */
    @Override
    public void refresh() {
        ((NewsListPresenter) presenter).reload();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // This fragment acts as its own ListActionListener, so refresh and loadMore below handle
        // pull and bottom reach.
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);//不显示头部视图后的分割线
    }

    @Override
    public void loadMore() {
        // Offline, only the loading indicator is closed.
        if (InfoHelper.checkNetWork(activity)) {
            loadNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        // column and parentColumnId must already be set by readArguments. Only start is called, so
        // no sub-columns or live notices are requested.
        presenter = new NewsListPresenter(activity, this, column, parentColumnId, app);

        presenter.start();
    }

    // 实现Fragment的懒加载，增加懒加载中，Fragment从可见变为不可见
    @Override
    protected void onUserInvisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected void onUserVisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserVisible-");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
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
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");

        if (bundle.containsKey("theParentColumnID")) {
            parentColumnId = bundle.getInt("theParentColumnID");
        } else {
            parentColumnId = 0;
        }
        ProcessUtils.logMessage(logTag, "theParentColumnId:" + parentColumnId);
        columnTitle = column.getColumnName();
        // An empty style gives 0; any other value must be numeric, or parseInt throws
        // NumberFormatException.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
        }
    }


    @Override
    public void setBusyState(boolean isRefreshing, boolean isLoadingMore) {
        // isRefreshing and autoLoadEnabled are inherited from NewsListBaseFragment.
        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            newsListFragment.startRefreshing();
        }

        this.autoLoadEnabled = isLoadingMore;
    }

    @Override
    public void showDualLists(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> secondaryList) {
        // The secondary list is dropped.
        onNewDataLoaded(newsList);
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> secondaryList,List<InsertModuleBean> modules) {
        // The secondary list and modules are ignored.
        onNewDataLoaded(newsList);
    }

    @Override
    public void showCount(int lastDocId) {
        // Used by the next loadNextData call.
        this.lastDocId = lastDocId;
    }

    @Override
    public void setBusy(boolean hasMore) {
        this.autoLoadEnabled = hasMore;
        setFooterVisible(hasMore);
    }

    @Override
    public void showTopItems(ArrayList<HashMap<String, String>> newsList) {
        if (newsList.size() > 0) {
            ProcessUtils.logMessage(TAG, TAG + "-getNextData-" + newsList.size());
            // A set isLoadingMore flag replaces the rows; otherwise the page is appended. An empty
            // page changes nothing.
            if (isLoadingMore) {
                this.newsList.clear();
            }
            this.newsList.addAll(newsList);
            updateAdapter();
        }
    }

}
