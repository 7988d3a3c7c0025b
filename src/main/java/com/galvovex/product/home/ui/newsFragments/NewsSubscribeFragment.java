/*
 * Shows a subscription page as a two-row list: the first row opens the screen for adding
 * subscribed columns, and the second holds the subscribed-column content. The arguments supply the
 * parent column id and the Column. initViewsAndEvents reads the member uid and the device id, and
 * onFirstUserVisible passes them with the column id to a new NewsSubscribePresenterIml loader.
 * Building the second row captures its container, empty-message and progress views, then calls
 * start on the loader. The loader reports back through showColumnList, showModuleGroups and
 * showInsertModules, and the last of these either fills the container with a SubscribeItemAdapter
 * or shows the empty message.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.NewsSubscribePresenterIml;
import com.galvovex.product.column.view.ModuleView;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.adapter.SubscribeItemAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.LinearLayoutForListView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsSubscribeFragment extends NewsListBaseFragment implements ModuleView, NewsListBaseFragment.ListActionListener {

    private String TAG = "NewsSubscribeFragment";
    @Bind(R.id.subscribe_main_newslist)
    ListViewOfNews subscribeListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    private Column column;
    /**
     * Stays 0 when no arguments are given; it is passed on to the add-subscription screen and to
     * the item adapter.
     */
    private int parentColumnId = 0;


    private NewsSubscribeColumnAdapter adapter;

    /**
     * These three views are assigned only when NewsSubscribeColumnAdapter.getView builds the
     * second outer row, and showInsertModules depends on them.
     */
    private LinearLayoutForListView columnListView;
    private TextView noDataView;
    private ArrayList<InsertModuleBean> insertModules;
    private String deviceId;
    private NewsSubscribePresenterIml columnLoader;

    private NfProgressBar loadingProgressBar;

    /**
     * Starts as an empty map so showInsertModules can test its size before any showModuleGroups
     * call replaces it.
     */
    private HashMap<Integer, ArrayList<HashMap<String,String>>> columnArticles = new HashMap<>();
    /**
     * "0" is kept whenever no account or member is available.
     */
    private String uid="0";

    public NewsSubscribeFragment() {
        new HashMap<>();
        CacheManager.get(ReaderApplication.instance);
    }

    @Override
    public void loadMore() {
    }

    /**
     * Empties the app-wide recommended list, re-reads uid from the current account, then attaches
     * the loader to the outer list view; columnLoader is only set in onFirstUserVisible, so that
     * must have run first.
     */
    @Override
    public void refresh() {
        app.recommendColumns.clear();
        Account account = getAccount();
        if (null != account) {
            Account.MemberEntity member = account.getMember();
            if (null != member) {
                uid = member.getUid();
            }
        }
        columnLoader.attachListView(subscribeListFragment);


    }


    @Override
    protected int getLayoutId() {
        Log.i(TAG, "getContentViewLayoutID: ");
        return R.layout.newssubscribcolumn;
    }

    @Override
    protected void readArguments(Bundle extras) {
        Log.i(TAG, "getBundleExtras: ");
        if (extras != null) {
            parentColumnId = extras.getInt("thisAttID");
            column = (Column) extras.getSerializable("column");
        }
    }

    @Override
    protected boolean isRefreshEnabled() {

        return true;
    }

    /**
     * Bottom loading is off, which matches the empty loadMore body.
     */
    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        Log.i(TAG, "initViewsAndEvents: ");
        setupListView(subscribeListFragment, this);

        subscribeListFragment.setHeaderDividersEnabled(false);

        Account account = getAccount();
        if (null != account) {
            Account.MemberEntity member = account.getMember();
            if (null != member) {
                uid = member.getUid();
            }
        }

        // The device id is read here so it is ready when onFirstUserVisible hands it to the
        // loader.
        deviceId = AppUtils.getUserOtherId(context);
    }

    @Override
    protected void onFirstUserVisible() {
        Log.i(TAG, "onFirstUserVisible: ");
        adapter = new NewsSubscribeColumnAdapter();

        if (adapter != null) {
            subscribeListFragment.setAdapter(adapter);
        }
        // Needs the "column" argument, since its id is read here; the loader receives the uid and
        // deviceId values held at this moment.
        columnLoader = new NewsSubscribePresenterIml(context, this, column.getColumnId(), deviceId, uid, app);

    }

    @Override
    protected void onUserVisible() {
        Log.i(TAG, "onUserVisible: ");
        // subscriptionsReloadNeeded is an app-wide flag, so only the first visit that sees it set re-reads uid
        // and calls start on the loader.
        if (app.subscriptionsReloadNeeded) {
            app.subscriptionsReloadNeeded = false;
            if (null != columnLoader) {
                Account account = getAccount();
                if (null != account) {
                    Account.MemberEntity member = account.getMember();
                    if (null != member) {
                        uid = member.getUid();
                    }
                }
                columnLoader.start();
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        Log.i(TAG, "onUserInvisible: ");

    }

    /**
     * Sets proNewslist to GONE; showInsertModules calls this on every result, so the bar ends up
     * hidden whichever branch follows.
     */
    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showModuleGroups(HashMap<Integer, ArrayList<HashMap<String,String>>> columnArticles) {
        Log.i(TAG, "getSubscribeColumnArticalsList: columnArticles:" + columnArticles);
        // Replaces the reference rather than merging, so the latest report wins; showInsertModules
        // reads it afterwards.
        this.columnArticles = columnArticles;
    }

    @Override
    public void showInsertModules(ArrayList<InsertModuleBean> modules) {
        showLoading();
        insertModules = modules;
        // The empty message is shown only when both sources are empty: recommended columns are
        // null or the article map is null or empty, and the modules are null or empty. For
        // example, an empty article map with one insert module still builds the list. This depends
        // on the second row having been built, because noDataView and loadingProgressBar are used
        // without checks.
        if ((app.recommendColumns == null || columnArticles == null || columnArticles.size() <= 0) &&
                (modules == null || modules.size() <= 0)) {
            noDataView.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            columnListView.setVisibility(View.GONE);
            return;
        }
        // A new item adapter is built on each call with the current article map and insert
        // modules.
        SubscribeItemAdapter adapter = new SubscribeItemAdapter(context, app, parentColumnId, column);
        adapter.setColumnArticles(columnArticles);
        adapter.setInsertModules(insertModules);



        if (columnListView != null) {
            columnListView.setAdapter(adapter);
            noDataView.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.GONE);
            columnListView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showColumnList(ArrayList<Column> recommendColumns) {
        // Stored on the shared application object, where showInsertModules reads it and refresh
        // clears it.
        app.recommendColumns = recommendColumns;

    }

    // 第一项为添加订阅入口，第二项为订阅栏目列表
    private class NewsSubscribeColumnAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Fixed at 2; getItem returns null, so rows are told apart only by position.
            return 2;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {

            // A fresh view is inflated on every call, and the recycled view in arg1 is ignored.
            if (0 == arg0) {
                View view = View.inflate(context, R.layout.subscribe_top_add, null);
                LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.subscribe_add);
                ll_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, AddSubscribeColumnActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("theParentColumnId", parentColumnId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                return view;
            } else {
                View view = View.inflate(context, R.layout.subscribe_listview, null);
                // Reassigns the shared fields each time this row is built, so showInsertModules
                // always targets the most recently inflated container.
                columnListView = (LinearLayoutForListView) view.findViewById(R.id.subscribe_columnitem_LV);
                noDataView = (TextView) view.findViewById(R.id.subscribe_no);
                loadingProgressBar = (NfProgressBar) view.findViewById(R.id.subscribe_list_progressbar);

                // The loader starts only after the fields above are set, so its callbacks find the
                // views assigned; each rebuild of this row starts another load.
                columnLoader.start();
                return view;

            }
        }
    }

}
