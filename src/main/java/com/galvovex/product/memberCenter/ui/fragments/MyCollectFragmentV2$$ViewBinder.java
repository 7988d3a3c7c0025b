/*
 * Binds the same two views as MyCollectFragment's binder, plus a MaterialProgressBar under
 * pro_newslist. All three lookups search the given source, and unbind clears the three fields. A
 * missing id or a wrong view type fails during bind rather than later, at first use.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of my_collect_fragmentv2 to MyCollectFragmentV2's fields; every id is required.
 */
public class MyCollectFragmentV2$$ViewBinder<T extends MyCollectFragmentV2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_my_collect, "field 'lvMyCollect'");
        target.lvMyCollect = (ListView) finder.castView(view, R.id.lv_my_collect, "field 'lvMyCollect'");
        view = finder.findRequiredView(source, R.id.tv_no_mycollect, "field 'tvNoMycollect'");
        target.tvNoMycollect = (TextView) finder.castView(view, R.id.tv_no_mycollect, "field 'tvNoMycollect'");
        // pro_newslist is also the id BaseListFragment's binder reads for its progress bar.
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    }

    @Override
    public void unbind(T target) {
        target.lvMyCollect = null;
        target.tvNoMycollect = null;
        target.proNewslist = null;
    }
}
