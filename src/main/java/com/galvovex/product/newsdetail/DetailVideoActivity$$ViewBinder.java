/*
 * Puts the video detail screen's views into DetailVideoActivity fields and attaches its click
 * handlers, then clears those fields on unbind. bind looks up each view in source by resource id
 * through the ButterKnife Finder and casts it to the field's declared type. For seven ids it also
 * installs a DebouncingOnClickListener that forwards to target.onClick, so every click on this
 * screen ends up in one switch in the activity. unbind nulls each of the nineteen fields that bind
 * sets. bind must run after the layout is inflated, because every lookup is a required one.
 */
package com.galvovex.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;

/**
 * The type bound lets one binder serve DetailVideoActivity or a subclass. Fields are written
 * directly, so the activity's bound fields cannot be private.
 */
public class DetailVideoActivity$$ViewBinder<T extends DetailVideoActivity> implements ButterKnife.ViewBinder<T>{


    /**
     * Each findRequiredView fails, and reports its description string, when the id is absent from
     * source. A layout that lacks any of these ids therefore breaks the whole bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Scratch holder, reused for each view that needs both a field and a listener or a
        // listener alone.
        View view;
        // castView checks the found view against the field type. The id and description are passed
        // again so that a type mismatch can be reported.
        target.vVideoView = (MyVideoPlayerView) finder.castView(
                (View) finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'"),
                R.id.video_videoview, "field 'vVideoView'");

        // mProgressView stays a plain View, so no cast is needed.
        target.mProgressView =
                (View) finder.findRequiredView(source, R.id.video_progress, "field 'mProgressView'");
        target.mListView = (ListViewOfNews) finder.castView(
                (View) finder.findRequiredView(source, R.id.video_list, "field 'mListView'"),
                R.id.video_list, "field 'mListView'");

        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_share,
                "field 'shareBtn' and method 'onClick'");
        target.shareBtn = (View) view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding. The activity
        // also checks ClickGuard on some of these ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through unchanged, so onClick tells the buttons apart
                // only by v.getId().
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle,
                "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_btn_comment_publish,
                "field 'commontBtn' and method 'onClick'");
        target.commontBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_speak,
                "field 'speakCommontBtn' and method 'onClick'");
        target.speakCommontBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_btn_commont_viewer,
                "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Both praise views get fields but no click listeners.
        target.praiseBtn =
                (View) finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn'");
        target.praiseCancleBtn =
                (View) finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
        // The praise count is cast to TypefaceTextView, so the layout must use that widget for
        // this id.
        target.praiseNumTV = (TypefaceTextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'"),
                R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        target.layoutBottom = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'"),
                R.id.layout_detail_bottom, "field 'layoutBottom'");

        target.frame_audio = (FrameLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'"),
                R.id.content_view_audio, "field 'frame_audio'");




        target.commentNumText = (TypefaceTextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'"),
                R.id.tv_detailed_comment_num, "field 'commentNumText'");
        target.commentListLayout = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'"),
                R.id.comment_list_layout, "field 'commentListLayout'");


        target.time = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.video_detail_time, "field 'time'"),
                R.id.video_detail_time, "field 'time'");
        target.title = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.video_detail_title, "field 'title'"),
                R.id.video_detail_title, "field 'title'");
        target.readCount = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.video_detail_read, "field 'readCount'"),
                R.id.video_detail_read, "field 'readCount'");

        // The back view is looked up only to attach a listener; no field keeps it, and unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.lldetail_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // After these assignments the activity holds no view references. Any code that runs later,
        // such as a late network callback, sees null here.
        target.vVideoView = null;
        target.mProgressView = null;
        target.mListView = null;
        target.shareBtn = null;
        target.collectBtn = null;
        target.collectCancleBtn = null;
        target.commontBtn = null;
        target.speakCommontBtn = null;
        target.imgBtnCommontViewer = null;
        target.praiseBtn = null;
        target.praiseCancleBtn = null;
        target.praiseNumTV = null;
        target.layoutBottom = null;
        target.frame_audio = null;
        target.commentNumText = null;
        target.commentListLayout = null;
        target.time = null;
        target.title = null;
        target.readCount = null;
    }
}
