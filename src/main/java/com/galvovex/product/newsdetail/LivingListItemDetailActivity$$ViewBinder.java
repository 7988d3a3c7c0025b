/*
 * Connects the live-detail activity's fields to views in its inflated layout and sends clicks on
 * sixteen of those views to the activity's single onClick handler. bind looks up each id through
 * the ButterKnife Finder, casts the view to the field's declared type and stores it on the target.
 * For each clickable id it also attaches a debouncing listener that forwards the clicked view.
 * unbind clears every field that bind set, so bind must run first; the click listeners stay
 * attached to the views themselves.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * The bound on T lets bind and unbind write the activity's package-private fields directly, so
 * each field name used here must match a declaration in the activity.
 */
public class LivingListItemDetailActivity$$ViewBinder<T extends com.galvovex.product.newsdetail.LivingListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This single local is reused for every lookup; each assignment replaces the previous view
    // before that view's field and listener are set.
    View view;
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving' and method 'onClick'");
    target.seeListItemDetailBtnLiving = finder.castView(view, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving'");
    // DebouncingOnClickListener drops rapid repeated clicks and then calls doClick. doClick passes
    // the clicked view on, and onClick picks the action from the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The actual clicked view is forwarded rather than a fixed id. This lets one shared
        // onClick switch on v.getId() for all sixteen bound views.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing' and method 'onClick'");
    target.seeListItemDetailBtnDiscussing = finder.castView(view, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab layout and pager get no listener here; the activity links them through
    // setupWithViewPager and reacts to page changes itself.
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.question_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.question_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack' and method 'onClick'");
    target.seeListItemDetailBack = finder.castView(view, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
    target.seeListItemDetailComment = finder.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
    target.seeListItemDetailShare = finder.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_mode_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = finder.castView(view, R.id.switch_mode_btn, "field 'switchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The playback_tag field is declared as a plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.playback_tag, "field 'playback_tag'");
    target.playback_tag = view;
    view = finder.findRequiredView(source, R.id.live_pic_layout, "field 'picAbsLayout'");
    target.picAbsLayout = finder.castView(view, R.id.live_pic_layout, "field 'picAbsLayout'");
    view = finder.findRequiredView(source, R.id.live_notic_layout, "field 'noticeLayout'");
    target.noticeLayout = finder.castView(view, R.id.live_notic_layout, "field 'noticeLayout'");
    view = finder.findRequiredView(source, R.id.live_notic_time, "field 'noticeTime'");
    target.noticeTime = finder.castView(view, R.id.live_notic_time, "field 'noticeTime'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.PLVideoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.PLVideoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.player_bottombar, "field 'playCtrlLayout'");
    target.playCtrlLayout = finder.castView(view, R.id.player_bottombar, "field 'playCtrlLayout'");
    // The activity's bindClickListeners later calls setOnClickListener(this) on playBtn,
    // fullScreenBtn, closeBtn, switchmodeBtn and videoLayout. A view keeps one click listener, so
    // those calls replace the debouncing listeners attached here.
    view = finder.findRequiredView(source, R.id.player_button_play, "field 'playBtn' and method 'onClick'");
    target.playBtn = finder.castView(view, R.id.player_button_play, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.player_button_fullScreen, "field 'fullScreenBtn' and method 'onClick'");
    target.fullScreenBtn = finder.castView(view, R.id.player_button_fullScreen, "field 'fullScreenBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.player_icon_close_bottom, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(view, R.id.player_icon_close_bottom, "field 'closeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seek bar is only stored. Neither this binder nor the activity attaches a change listener
    // to it.
    view = finder.findRequiredView(source, R.id.player_seekbar_process, "field 'playSeekBar'");
    target.playSeekBar = finder.castView(view, R.id.player_seekbar_process, "field 'playSeekBar'");
    view = finder.findRequiredView(source, R.id.md_pro_living_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.md_pro_living_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.palyer_switchmode_button, "field 'switchmodeBtn' and method 'onClick'");
    target.switchmodeBtn = finder.castView(view, R.id.palyer_switchmode_button, "field 'switchmodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'");
    target.liveTitle = finder.castView(view, R.id.live_title, "field 'liveTitle'");
    view = finder.findRequiredView(source, R.id.live_take_num, "field 'liveTakeNum'");
    target.liveTakeNum = finder.castView(view, R.id.live_take_num, "field 'liveTakeNum'");
    view = finder.findRequiredView(source, R.id.line_Layout, "field 'lineLayout'");
    target.lineLayout = finder.castView(view, R.id.line_Layout, "field 'lineLayout'");
    view = finder.findRequiredView(source, R.id.line_one, "field 'lineOne' and method 'onClick'");
    target.lineOne = finder.castView(view, R.id.line_one, "field 'lineOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_two, "field 'lineTwo' and method 'onClick'");
    target.lineTwo = finder.castView(view, R.id.line_two, "field 'lineTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_three, "field 'lineThree' and method 'onClick'");
    target.lineThree = finder.castView(view, R.id.line_three, "field 'lineThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_four, "field 'lineFour' and method 'onClick'");
    target.lineFour = finder.castView(view, R.id.line_four, "field 'lineFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This layout's clicks reach onClick under R.id.is_play_layout. That id has no case there, so
    // the default branch handles it.
    view = finder.findRequiredView(source, R.id.is_play_layout, "field 'isContinuePlayLayout' and method 'onClick'");
    target.isContinuePlayLayout = finder.castView(view, R.id.is_play_layout, "field 'isContinuePlayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // goOnPlay gets no listener here. The activity's bindClickListeners attaches one, and that is
    // how onClick's btn_is_play case is reached.
    view = finder.findRequiredView(source, R.id.btn_is_play, "field 'goOnPlay'");
    target.goOnPlay = finder.castView(view, R.id.btn_is_play, "field 'goOnPlay'");
    view = finder.findRequiredView(source, R.id.live_staus, "field 'liveStatus'");
    target.liveStatus = finder.castView(view, R.id.live_staus, "field 'liveStatus'");
  }

  @Override
  public void unbind(T target) {
    target.seeListItemDetailBtnLiving = null;
    target.seeListItemDetailBtnDiscussing = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.seeListItemDetailBack = null;
    target.seeListItemDetailComment = null;
    target.seeListItemDetailShare = null;
    target.switchBtn = null;
    target.playback_tag = null;
    target.picAbsLayout = null;
    target.noticeLayout = null;
    target.noticeTime = null;
    target.videoLayout = null;
    target.mVideoView = null;
    target.playCtrlLayout = null;
    target.playBtn = null;
    target.fullScreenBtn = null;
    target.closeBtn = null;
    target.playSeekBar = null;
    target.progressBar = null;
    target.switchmodeBtn = null;
    target.liveTitle = null;
    target.liveTakeNum = null;
    target.lineLayout = null;
    target.lineOne = null;
    target.lineTwo = null;
    target.lineThree = null;
    target.lineFour = null;
    target.isContinuePlayLayout = null;
    target.goOnPlay = null;
    target.liveStatus = null;
  }
}
