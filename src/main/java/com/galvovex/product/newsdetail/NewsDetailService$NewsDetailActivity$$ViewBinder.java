/*
 * Attaches the views of an already inflated news detail layout to the matching fields of a
 * NewsDetailActivity and routes their taps back to it. bind resolves each resource id through the
 * ButterKnife Finder. It then narrows the result to the field's declared type with castView, or
 * assigns it directly when the field is a plain View. Tappable views get a debouncing listener
 * that calls the target's single onClick. unbind clears the same thirty fields, so after it runs
 * they all read as null.
 */
package com.galvovex.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.widget.MyAudioPlayerView;
import com.galvovex.product.widget.TypefaceTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The bound on T accepts NewsDetailActivity or a subclass. The binder writes the activity's
 * package-private fields directly, which works only because both types live in the same package.
 */
public class NewsDetailService$NewsDetailActivity$$ViewBinder<T extends NewsDetailService.NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed sequence with one reused local. findRequiredView fails as soon
     * as an id is missing under source, and the quoted text argument names the field or method in
     * that failure message. A layout that lacks any of these ids therefore stops binding at that
     * point.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // source is the root the Finder searches. castView then converts the found View to the
        // FrameLayout type declared for mLayoutNewDetal.
        view = finder.findRequiredView(source, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
        target.mLayoutNewDetal = finder.castView(view, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'nfProgressBar'");
        target.nfProgressBar = finder.castView(view, R.id.content_init_progressbar, "field 'nfProgressBar'");
        // The description names both the field and onClick because this one view is both stored
        // and given a click listener below.
        view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
        target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
        // The debouncing listener drops a tap that arrives before the previous one has been
        // dispatched, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this method forwards the tapped view to the same
                // target.onClick, which tells the buttons apart by view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
        target.backBtn = finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lldetail_more, "field 'rightMore' and method 'onClick'");
        target.rightMore = finder.castView(view, R.id.lldetail_more, "field 'rightMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // collectLayout is declared as View, so the found view is stored without castView. It gets
        // no listener because its id is not among the ids the activity's onClick handles.
        target.collectLayout = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
        view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        // The share, collect, comment, speak, viewer and praise fields are all declared as View.
        // These lines therefore assign the lookup result directly instead of casting it.
        target.shareBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'speakCommontBtn' and method 'onClick'");
        target.speakCommontBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
        target.praiseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
        target.praiseCancleBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // praiseNumTV is a TypefaceTextView. castView fails here if the layout puts a view of
        // another class under this id.
        view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        target.praiseNumTV = finder.castView(view, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        view = finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'");
        target.layoutBottom = finder.castView(view, R.id.layout_detail_bottom, "field 'layoutBottom'");
        view = finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'");
        target.frame_audio = finder.castView(view, R.id.content_view_audio, "field 'frame_audio'");
        view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
        target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
        // From here the audio toggle pair and the three audio controls are cast to ImageButton or
        // ImageView. They are still wired to onClick in the same way as the plain View buttons
        // above.
        view = finder.findRequiredView(source, R.id.view_btn_audio, "field 'audioBtn' and method 'onClick'");
        target.audioBtn = finder.castView(view, R.id.view_btn_audio, "field 'audioBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn' and method 'onClick'");
        target.cancleAudioBtn = finder.castView(view, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        // The two player views are custom classes. The cast here lets the activity call their
        // player methods without casting again.
        view = finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'");
        target.vVideoView = finder.castView(view, R.id.video_videoview, "field 'vVideoView'");
        view = finder.findRequiredView(source, R.id.video_audioview, "field 'vAudioView'");
        target.vAudioView = finder.castView(view, R.id.video_audioview, "field 'vAudioView'");
        view = finder.findRequiredView(source, R.id.ll_detail_audio, "field 'audioLayout'");
        target.audioLayout = finder.castView(view, R.id.ll_detail_audio, "field 'audioLayout'");
        view = finder.findRequiredView(source, R.id.news_detail_audio_resume, "field 'audioResume' and method 'onClick'");
        target.audioResume = finder.castView(view, R.id.news_detail_audio_resume, "field 'audioResume'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_audio_pause, "field 'audioPause' and method 'onClick'");
        target.audioPause = finder.castView(view, R.id.news_detail_audio_pause, "field 'audioPause'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_audio_cancel, "field 'audioCancel' and method 'onClick'");
        target.audioCancel = finder.castView(view, R.id.news_detail_audio_cancel, "field 'audioCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.news_detail_audio_title, "field 'autioTitle'");
        target.autioTitle = finder.castView(view, R.id.news_detail_audio_title, "field 'autioTitle'");
        view = finder.findRequiredView(source, R.id.news_detail_audio_content, "field 'audioContentTitle'");
        target.audioContentTitle = finder.castView(view, R.id.news_detail_audio_content, "field 'audioContentTitle'");
        // bar is stored as a plain View and is the last binding. The activity hides and shows it
        // when the screen orientation changes.
        view = finder.findRequiredView(source, R.id.newsdetail_bar, "field 'bar'");
        target.bar = view;
    }

    /**
     * Clears each field that bind set, in the same order. The click listeners stay attached to the
     * views; only the activity's references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.mLayoutNewDetal = null;
        target.nfProgressBar = null;
        target.layoutError = null;
        target.backBtn = null;
        target.rightMore = null;
        target.collectLayout = null;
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
        target.commentListLayout = null;
        target.audioBtn = null;
        target.cancleAudioBtn = null;
        target.commentNumText = null;
        target.vVideoView = null;
        target.vAudioView = null;
        target.audioLayout = null;
        target.audioResume = null;
        target.audioPause = null;
        target.audioCancel = null;
        target.autioTitle = null;
        target.audioContentTitle = null;
        target.bar = null;
    }
}
