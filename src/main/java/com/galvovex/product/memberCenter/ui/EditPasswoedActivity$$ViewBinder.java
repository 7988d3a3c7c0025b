/*
 * Attaches the password-change screen's three text fields and confirm button to the matching
 * fields of the activity, and sends clicks on that button to the activity's onClick. bind fills
 * the fields from the source view tree and unbind sets them back to null, so the fields are usable
 * only between the two calls.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class EditPasswoedActivity$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.EditPasswoedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the source,
    // so a layout without any of these ids stops binding there.
    view = finder.findRequiredView(source, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
    target.personal_info_oldpassword = finder.castView(view, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
    view = finder.findRequiredView(source, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
    target.personal_info_et_newpassword = finder.castView(view, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
    view = finder.findRequiredView(source, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
    target.personal_info_et_repeat_password = finder.castView(view, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
    // One lookup serves both the submit field and the click handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.editpassword_confirm, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.editpassword_confirm, "field 'submit'");
    // The debouncing listener drops clicks that arrive in quick succession, which keeps rapid taps
    // from sending more than one change request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the destroyed view tree be released instead of staying reachable
    // through the activity.
    target.personal_info_oldpassword = null;
    target.personal_info_et_newpassword = null;
    target.personal_info_et_repeat_password = null;
    target.submit = null;
  }
}
