/*
 * Connects SettingActivity's layout to its fields and its click handler. bind finds each required
 * view by id in source, casts it into the matching field of target, and for clickable rows
 * installs a listener that forwards to target.onClick. unbind later clears those same field
 * references. bind must run after the target's layout is inflated, since every lookup is required.
 * The target's fields cannot be private, because this class assigns them directly from the same
 * package.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mysetting_clear_tv, "field 'mysettingClearTv'");
    target.mysettingClearTv = finder.castView(view, R.id.mysetting_clear_tv, "field 'mysettingClearTv'");
    view = finder.findRequiredView(source, R.id.push_wiperswitch, "field 'pushWiperswitch'");
    target.pushWiperswitch = finder.castView(view, R.id.push_wiperswitch, "field 'pushWiperswitch'");
    view = finder.findRequiredView(source, R.id.conn_wiperswitch, "field 'connWiperSwitch'");
    target.connWiperSwitch = finder.castView(view, R.id.conn_wiperswitch, "field 'connWiperSwitch'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fonstsize, "field 'fonstsize'");
    target.fonstsize = finder.castView(view, R.id.fonstsize, "field 'fonstsize'");
    view = finder.findRequiredView(source, R.id.btn_setting_fontsize, "field 'btnSettingFontsize' and method 'onClick'");
    target.btnSettingFontsize = finder.castView(view, R.id.btn_setting_fontsize, "field 'btnSettingFontsize'");
    // Every clickable row shares target.onClick, which tells the rows apart by view id. The
    // debouncing wrapper collapses rapid repeated taps, so a burst does not open several screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_push, "field 'btnSettingPush' and method 'onClick'");
    target.btnSettingPush = finder.castView(view, R.id.btn_setting_push, "field 'btnSettingPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The connection row gets no click listener here; its state changes through connWiperSwitch,
    // whose listener the activity sets itself.
    view = finder.findRequiredView(source, R.id.btn_setting_conn, "field 'btnSettingConn'");
    target.btnSettingConn = finder.castView(view, R.id.btn_setting_conn, "field 'btnSettingConn'");
    view = finder.findRequiredView(source, R.id.btn_setting_clean, "field 'btnSettingClean' and method 'onClick'");
    target.btnSettingClean = finder.castView(view, R.id.btn_setting_clean, "field 'btnSettingClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_feedback, "field 'btnSettingFeedback' and method 'onClick'");
    target.btnSettingFeedback = finder.castView(view, R.id.btn_setting_feedback, "field 'btnSettingFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_zxing, "field 'btnSettingZxing' and method 'onClick'");
    target.btnSettingZxing = finder.castView(view, R.id.btn_setting_zxing, "field 'btnSettingZxing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_invitation, "field 'btnSettingInvitation' and method 'onClick'");
    target.btnSettingInvitation = finder.castView(view, R.id.btn_setting_invitation, "field 'btnSettingInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // settingVersion receives the "V" plus version text that the activity builds after reading the
    // package info.
    view = finder.findRequiredView(source, R.id.setting_version, "field 'settingVersion'");
    target.settingVersion = finder.castView(view, R.id.setting_version, "field 'settingVersion'");
    view = finder.findRequiredView(source, R.id.btn_setting_mine, "field 'btnSettingMine' and method 'onClick'");
    target.btnSettingMine = finder.castView(view, R.id.btn_setting_mine, "field 'btnSettingMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The night-mode row also gets no listener; toggling goes through the nightMode switch, which
    // the activity wires up.
    view = finder.findRequiredView(source, R.id.btn_night_mode, "field 'btnNightMode'");
    target.btnNightMode = finder.castView(view, R.id.btn_night_mode, "field 'btnNightMode'");
    view = finder.findRequiredView(source, R.id.night_wiperswitch, "field 'nightMode'");
    target.nightMode = finder.castView(view, R.id.night_wiperswitch, "field 'nightMode'");
    view = finder.findRequiredView(source, R.id.btn_setting_font_type, "field 'btnFontType' and method 'onClick'");
    target.btnFontType = finder.castView(view, R.id.btn_setting_font_type, "field 'btnFontType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rootView is the layout root that the activity later passes to the font helper when the font
    // type changes.
    view = finder.findRequiredView(source, R.id.setting_layout, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.setting_layout, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.font_type, "field 'fontType'");
    target.fontType = finder.castView(view, R.id.font_type, "field 'fontType'");
    view = finder.findRequiredView(source, R.id.protocol, "field 'protocloLayout' and method 'onClick'");
    target.protocloLayout = finder.castView(view, R.id.protocol, "field 'protocloLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy, "field 'privacyLayout' and method 'onClick'");
    target.privacyLayout = finder.castView(view, R.id.privacy, "field 'privacyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three rows are bound for clicks only and get no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.btn_setting_userinfo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_offline, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_splash, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
  @Override
  public void unbind(T target) {
    target.mysettingClearTv = null;
    target.pushWiperswitch = null;
    target.connWiperSwitch = null;
    target.toolbar = null;
    target.fonstsize = null;
    target.btnSettingFontsize = null;
    target.btnSettingPush = null;
    target.btnSettingConn = null;
    target.btnSettingClean = null;
    target.btnSettingFeedback = null;
    target.btnSettingZxing = null;
    target.btnSettingInvitation = null;
    target.settingVersion = null;
    target.btnSettingMine = null;
    target.btnNightMode = null;
    target.nightMode = null;
    target.btnFontType = null;
    target.rootView = null;
    target.fontType = null;
    target.protocloLayout = null;
    target.privacyLayout = null;
  }
}
