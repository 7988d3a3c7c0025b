/*
 * Binds the fragment's four view fields to views looked up by ID in the given source and routes
 * clicks on the back button to the fragment's onClick. bind must run before those fields are read,
 * and unbind sets the same four fields back to null.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeSSOWebViewFragment$$ViewBinder<T extends HomeSSOWebViewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails at once if the ID is absent from source; the quoted text names the field for
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_home_webview, "field 'flHomeWebview'");
    target.flHomeWebview = finder.castView(view, R.id.fl_home_webview, "field 'flHomeWebview'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack' and method 'onClick'");
    target.imgbtnWebviewBack = finder.castView(view, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack'");
    // The debouncing listener filters rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.url, "field 'urlText'");
    target.urlText = finder.castView(view, R.id.url, "field 'urlText'");
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.flHomeWebview = null;
    target.proNewslist = null;
    target.imgbtnWebviewBack = null;
    target.urlText = null;
  }
}
