/*
 * Connects the activity's view fields to views in its layout and routes three click targets to the
 * activity's OnClick method, and unbind clears those fields again. bind looks up each id with
 * findRequiredView, then castView casts the result to the field's declared type. Each click
 * handler wraps the activity's single OnClick in a DebouncingOnClickListener, and OnClick then
 * tells the buttons apart by view id. The layout must already be set on the activity before bind
 * runs, or the lookups cannot find the views.
 */
package com.galvovex.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class AddSubscribeColumnActivity$$ViewBinder<T extends com.galvovex.product.home.ui.AddSubscribeColumnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in view because it is used twice: it is assigned to back and it also
    // gets the click listener. The description string names both uses, so it can appear in the
    // error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'back' and method 'OnClick'");
    target.back = finder.castView(view, R.id.btn_left, "field 'back'");
    // ButterKnife's debouncing wrapper drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views that have no handler are found and cast in one expression. The id is passed to
    // castView as well, so a type mismatch is reported against the same id.
    target.searchLayout = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_search, "field 'searchLayout'"), R.id.addsubscribe_search, "field 'searchLayout'");
    target.showDataLayout = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_data, "field 'showDataLayout'"), R.id.addsubscribe_data, "field 'showDataLayout'");
    target.searchShowData = finder.castView(finder.findRequiredView(source, R.id.search_show, "field 'searchShowData'"), R.id.search_show, "field 'searchShowData'");
    target.showDataProgress = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_progressbar, "field 'showDataProgress'"), R.id.addsubscribe_progressbar, "field 'showDataProgress'");
    target.leftListView = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_newslist1, "field 'leftListView'"), R.id.addsubscribe_newslist1, "field 'leftListView'");
    target.rightListView = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_newslist2, "field 'rightListView'"), R.id.addsubscribe_newslist2, "field 'rightListView'");
    target.rightProgressBar = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'"), R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'");
    target.etKeyWord = finder.castView(finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'"), R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
    // Search button: it is bound the same way as back and reaches the same OnClick, which switches
    // on the id.
    view = finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'searchImageView' and method 'OnClick'");
    target.searchImageView = finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'searchImageView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Clear button: it goes to OnClick as well, and OnClick empties the keyword box.
    view = finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'searchClear' and method 'OnClick'");
    target.searchClear = finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'searchClear'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.searchListView = finder.castView(finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult, "field 'searchListView'"), R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
    target.llSearchNoResult = finder.castView(finder.findRequiredView(source, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'"), R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
    target.llSearchLoading = finder.castView(finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'"), R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
  }

  /**
   * Nulls each of the 14 fields that bind assigned. The listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.searchLayout = null;
    target.showDataLayout = null;
    target.searchShowData = null;
    target.showDataProgress = null;
    target.leftListView = null;
    target.rightListView = null;
    target.rightProgressBar = null;
    target.etKeyWord = null;
    target.searchImageView = null;
    target.searchClear = null;
    target.searchListView = null;
    target.llSearchNoResult = null;
    target.llSearchLoading = null;
  }
}
