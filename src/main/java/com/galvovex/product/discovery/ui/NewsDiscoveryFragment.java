/*
 * Shows the topic list of one discovery column. readArguments takes the column and its parent id
 * from the arguments. initViewsAndEvents sets up the list and works out the user id and device id.
 * onFirstUserVisible then builds a NewsDiscoveryPresenter from those values and starts it. The
 * presenter answers through showHotColumns, which stores the recommended columns on the shared
 * application object, and through showTopicMap, which either builds the list adapter or shows the
 * empty view. Because the presenter is built from column.getColumnId(), the arguments must be read
 * before the first visible call.
 */
package com.galvovex.product.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.discovery.loader.NewsDiscoveryPresenter;
import com.galvovex.product.discovery.ui.adapter.DiscoverySubscribeAdapter;
import com.galvovex.product.discovery.view.DiscoveryTopicView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDiscoveryFragment extends NewsListBaseFragment implements DiscoveryTopicView,NewsListBaseFragment.ListActionListener {

    @Bind(R.id.rl_discovery_discovery)
    RelativeLayout showDiscovery;
   @Bind(R.id.discovery_main_newslist)
    ListViewOfNews discoveryListView;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.discovery_no)
    LinearLayout noDiscoveryTextView;
    @Bind(R.id.discovery_title_tv)
    TypefaceTextViewInCircle title;

    private String logTag = "NewsDiscoveryFragment";

    /**
     * Stays "0" when there is no signed-in account or the account has no member entry.
     */
    private String uid = "0";
    private String deviceId;

    private int attId;
    private Column column;//当前发现栏目

    private NewsDiscoveryPresenter articlesPresenter;

    /**
     * Initialises the cache from the application instance as soon as the fragment is constructed,
     * before any lifecycle method runs.
     */
    public NewsDiscoveryFragment() {

        CacheManager.init(ReaderApplication.instance);
    }

    /**
     * Only the discovery row is bound here, so the switch has a single case and any other id does
     * nothing.
     */
    @OnClick(R.id.rl_discovery_discovery)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_discovery_discovery:
                openAddColumn();
                break;
        }

    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Empties the shared recommendation list before the presenter reloads into the list view.
        // This depends on onFirstUserVisible having already created articlesPresenter.
        readerApp.recommendColumns.clear();
        articlesPresenter.attachListView(discoveryListView);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void loadMore() {

    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Passes this fragment as the list's action listener, so list refresh events come back to
        // refresh and loadMore.
        setupListView(discoveryListView,this);
        discoveryListView.setHeaderDividersEnabled(false);

        //获取用户信息
        Account accountBean = getAccount();
        // Each level of the account is null-checked, so a missing account or member keeps the
        // default uid.
        if(accountBean != null){
            Account.MemberEntity memberEntity = accountBean.getMember();
            if(memberEntity != null){
                uid = memberEntity.getUid();
            }
        }

        // uid and deviceId set here are the values onFirstUserVisible hands to the presenter.
        deviceId = AppUtils.getUserOtherId(context);
    }


    @Override
    public void showHotColumns(ArrayList<Column> listShowColumns) {
        // Stores the presenter's list object itself on the shared application. That same list is
        // later cleared by refresh and changed by the search screen's subscribe results.
        readerApp.recommendColumns = listShowColumns;
        ProcessUtils.logMessage(logTag, "readApp.subscribeColumn:" + readerApp.recommendColumns);

    }



    @Override
    protected void onFirstUserVisible() {
        Log.i(logTag, "onFirstUserVisible: ");
        // The presenter is built once, on first visibility, from the column id, parent-less device
        // id and uid gathered earlier, and it reports back to this fragment as its view.
        articlesPresenter = new NewsDiscoveryPresenter(context, this,column.getColumnId(),deviceId,uid, this.readerApp);

        articlesPresenter.start();

    }

    @Override
    protected void onUserInvisible() {
        Log.i(logTag, "onUserInvisible: ");
    }

    @Override
    protected void onUserVisible() {
        Log.i(logTag, "onUserVisible: ");
        // subscriptionsReloadNeeded is cleared here, so this block runs once each time the flag is set; the presenter
        // may still be null if onFirstUserVisible has not run yet.
        if (readerApp.subscriptionsReloadNeeded) {
            readerApp.subscriptionsReloadNeeded = false;
            if (articlesPresenter != null) {
                articlesPresenter.start();
            }
        }
    }

    /**
     * Sends attId to the add-column screen under the key "theParentColumnId".
     */
    public void openAddColumn() {
        Intent intent = new Intent(context, AddDiscoveryColumnActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("theParentColumnId", attId);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Bottom loading is switched off, which fits the empty loadMore.
     */
    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newsdiscoverycolumn;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        Log.i(logTag, "getBundleExtras: ");
        if (bundle != null) {
            // Bundle.getInt returns 0 when "thisAttID" is missing, and column stays null when
            // "column" is missing.
            attId = bundle.getInt("thisAttID");
            column = (Column) bundle.getSerializable("column");
        }
    }

    @Override
    public void showTopicMap(HashMap<Integer, ArrayList<HashMap<String,String>>> columnArticles) {
        Log.i(logTag, "getSubscribeColumnArticalsList: columnArticles:"+columnArticles );
        // The list shows only when the shared column list exists and the map has at least one
        // entry. For example, a map with a single key shows the list, while an empty map shows
        // noDiscoveryTextView. A new adapter is built on every call instead of reusing the old
        // one.
        if (readerApp.recommendColumns != null && columnArticles != null && columnArticles.size() > 0) {
            DiscoverySubscribeAdapter discoveryListViewAdapter = new DiscoverySubscribeAdapter(context, readerApp, attId,column);
            discoveryListViewAdapter.setSubItems(columnArticles);
            discoveryListView.setAdapter(discoveryListViewAdapter);
            noDiscoveryTextView.setVisibility(View.GONE);
            discoveryListView.setVisibility(View.VISIBLE);
        } else {
            noDiscoveryTextView.setVisibility(View.VISIBLE);
            discoveryListView.setVisibility(View.GONE);
        }
    }
}
