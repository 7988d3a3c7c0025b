/*
 * Lists items of one numeric type, taken from the "type" argument, in a pull-to-refresh list
 * backed by CollectAdapter2. A floating button opens InteractionSubmitActivity for that type.
 * initPresenter builds a StyleListPresenter for the type, which calls back into this view:
 * showList replaces the list, appendList adds a page, setCurrentPage records the id for the next
 * load-more request, and setLoading and setLoadingState drive the footer and refresh indicator.
 * The items list is shared with the adapter, which refreshAdapter builds on first use. EventBus
 * registration lasts from initViewsAndEvents to onDestroy.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.column.presenter.ColumnListPresenter;
import com.galvovex.product.column.presenter.StyleListPresenter;
import com.galvovex.product.column.view.ListDataView;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.AskGovAdapter;
import com.galvovex.product.home.ui.adapter.CollectAdapter2;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyListFragment extends NewsListBaseFragment implements ListDataView, NewsListBaseFragment.ListActionListener {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    private BasePresenter presenter;
    private BaseAdapter adapter = null;
    /**
     * Read from the "type" argument, where Bundle.getInt gives 0 if the key is absent; the
     * presenter, the adapter and the submit screen all receive it.
     */
    int listType;

    private int columnStyle;

    /**
     * Last value from setCurrentPage, passed back as the first argument of loadMoreList.
     */
    private int lastDocId = 0;
    /**
     * Raw list shared with the adapter: showList refills it, and appendList adds to it.
     */
    private List items = new ArrayList();

    private BaseAdapter createAdapter() {
        BaseAdapter mAdapter = null;
        if (listType == 5001) {
            // The adapter gets the type both as text and as a number, e.g. 5001 is passed as
            // "5001" and as 5001.
            mAdapter = new CollectAdapter2(mActivity, items, listType + "", listType);
        } else {
            mAdapter = new CollectAdapter2(mActivity, items, listType + "", listType);
        }

        return mAdapter;
    }


    /**
     * 加载更多Item
     */
    private void loadNextData() {
        ProcessUtils.logMessage(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        ((ColumnListPresenter) presenter).loadMoreList(lastDocId, items.size(), items.size());
    }

    /**
     * 第一次加载Adapter
     */
    private void setupAdapter() {
        // Called only from refreshAdapter when no adapter exists yet, so the first data to arrive
        // builds it.
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        if (adapter != null) {
            ((AskGovAdapter) adapter).setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }


    }


    /**
     * Sticky main-thread subscription; removing the event stops it from being delivered again to
     * later registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(ApiState.FlagEvent flagEvent) {
        ProcessUtils.logMessage(TAG, TAG + "-ListViewToTop-" + flagEvent.flag);
        EventBus.getDefault().removeStickyEvent(flagEvent);
    }

    @Override
    public void appendList(List data) {
        // An empty page leaves the list and the adapter untouched.
        if (data.size() > 0) {
            ProcessUtils.logMessage(TAG, TAG + "-getNextData-" + data.size());
            if (isLoadingMore) {
                items.clear();
            }
            items.addAll(data);
            refreshAdapter();
        }
    }

    @Override
    public void refresh() {
        ((ColumnListPresenter) presenter).refreshList(0);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no login check here: a click always opens the submit screen, with
                // listType sent as the "type" extra.
                Intent intent = new Intent();
                intent.setClass(mContext,
                        InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.putExtra("type", listType);
                startActivity(intent);
            }
        });
        // Paired with unregister in onDestroy; any pending sticky FlagEvent arrives as soon as
        // this runs.
        EventBus.getDefault().register(this);
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void loadMore() {
        // When offline, no request is made and onRefreshComplete ends the list's loading state.
        if (InfoHelper.checkNetWork(mContext)) {
            loadNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initPresenter() {
        // listType must already be set by readArguments, because the presenter receives it here.
        presenter = new StyleListPresenter(mContext, this, listType, readApp);
        presenter.start();
    }

    @Override
    protected void onUserInvisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected void onUserVisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserVisible-");
    }


    @Override
    public void showLoading() {
        if (proNewslist != null)
            proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        listType = arguments.getInt("type");
        ProcessUtils.logMessage(TAG, TAG + "--columnStyle:" + columnStyle);
    }

    @Override
    public void setLoadingState(boolean isRefreshing, boolean autoLoadEnabled) {
        // Stores the base-class flags, and starts the refresh animation only when a refresh
        // begins; showList ends it.
        this.isRefreshing = isRefreshing;
        if (isRefreshing)
            newsListFragment.startRefreshing();
        this.autoLoadEnabled = autoLoadEnabled;
    }

    @Override
    public void showList(java.util.List items) {
        ProcessUtils.logMessage(TAG, TAG + "-getNewData-" + items.size());
        // this.items is the field shared with the adapter, and the parameter of the same name
        // carries the new data.
        this.items.clear();
        this.items.addAll(items);
        refreshAdapter();
        isRefreshing = false;
        newsListFragment.onRefreshComplete();
    }


    @Override
    public void setCurrentPage(int currentPage) {
        // Kept as lastDocId and sent with the next loadMoreList call.
        this.lastDocId = currentPage;
    }

    @Override
    public void setLoading(boolean isLoadingMore) {
        // One flag controls both automatic loading at the bottom and the footer's visibility.
        this.autoLoadEnabled = isLoadingMore;
        setFooterVisible(isLoadingMore);
    }


    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


}
