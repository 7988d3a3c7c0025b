/*
 * Shows one column's interaction posts in a pull-to-refresh list, with a floating add button.
 * readArguments supplies the column, and initPresenter passes it to a ColumnListPresenter. The
 * presenter then calls back into this view: showList replaces the whole list, appendList adds a
 * page, setCurrentPage records the id for the next load-more request, and setLoading and
 * setLoadingState drive the footer and the refresh indicator. interactionList is the one list the
 * adapter shows, and every update goes through refreshAdapter, which builds the adapter on first
 * use. The fragment stays registered with EventBus from initViewsAndEvents until onDestroy.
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
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.ColumnListPresenter;
import com.galvovex.product.column.view.ListDataView;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.AskGovAdapter;
import com.galvovex.product.home.ui.adapter.InteractionPaikeAdapter;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractionListFragment extends NewsListBaseFragment implements ListDataView, NewsListBaseFragment.ListActionListener {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * Created in initPresenter; refresh and loadNextData call it as a ColumnListPresenter.
     */
    private BasePresenter presenter;
    /**
     * Parsed from the column's style string in readArguments, where an empty string gives 0.
     */
    private int columnStyle;
    private BaseAdapter adapter = null;
    private Column column = null;
    /**
     * Last value the presenter passed to setCurrentPage, sent back as the first argument of
     * loadMoreList; it is 0 until then.
     */
    private int lastDocId = 0;
    /**
     * Backing list shared with the adapter: showList clears and refills it, and appendList adds to
     * it.
     */
    private List<InteractionBean> interactionList = new ArrayList<>();
    /**
     * Set by refresh so that showList can tell a pull-down reload apart; showList clears it when
     * it shows the refresh toast.
     */
    private boolean refreshing = false;

    private BaseAdapter createAdapter() {
        ProcessUtils.logMessage(TAG, TAG + "-currentColumn-" + column.toString());
        BaseAdapter mAdapter = null;
        // Style index 5001 selects InteractionPaikeAdapter, and any other index uses
        // AskGovAdapter; both are given the same interactionList.
        if (column.getColumnStyleIndex() == 5001) {
            mAdapter = new InteractionPaikeAdapter(mContext, interactionList, column);
        } else {
            mAdapter = new AskGovAdapter(mContext, interactionList, column);
        }
        return mAdapter;
    }


    /**
     * 加载更多Item
     */
    private void loadNextData() {
        // The page id comes from setCurrentPage and the list size is passed twice, e.g. with 20
        // items loaded and lastDocId 57 the call is loadMoreList(57, 20, 20).
        ProcessUtils.logMessage(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        ((ColumnListPresenter) presenter).loadMoreList(lastDocId, interactionList.size(), interactionList.size());
    }

    /**
     * 第一次加载Adapter
     */
    private void setupAdapter() {
        // Reached only from refreshAdapter while adapter is still null, so the first showList, or
        // the first appendList with data, builds the adapter.
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        // Once built, the adapter is handed the current list and notified rather than replaced.
        if (adapter != null) {
            ((AskGovAdapter) adapter).setItems(interactionList);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }


    }


    /**
     * Sticky subscription on the main thread: a FlagEvent posted before register is still
     * delivered when the fragment registers, and removing it here stops later subscribers from
     * receiving it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(ApiState.FlagEvent flagEvent) {
        ProcessUtils.logMessage(TAG, TAG + "-ListViewToTop-" + flagEvent.flag);
        EventBus.getDefault().removeStickyEvent(flagEvent);
    }

    @Override
    public void refresh() {
        // Marks this reload as a user refresh so showList can show its toast, then asks the
        // presenter for a fresh list with 0.
        refreshing = true;
        ((ColumnListPresenter) presenter).refreshList(0);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ReaderApplication.isLoggedIn is false, the button opens
                // NewLoginActivity instead of the submit screen.
                if (ReaderApplication.isLoggedIn) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,
                            InteractionSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.putExtra("column", column);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, NewLoginActivity.class);
                    startActivity(intent1);
                }

            }
        });
        // Paired with unregister in onDestroy; registering here also delivers any pending sticky
        // FlagEvent at once.
        EventBus.getDefault().register(this);
        // Hands this fragment to the list as its ListActionListener, whose refresh and loadMore
        // are implemented here.
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void loadMore() {
        // Without a network no request is sent, and onRefreshComplete ends the list's loading
        // state.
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
        // column must already be set by readArguments, because the presenter receives it here.
        presenter = new ColumnListPresenter(mContext, this, column, readApp);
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
    public void appendList(List data) {
        // An empty page changes nothing: the list and the adapter stay as they are.
        if (data.size() > 0) {
            ProcessUtils.logMessage(TAG, TAG + "-getNextData-" + data.size());
            if (isLoadingMore) {
                interactionList.clear();
            }
            interactionList.addAll(data);
            refreshAdapter();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = (Column) arguments.getSerializable("column");

        // A blank style maps to 0. Any other value goes through Integer.parseInt, which throws
        // NumberFormatException if the value is not a whole number.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
        }
        ProcessUtils.logMessage(TAG, TAG + "--columnStyle:" + columnStyle);
    }

    @Override
    public void setLoadingState(boolean isRefreshing, boolean autoLoadEnabled) {
        // isRefreshing and autoLoadEnabled are fields of NewsListBaseFragment. The refresh
        // animation is only started here; showList stops it.
        this.isRefreshing = isRefreshing;
        if (isRefreshing)
            newsListFragment.startRefreshing();
        this.autoLoadEnabled = autoLoadEnabled;
    }

    @Override
    public void showList(java.util.List items) {
        ProcessUtils.logMessage(TAG, TAG + "-getNewData-" + items.size());
        // A full reload replaces the list, then clears isRefreshing and ends the pull-to-refresh
        // state.
        interactionList.clear();
        interactionList.addAll(items);
        refreshAdapter();
        isRefreshing = false;
        newsListFragment.onRefreshComplete();
        // The toast saying the latest data has been loaded appears only after refresh() on a
        // column whose style string is "214".
        if (refreshing&&column.getColumnStyle().equalsIgnoreCase("214")){
            refreshing=false;
            ToastUtil.showCustomToast(mContext,null,"已为您加载了最新数据");
        }
    }




    @Override
    public void setCurrentPage(int currentPage) {
        // The presenter's page value is kept as lastDocId and sent with the next loadMoreList
        // call.
        this.lastDocId = currentPage;
    }

    @Override
    public void setLoading(boolean isLoadingMore) {
        // One flag controls both loading at the bottom of the list and whether the footer is
        // shown.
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
