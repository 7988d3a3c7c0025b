/*
 * Runs a paged list screen with pull-to-refresh; subclasses supply the adapter, the presenter and
 * the empty-state text and icon. initViewsAndEvents builds the shared items list, attaches the
 * adapter and creates the presenter, which starts a first refresh. showItems replaces the list
 * with a page and appendItems adds one, while loadMore asks the presenter for the next page and
 * refresh starts over. A page of exactly 20 entries keeps the load-more footer visible, a shorter
 * page hides it, and an empty first page shows the empty-state text instead.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.view.PagedListView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class BaseListFragment extends NewsListBaseFragment
        implements PagedListView, NewsListBaseFragment.ListActionListener {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.myquiz_prepare_ll)
    TextView text;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;
    /**
     * Backing list for the adapter; it is assigned once, in initViewsAndEvents, and otherwise
     * changed in place so the adapter keeps working on the same instance.
     */
    public List items;
    private BaseAdapter adapter;
    private BasePagePresenter presenter;
    public Column column;

    @Override
    public void showLoading() {
        if (newsListFragment != null)
            newsListFragment.onRefreshComplete();

        if (proNewslist != null)
            proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        if (proNewslist != null)
            proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(List items) {
        // The parameter shadows the field, so this.items is the adapter's list and items is the
        // incoming page being copied in.
        this.items.clear();
        this.items.addAll(items);

        if (items.size() > 0) {

            // Example: 20 rows keep the footer so loadMore can fetch another page, while 13 rows
            // hide it as the last page.
            if (items.size() == 20) {
                setFooterVisible(true);
            } else
                setFooterVisible(false);

            if (text != null&&text.getVisibility()==View.VISIBLE) {
                text.setVisibility(View.GONE);
            }
        } else {
            // An empty result leaves the list empty and shows the empty-state text and icon
            // instead.
            onLoadFinished();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void appendItems(List items) {
        // A null or empty page only hides the footer and skips the adapter notification, which
        // ends further paging.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            if (items.size() == 20) {
                setFooterVisible(true);
            } else
                setFooterVisible(false);
            adapter.notifyDataSetChanged();
        } else {
            setFooterVisible(false);
        }
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract BasePagePresenter createPresenter();

    protected abstract int getEmptyIconRes();

    public abstract String getEmptyText();


    @Override
    protected void initViewsAndEvents() {

        super.initViewsAndEvents();
        title_bar_layout.setVisibility(View.GONE);
        // The list is created before createAdapter runs so a subclass can hand this same field to
        // its adapter; if createAdapter returns null, the list view is never wired and no
        // presenter is created.
        items = new ArrayList();
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
            listView=newsListFragment;
            setupListView(listView, this);

            presenter = createPresenter();
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }


    @Override
    public void loadMore() {
        // Without a network the next-page request is skipped and the list's refresh indicator is
        // stopped so it does not keep spinning.
        if (InfoHelper.checkNetWork(context)) {
            presenter.nextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    public void onLoadFinished() {
        setFooterVisible(false);
        text.setVisibility(View.VISIBLE);
        text.setText(getEmptyText());
        Drawable drawable = getResources().getDrawable(getEmptyIconRes());
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size first; the icon is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 第一次可见的时候调用
     */
    @Override
    protected void onFirstUserVisible() {
        refresh();
    }


    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
    }

    @Override
    protected int getLayoutId() {

        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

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
