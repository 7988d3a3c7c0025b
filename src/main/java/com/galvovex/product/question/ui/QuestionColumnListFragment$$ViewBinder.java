/*
 * Binds the question list fragment's views from its layout into the fragment's fields and hooks
 * the add button's clicks to the fragment's OnClick method. bind looks up each view by id and
 * casts it to its field's type. unbind sets all five fields back to null so the fragment stops
 * holding the views.
 */
package com.galvovex.product.question.ui;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class QuestionColumnListFragment$$ViewBinder<T extends QuestionColumnListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, and the quoted field names are
   * the text used in that error, so a missing view fails here rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTextview'");
    target.titleTextview = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTextview'");
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // No cast is needed because titleBar is declared as a plain View.
    target.titleBar = view;
    view = (View) finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = (View) finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'OnClick'");
    target.addBtn = (FloatingActionButton) finder.castView(view, R.id.add_btn, "field 'addBtn'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the
    // add button does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the add button view.
   */
  @Override public void unbind(T target) {
    target.titleTextview = null;
    target.titleBar = null;
    target.newsListFragment = null;
    target.proNewslist = null;
    target.addBtn = null;
  }
}
