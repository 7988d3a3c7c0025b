/*
 * Shows the article list of one column and lets the user subscribe to or unsubscribe from that
 * column. initData reads the column from the launch bundle, initViews resolves the member and
 * builds both presenters, and ArticlePresenter then calls back into showItems and onStatusChanged,
 * which append to newsList, refresh the adapter and store the paging cursor for loadMore.
 * Subscribe taps go through subscribePresenter, whose answer arrives in onSubscribeResult and
 * updates the header buttons and app.recommendColumns. The subscribeRequesting flag allows one
 * subscription request at a time.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseAppCompatActivity;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.ArticlePresenter;
import com.galvovex.product.column.presenter.NewsSubscribePresenterIml;
import com.galvovex.product.column.view.ItemClickListener;
import com.galvovex.product.column.view.MapListView;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeColumnNewsListActivity extends NewsListBaseActivity implements MapListView, ItemClickListener, NewsListBaseActivity.ListActionListener {
    private String tag = "HomeColumnNewsListActivity";
    @Bind(R.id.fr_right_subscribe)
    FrameLayout fr_subscribe;
    @Bind(R.id.img_right_add)
    ImageView imgAddSubscirbe;
    @Bind(R.id.img_right_cancel)
    ImageView imgCancleSubscribe;
    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeColumnNewlist;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    /**
     * Stays 0 when the bundle has no thisAttID; it selects which column's articles are requested.
     */
    private int columnId = 0;
    private String columnName;
    private NewsListAdapter adapter;
    private ArticlePresenter presenter;
    /**
     * One list accumulates every loaded page; the adapter is fed this same list on each refresh.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    /**
     * Holds the lastFileId from the most recent onStatusChanged, not a page count, and is sent as
     * the cursor on the next loadMore.
     */
    private int page = 0;
    /**
     * Defaults used in subscription requests when no logged-in member is found in initViews.
     */
    private String uid = "0";
    private String nickname = "";
    private String userId;
    private Column column;

    /*是否是从订阅页面点的*/
    private boolean fromSubscribe;

    private NewsSubscribePresenterIml subscribePresenter;
    /**
     * Set before a subscribe or unsubscribe request and cleared at the end of onSubscribeResult,
     * so taps in between only show a wait toast.
     */
    private boolean subscribeRequesting = false;

    private NewsListAdapter createAdapter() {
        Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-currentColumn-" + this.columnId);
        return new NewsListAdapter(this, this.newsList, this.columnId, this.columnName, 0, this.columnId, 0, null);
    }

    /**
     * Besides attaching the adapter, the column id is handed to the list view on every setup.
     */
    private void setupAdapter() {
        this.adapter = createAdapter();
        if (adapter != null) {
            lvHomeColumnNewlist.setAdapter(adapter);
        }
        lvHomeColumnNewlist.setDateByColumnId(this.columnId);
    }

    /**
     * The adapter is created lazily on the first delivered page; later pages only update its data
     * and notify.
     */
    private void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.updateData(this.newsList, null);
            this.adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    @Override
    protected String getTitleText() {
        return columnName;
    }

    @Override
    protected void initData(Bundle bundle) {
        // thisAttID is carried as a string and parsed, so "12" gives column 12; Integer.parseInt
        // throws NumberFormatException for a non-numeric value.
        this.columnId = bundle.containsKey("thisAttID") ? Integer.parseInt(bundle.getString("thisAttID")) : 0;
        this.columnName = bundle.getString("columnName");
        fromSubscribe = bundle.containsKey("isFromSubscribe") ? bundle.getBoolean("isFromSubscribe") : false;
        // column stays null when absent, which later hides the subscribe header.
        column = bundle.containsKey("column") ? (Column) bundle.getSerializable("column") : null;
    }

    @Override
    protected boolean isSubPage() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_newlist_activity;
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
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Example: onStatusChanged(true, 87) with 20 items held makes the next loadMore request
     * loadArticles(columnId, 87, 20); with hasMore false the footer hides and loadMore does
     * nothing.
     */
    @Override
    public void onStatusChanged(boolean hasMore, int lastFileId) {
        this.autoLoadEnabled = hasMore;
        this.page = lastFileId;
        setFooterVisible(hasMore);
    }

    @Override
    public void refresh() {
        // A refresh restarts from cursor 0 and offset 0, the same request as onPreLoad.
        presenter.loadArticles(columnId, 0, 0);
    }

    @Override
    public void showItems(ArrayList<HashMap<String, String>> items) {
        // During a pull-to-refresh the old items are dropped first, so the first page replaces the
        // list instead of being appended.
        if (isRefreshing) {
            this.newsList.clear();
        }
        this.newsList.addAll(items);
        refreshAdapter();
        lvHomeColumnNewlist.onRefreshComplete();
    }

    @OnClick({R.id.img_right_add, R.id.img_right_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right_cancel:
                // The guard rejects a second tap while a request is outstanding; onSubscribeResult
                // clears it on every path.
                if (!subscribeRequesting) {
                    subscribeRequesting = true;
                    // The reload flag is raised before the request is sent, whether or not the
                    // request later succeeds.
                    app.subscriptionsReloadNeeded = true;
                    subscribePresenter.unsubscribeColumn(column, uid, userId);
                } else {
                    ToastUtil.showShortToast(context, "正在请求请稍候");
                }
                break;
            case R.id.img_right_add:
                if (!subscribeRequesting) {
                    subscribeRequesting = true;
                    app.subscriptionsReloadNeeded = true;
                    subscribePresenter.subscribeColumn(column, uid, nickname, userId);
                } else {
                    ToastUtil.showShortToast(context, "正在请求请稍候");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created in initViews, so this call, refresh, onPreLoad and loadMore all
        // depend on initViews having run first.
        presenter.cancelRequests();
    }

    @Override
    protected void onPreLoad() {
        presenter.loadArticles(this.columnId, 0, 0);
    }

    @Override
    protected void initViews() {
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity memberEntity = account.getMember();
            if (memberEntity != null) {
                this.uid = memberEntity.getUid();
                this.nickname = memberEntity.getNickname();
            }
        }
        userId = AppUtils.getUserOtherId(context);
        // The header frame shows only when both fromSubscribe is true and column is non-null; a
        // null column hides it again below.
        if (fromSubscribe) {   //只有从我的订阅列表过来的，才显示右边按钮头部
            fr_subscribe.setVisibility(View.VISIBLE);
        } else {
            fr_subscribe.setVisibility(View.GONE);
        }
        if (column != null) {//如果栏目对象不为null
            // contains relies on Column equality: a column already in app.recommendColumns shows
            // the cancel button, otherwise the add button.
            if (app.recommendColumns != null && app.recommendColumns.size() > 0 && app.recommendColumns.contains(column)) {
                imgAddSubscirbe.setVisibility(View.GONE);
                imgCancleSubscribe.setVisibility(View.VISIBLE);
            } else {
                imgAddSubscirbe.setVisibility(View.VISIBLE);
                imgCancleSubscribe.setVisibility(View.GONE);
            }
        } else {
            fr_subscribe.setVisibility(View.GONE);
        }
        setupListView(lvHomeColumnNewlist, this);
        presenter = new ArticlePresenter(this);
        /*栏目订阅和取消的Presenter*/
        subscribePresenter = new NewsSubscribePresenterIml(context, app);
        subscribePresenter.setSubscribeView(this);
    }

    @Override
    public void showLoading() {
        // The progress bar appears only for load-more requests; the initial load and
        // pull-to-refresh do not show it.
        if (isLoadingMore)
            contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMore() {
        if (autoLoadEnabled) {
            // page and the current item count together tell the presenter where the next batch
            // begins.
            presenter.loadArticles(columnId, page, newsList.size());
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showShortToast(context, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onSubscribeResult(String subscribeType, Column clickedColumn, HashMap<String, String> result) {

        // A null or empty map counts as a failed request; a map without a "success" key shows no
        // toast but still clears the request flag.
        if (result != null && result.size() > 0) {
            if (result.containsKey("success")) {
                String success_status = result.get("success");
                // Only the exact string "true" counts as success; subscribeType is compared with
                // "Add" and "Cancle" as the presenter reports them.
                if (!StringUtils.isBlank(success_status) && "true".equals(success_status)) {
                    if ("Add".equals(subscribeType)) {
                        ToastUtil.showShortToast(context, "订阅成功");
                        imgAddSubscirbe.setVisibility(View.GONE);
                        imgCancleSubscribe.setVisibility(View.VISIBLE);
                        Log.i(tag, "订阅: tempColumn:" + column);
                        // On success the activity's own column is added to or removed from
                        // app.recommendColumns, keeping initViews' button choice consistent on the
                        // next launch.
                        app.recommendColumns.add(column);
                    } else if ("Cancle".equals(subscribeType)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        imgAddSubscirbe.setVisibility(View.VISIBLE);
                        imgCancleSubscribe.setVisibility(View.GONE);
                        Log.i(tag, "取消订阅: tempColumn:" + column);
                        app.recommendColumns.remove(column);
                    }

                    Log.i(tag, "readApp.subscribeColumn:" + app.recommendColumns);
                } else {
                    if ("Add".equals(subscribeType)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(subscribeType)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }

                }


            }
        } else {
            ToastUtil.showShortToast(context, "请求失败");
        }
        /*将标志位设置为false,使得可以再次加载*/
        subscribeRequesting = false;
    }
}
