/*
 * Stores the reply_comment_list view, cast to the app's MyListView, in ReplyCommentView, and
 * clears it on unbind. A missing or differently typed view throws during bind.
 */
package com.galvovex.product.comment.view;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.MyListView;

/**
 * Binds ReplyCommentView's reply list; the id is required.
 */
public class ReplyCommentView$$ViewBinder<T extends ReplyCommentView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.reply_comment_list, "field 'replyCommentList'");
        target.replyCommentList = (MyListView) finder.castView(view, R.id.reply_comment_list, "field 'replyCommentList'");
    }

    @Override
    public void unbind(T target) {
        target.replyCommentList = null;
    }
}
