/*
 * Binds the cover-news screen's views into a CoverNewsActivity. bind looks up each required view
 * by id, casts it into the matching field, and sends back-button clicks to the activity's onClick.
 * unbind clears the same four fields. The description string given to each lookup names the field,
 * so a missing view is reported against the field it was meant for.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.VideoView;

public class CoverNewsActivity$$ViewBinder<T extends CoverNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.covernews_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.covernews_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.covernews_video, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.covernews_video, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.covernews_webview, "field 'webViewFrameLayout'");
    target.webViewFrameLayout = finder.castView(view, R.id.covernews_webview, "field 'webViewFrameLayout'");
    view = finder.findRequiredView(source, R.id.covernews_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.covernews_back, "field 'back'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so finish is not requested twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling the fields releases the activity's references to the bound views once they are no
   * longer needed.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.videoView = null;
    target.webViewFrameLayout = null;
    target.back = null;
  }
}
