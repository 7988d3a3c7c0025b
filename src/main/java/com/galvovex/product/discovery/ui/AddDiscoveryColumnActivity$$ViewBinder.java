/*
 * Binds the activity's view fields to the inflated layout by resource id, and sends clicks from
 * the back, search and clear views to the activity's single OnClick method. bind looks up each
 * required view in source through the Finder, casts it to the field's type and stores it on
 * target. unbind later clears the same thirteen fields. bind has to run once the layout exists,
 * because every lookup is required and fails when its id is absent.
 */
package com.galvovex.product.discovery.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class AddDiscoveryColumnActivity$$ViewBinder<T extends AddDiscoveryColumnActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The view is fetched once into view so it can fill the field and also receive the click
		// listener. The description string names the field and the method in the error raised when
		// the id is missing.
		view = finder.findRequiredView(source, R.id.btn_left, "field 'back' and method 'OnClick'");
		target.back = finder.castView(view, R.id.btn_left, "field 'back'");
		// DebouncingOnClickListener drops clicks that arrive in quick succession and forwards the
		// rest to OnClick. OnClick tells the three buttons apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClick(p0);
			}
		});
		// Views without a click handler are found and cast in a single expression.
		target.showDataLayout = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_data, "field 'showDataLayout'"), R.id.addsubscribe_data, "field 'showDataLayout'");
		target.searchShowData = finder.castView(finder.findRequiredView(source, R.id.search_show, "field 'searchShowData'"), R.id.search_show, "field 'searchShowData'");
		target.showDataProgress = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_progressbar, "field 'showDataProgress'"), R.id.addsubscribe_progressbar, "field 'showDataProgress'");
		target.leftListView = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_newslist1, "field 'leftListView'"), R.id.addsubscribe_newslist1, "field 'leftListView'");
		target.rightListView = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_newslist2, "field 'rightListView'"), R.id.addsubscribe_newslist2, "field 'rightListView'");
		target.rightProgressBar = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'"), R.id.addsubscribe_right_progressbar, "field 'rightProgressBar'");
		target.searchListView = finder.castView(finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult, "field 'searchListView'"), R.id.lv_searchcolumn_searchresult, "field 'searchListView'");
		target.llSearchNoResult = finder.castView(finder.findRequiredView(source, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'"), R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
		target.llSearchLoading = finder.castView(finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'"), R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
		// The search and clear buttons are bound the same way as the back view, reusing the view
		// variable.
		view = finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn' and method 'OnClick'");
		target.ImgSearchBtn = finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClick(p0);
			}
		});
		target.etKeyWord = finder.castView(finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'"), R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
		view = finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn' and method 'OnClick'");
		target.imgClearBtn = finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared here; the click listeners stay attached to the
		// views.
		target.back = null;
		target.showDataLayout = null;
		target.searchShowData = null;
		target.showDataProgress = null;
		target.leftListView = null;
		target.rightListView = null;
		target.rightProgressBar = null;
		target.searchListView = null;
		target.llSearchNoResult = null;
		target.llSearchLoading = null;
		target.ImgSearchBtn = null;
		target.etKeyWord = null;
		target.imgClearBtn = null;
	}
}
