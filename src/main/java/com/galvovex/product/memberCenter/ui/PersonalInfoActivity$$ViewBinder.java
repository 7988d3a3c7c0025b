/*
 * Wires the views of the personal-info layout into an activity's fields and routes their clicks to
 * the activity's onClick. bind looks up each id in source, casts it to the field's type where
 * needed, stores it on target, and for clickable ids attaches a debouncing listener that calls
 * target.onClick(v). unbind later clears the fields. Every lookup is required, so bind must run
 * after the layout is in place. unbind only nulls fields, so the listeners stay on the views.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.CircleImageView;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.widget.TypefaceEditText;

/**
 * Generic over T, so the same binder serves PersonalInfoActivity and its subclasses; it writes the
 * package-visible fields directly, which is why it sits in the activity's package.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity>
    implements
      ButterKnife.ViewBinder<T> {
  /**
   * If a view is absent, findRequiredView fails with an error that quotes the description string
   * naming the field or method. castView quotes the same kind of text when the view has another
   * type. The single view variable is reused for every lookup, so each listener has to be attached
   * before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_right_submit, "field 'imgRightSubmit' and method 'onClick'");
    target.imgRightSubmit = (View) view;
    // Each DebouncingOnClickListener passes the click to target.onClick, which switches on the
    // view id; the debouncing drops a rapid repeat click so one tap does not start the same action
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // Display-only views such as the avatar image get a field but no listener; the avatar is
    // changed through the personal_info_change_head container instead.
    view = (View) finder.findRequiredView(source, R.id.personal_info_head, "field 'personalInfoHead'");
    target.personalInfoHead = (CircleImageView) finder.castView(view, R.id.personal_info_head, "field 'personalInfoHead'");
    view = (View) finder.findRequiredView(source, R.id.personal_info_change_head, "field 'personalInfoChangeHead' and method 'onClick'");
    target.personalInfoChangeHead = (RelativeLayout) finder.castView(view, R.id.personal_info_change_head, "field 'personalInfoChangeHead'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_et_username, "field 'personalInfoEtUserName'");
    target.personalInfoEtUserName = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_username, "field 'personalInfoEtUserName'");
    view = (View) finder.findRequiredView(source, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname' and method 'onClick'");
    target.personalInfoEtNickname = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_et_email, "field 'personalInfoEtEmail'");
    target.personalInfoEtEmail = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_email, "field 'personalInfoEtEmail'");
    // The three bind buttons and the third-account button are kept as plain View, so no cast is
    // needed, and they get no click listener here.
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_qq, "field 'personalInfoBtnBindQQ'");
    target.personalInfoBtnBindQQ = view;
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat, "field 'personalInfoBtnBindWechat'");
    target.personalInfoBtnBindWechat = view;
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo, "field 'personalInfoBtnBindWeibo'");
    target.personalInfoBtnBindWeibo = view;
    view = (View) finder.findRequiredView(source, R.id.et_mobilephone, "field 'personalInfoEtMoilephone' and method 'onClick'");
    target.personalInfoEtMoilephone = (TypefaceEditText) finder.castView(view, R.id.et_mobilephone, "field 'personalInfoEtMoilephone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_third_account, "field 'personal_info_btn_bind_third_account'");
    target.personal_info_btn_bind_third_account = view;
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_qq_img, "field 'img_qq' and method 'onClick'");
    target.img_qq = (ImageView) finder.castView(view, R.id.personal_info_btn_bind_qq_img, "field 'img_qq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat' and method 'onClick'");
    target.img_wechat = (ImageView) finder.castView(view, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo' and method 'onClick'");
    target.img_weibo = (ImageView) finder.castView(view, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_logout, "field 'personalInfoLogout' and method 'onClick'");
    target.personalInfoLogout = (Button) finder.castView(view, R.id.personal_info_btn_logout, "field 'personalInfoLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_et_sex, "field 'personalSex' and method 'onClick'");
    target.personalSex = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_sex, "field 'personalSex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_et_birthday, "field 'personalBirthday' and method 'onClick'");
    target.personalBirthday = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_birthday, "field 'personalBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The three switches are stored without listeners; the activity's initSwitches attaches their
    // state-change listeners after loading the account.
    view = (View) finder.findRequiredView(source, R.id.wechant_switch, "field 'wechatSwitch'");
    target.wechatSwitch = (ShSwitchView) finder.castView(view, R.id.wechant_switch, "field 'wechatSwitch'");
    view = (View) finder.findRequiredView(source, R.id.qq_switch, "field 'qqSwitch'");
    target.qqSwitch = (ShSwitchView) finder.castView(view, R.id.qq_switch, "field 'qqSwitch'");
    view = (View) finder.findRequiredView(source, R.id.sina_switch, "field 'SinaSwitch'");
    target.SinaSwitch = (ShSwitchView) finder.castView(view, R.id.sina_switch, "field 'SinaSwitch'");
    view = (View) finder.findRequiredView(source, R.id.sns_layout, "field 'snsLayout'");
    target.snsLayout = (LinearLayout) finder.castView(view, R.id.sns_layout, "field 'snsLayout'");
    // These last two ids have a click handler but no field, so they are looked up only to attach
    // the listener and unbind never touches them.
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_edit_password, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_main_account, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls all 21 fields that bind set, so the activity stops holding the views; the click
   * listeners are not removed and still reference target.
   */
  @Override public void unbind(T target) {
    target.imgRightSubmit = null;
    target.personalInfoHead = null;
    target.personalInfoChangeHead = null;
    target.personalInfoEtUserName = null;
    target.personalInfoEtNickname = null;
    target.personalInfoEtEmail = null;
    target.personalInfoBtnBindQQ = null;
    target.personalInfoBtnBindWechat = null;
    target.personalInfoBtnBindWeibo = null;
    target.personalInfoEtMoilephone = null;
    target.personal_info_btn_bind_third_account = null;
    target.img_qq = null;
    target.img_wechat = null;
    target.img_weibo = null;
    target.personalInfoLogout = null;
    target.personalSex = null;
    target.personalBirthday = null;
    target.wechatSwitch = null;
    target.qqSwitch = null;
    target.SinaSwitch = null;
    target.snsLayout = null;
  }
}
