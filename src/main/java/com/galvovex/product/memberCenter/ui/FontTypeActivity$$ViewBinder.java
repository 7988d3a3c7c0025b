/*
 * Binds the views of FontTypeActivity to its fields and clears them again on unbind. bind looks up
 * each required view by id through the finder, casts it to the field's type and stores it in the
 * activity. unbind sets the same four fields to null so the activity no longer holds the views.
 */
package com.galvovex.product.memberCenter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class FontTypeActivity$$ViewBinder<T extends FontTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
    // Clicks on the back button go through a debouncing listener, which passes them on to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.typeListView = finder.castView(finder.findRequiredView(source, R.id.font_type_recycler, "field 'typeListView'"), R.id.font_type_recycler, "field 'typeListView'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title_view_title, "field 'title'"), R.id.title_view_title, "field 'title'");
    target.AppAwareHeader = finder.castView(finder.findRequiredView(source, R.id.AppAwareHeader, "field 'AppAwareHeader'"), R.id.AppAwareHeader, "field 'AppAwareHeader'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.typeListView = null;
    target.title = null;
    target.AppAwareHeader = null;
  }
}
