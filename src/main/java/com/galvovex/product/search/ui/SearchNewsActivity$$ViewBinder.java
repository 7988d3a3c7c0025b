/*
 * Looks up each of the activity's nine views by id in the given source, casts it and stores it in
 * the matching field of the target. It also wires the search and clear buttons to the target's
 * onClick(View). unbind later drops all nine references, and bind must run before the activity
 * reads any of these fields, since they stay null until then.
 */
package com.galvovex.product.search.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class SearchNewsActivity$$ViewBinder<T extends SearchNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a missing view shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.bt_search_searchbt, "field 'btSearchSearchbt' and method 'onClick'");
    target.btSearchSearchbt = finder.castView(view, R.id.bt_search_searchbt, "field 'btSearchSearchbt'");
    // Both button listeners forward to the same target.onClick, which tells them apart by view id.
    // The debouncing base class drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search_keyword, "field 'etSearchKeyword'");
    target.etSearchKeyword = finder.castView(view, R.id.et_search_keyword, "field 'etSearchKeyword'");
    view = finder.findRequiredView(source, R.id.bt_search_clearbt, "field 'btSearchClearbt' and method 'onClick'");
    target.btSearchClearbt = finder.castView(view, R.id.bt_search_clearbt, "field 'btSearchClearbt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_search_searchresult, "field 'lvSearchSearchresult'");
    target.lvSearchSearchresult = finder.castView(view, R.id.lv_search_searchresult, "field 'lvSearchSearchresult'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
    view = finder.findRequiredView(source, R.id.ll_search_loading_mask, "field 'llSearchLoadingMask'");
    target.llSearchLoadingMask = finder.castView(view, R.id.ll_search_loading_mask, "field 'llSearchLoadingMask'");
    view = finder.findRequiredView(source, R.id.search_cancle, "field 'searchCancle'");
    target.searchCancle = finder.castView(view, R.id.search_cancle, "field 'searchCancle'");
    view = finder.findRequiredView(source, R.id.del_search_history, "field 'delSearchHistory'");
    target.delSearchHistory = finder.castView(view, R.id.del_search_history, "field 'delSearchHistory'");
    view = finder.findRequiredView(source, R.id.search_history_lv, "field 'searchHistoryLv'");
    target.searchHistoryLv = finder.castView(view, R.id.search_history_lv, "field 'searchHistoryLv'");
  }

  /**
   * Clears each of the nine fields that bind set, so the target keeps no view references after
   * unbinding. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.btSearchSearchbt = null;
    target.etSearchKeyword = null;
    target.btSearchClearbt = null;
    target.lvSearchSearchresult = null;
    target.tvNoData = null;
    target.llSearchLoadingMask = null;
    target.searchCancle = null;
    target.delSearchHistory = null;
    target.searchHistoryLv = null;
  }
}
