/*
 * Collection list screen built on NewsListBaseFragment that binds a list, an empty-text view and a
 * progress bar from its layout, and turns on both refreshing and bottom loading. Only showLoading
 * and hideLoading do anything: they show and hide the progress bar. The other view callbacks and
 * list-action callbacks are empty, so this class itself neither loads nor displays data.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.column.view.HomeDataView;
import com.galvovex.product.home.bean.InsertModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MyCollectFragmentV2 extends NewsListBaseFragment implements HomeDataView, NewsListBaseFragment.ListActionListener {

    @Bind(R.id.lv_my_collect)
    ListView lvMyCollect;
    @Bind(R.id.tv_no_mycollect)
    TextView tvNoMycollect;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_collect_fragmentv2;
    }

    /**
     * Both flags return true, so the base class is told to allow loading at the bottom and
     * refreshing.
     */
    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void showLoading() {
        // The progress bar is the only view this class changes; hideLoading sets it back to GONE.
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showCount(int lastDocId) {

    }

    @Override
    public void showTopItems(ArrayList<HashMap<String, String>> mSlideStrL) {

    }

    @Override
    public void showDualLists(ArrayList<HashMap<String, String>> leftList, ArrayList<HashMap<String, String>> rightList) {

    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> adsList, List<InsertModuleBean> lstModules) {

    }

    @Override
    public void setBusy(boolean hasMore) {

    }

    @Override
    public void setBusyState(boolean refreshing, boolean loadingMore) {

    }

    /**
     * Empty: refresh and load-more requests from the list reach no code here.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {

    }
}
