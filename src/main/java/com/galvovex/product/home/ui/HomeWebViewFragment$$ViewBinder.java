package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds HomeWebViewFragment's frame, progress bar and back button from its layout, and sends
 * back-button clicks to onClick. Each findRequiredView throws if its id is absent.
 */
public class HomeWebViewFragment$$ViewBinder<T extends HomeWebViewFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.flHomeWebview = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_home_webview, "field 'flHomeWebview'"), R.id.fl_home_webview, "field 'flHomeWebview'"));
    target.proNewslist = ((MaterialProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'"), R.id.pro_newslist, "field 'proNewslist'"));
    // The back button's view is looked up once and used both for the typed field and for the click
    // listener.
    View view = (View)finder.findRequiredView(source, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack' and method 'onClick'");
    target.imgbtnWebviewBack = ((ImageButton)finder.castView(view, R.id.imgbtn_webview_back, "field 'imgbtnWebviewBack'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Clears all three references so the fragment no longer holds the views after unbinding.
    target.flHomeWebview = null;
    target.proNewslist = null;
    target.imgbtnWebviewBack = null;
  }
}
