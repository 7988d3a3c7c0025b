/*
 * Binds four views of the reply-list screen to the activity: the ListView of replies, the back
 * button, the first-load progress bar and the comment_layout RelativeLayout. bind must come before
 * any use of those fields, and unbind nulls all four.
 */
package com.galvovex.product.comment.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of comment_reply_list_activity to CommentReplyListActivity's fields; every id is
 * required.
 */
public class CommentReplyListActivity$$ViewBinder<T extends CommentReplyListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.reply_list, "field 'replyList'");
        target.replyList = (ListView) finder.castView(view, R.id.reply_list, "field 'replyList'");
        view = finder.findRequiredView(source, R.id.comment_back, "field 'backBtn'");
        // backBtn is stored as a plain View with no cast, so the layout may use any view class
        // under comment_back.
        target.backBtn = view;
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        // content_init_progressbar is the same id that the comment list fragment binds; each
        // binder looks it up only within its own source.
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        view = finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
        target.comment_layout = (RelativeLayout) finder.castView(view, R.id.comment_layout, "field 'comment_layout'");
    }

    @Override
    public void unbind(T target) {
        target.replyList = null;
        target.backBtn = null;
        target.contentInitProgressbar = null;
        target.comment_layout = null;
    }
}
