/*
 * Binds the detail screen's views to the fields of a NewsActivityDetailActivity. bind resolves
 * each view id in source through the Finder, casts it to the field's type and stores it on target.
 * Seven of the views also get a click listener that forwards to target.OnClick, so one method
 * handles every button. unbind sets the same thirteen fields back to null, so the target keeps no
 * references to the old layout.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsActivityDetailActivity$$ViewBinder<T extends com.galvovex.product.campaign.ui.NewsActivityDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call runs before its field is used, so a layout that lacks any of these
   * ids fails here, during binding, and not later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the lookup in the error raised when the id is missing; it
    // names both the field and the click method fed by this view.
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'backBtn' and method 'OnClick'");
    target.backBtn = finder.castView(view, R.id.view_btn_left, "field 'backBtn'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'shareBtn' and method 'OnClick'");
    target.shareBtn = finder.castView(view, R.id.btn_share, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_image, "field 'commentBtn' and method 'OnClick'");
    target.commentBtn = finder.castView(view, R.id.comment_image, "field 'commentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_collect, "field 'collectBtn' and method 'OnClick'");
    target.collectBtn = finder.castView(view, R.id.view_btn_collect, "field 'collectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn' and method 'OnClick'");
    target.cancleCollectBtn = finder.castView(view, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.join_activity, "field 'joinActivity' and method 'OnClick'");
    target.joinActivity = finder.castView(view, R.id.join_activity, "field 'joinActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_activity, "field 'commentActivity' and method 'OnClick'");
    target.commentActivity = finder.castView(view, R.id.comment_activity, "field 'commentActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    // From here on the views get no click listener; they are only stored for the activity to show,
    // hide or fill.
    view = finder.findRequiredView(source, R.id.ll_webview, "field 'mLayoutNewDetal'");
    target.mLayoutNewDetal = finder.castView(view, R.id.ll_webview, "field 'mLayoutNewDetal'");
    // webViewInit and nfProgressBar are declared as plain View, so no cast is needed and the found
    // view is assigned as it is.
    target.webViewInit = finder.findRequiredView(source, R.id.content_init, "field 'webViewInit'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar1, "field 'nfProgressBar'");
    target.nfProgressBar = view;
    view = finder.findRequiredView(source, R.id.join_icon, "field 'joinIcon'");
    target.joinIcon = finder.castView(view, R.id.join_icon, "field 'joinIcon'");
    view = finder.findRequiredView(source, R.id.join_layout, "field 'joinLayout'");
    target.joinLayout = finder.castView(view, R.id.join_layout, "field 'joinLayout'");
    view = finder.findRequiredView(source, R.id.view_bottom_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.view_bottom_comment_num, "field 'commentNumText'");
  }

  /**
   * Clears exactly the fields that bind set; webView is not among them, because the activity
   * creates it itself.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.shareBtn = null;
    target.commentBtn = null;
    target.collectBtn = null;
    target.cancleCollectBtn = null;
    target.joinActivity = null;
    target.commentActivity = null;
    target.mLayoutNewDetal = null;
    target.webViewInit = null;
    target.nfProgressBar = null;
    target.joinIcon = null;
    target.joinLayout = null;
    target.commentNumText = null;
  }
}
