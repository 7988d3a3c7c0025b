/*
 * Connects JoinActivity's annotated fields to the views in its layout and routes their clicks to
 * its onClick. bind needs the layout already inflated, because every lookup is required and a
 * missing id fails with the quoted description. unbind clears the same six fields afterwards.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class JoinActivity$$ViewBinder<T extends com.galvovex.product.campaign.ui.JoinActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'etname'");
    target.etname = finder.castView(view, R.id.name, "field 'etname'");
    view = finder.findRequiredView(source, R.id.phonenum, "field 'phonenum'");
    target.phonenum = finder.castView(view, R.id.phonenum, "field 'phonenum'");
    // blank_view is declared as a plain View, so it is assigned without a castView step.
    view = finder.findRequiredView(source, R.id.blank_view, "field 'blank_view' and method 'onClick'");
    target.blank_view = view;
    // Each clickable view gets a DebouncingOnClickListener that forwards to target.onClick, where
    // the view id picks the action. Rapid repeat clicks are dropped by the debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'btLeft' and method 'onClick'");
    target.btLeft = finder.castView(view, R.id.view_btn_left, "field 'btLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = finder.castView(view, R.id.cancel, "field 'btCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'ibok' and method 'onClick'");
    target.ibok = finder.castView(view, R.id.ok, "field 'ibok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etname = null;
    target.phonenum = null;
    target.blank_view = null;
    target.btLeft = null;
    target.btCancel = null;
    target.ibok = null;
  }
}
