package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds HomeServiceWebViewActivity's three views from its layout and routes the close button's
 * clicks to onClick. findRequiredView throws if an id is absent from the layout.
 */
public class HomeServiceWebViewActivity$$ViewBinder<T extends HomeServiceWebViewActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.imgRightSubmit = ((View)finder.findRequiredView(source, R.id.fr_right_subscribe, "field 'imgRightSubmit' and method 'onClick'"));
    // The debouncing listener ignores further taps until the main thread has handled the first, so
    // onClick runs once per burst.
    target.imgRightSubmit.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.flHomeWebviewActivity = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_home_webview_activity, "field 'flHomeWebviewActivity'"), R.id.fl_home_webview_activity, "field 'flHomeWebviewActivity'"));
    target.contentInitProgressbar = ((MaterialProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'"), R.id.content_init_progressbar, "field 'contentInitProgressbar'"));
  }
  
  @Override
  public void unbind(T target)
  {
    // Clearing the references means the activity no longer holds the views after unbinding.
    target.imgRightSubmit = null;
    target.flHomeWebviewActivity = null;
    target.contentInitProgressbar = null;
  }
}
