/*
 * Binds the three text views of a reply row (author, content and time) to the holder, and clears
 * them in unbind. Each must be a TextView, because castView checks the class under the same id and
 * fails with the field named in its message.
 */
package com.galvovex.product.comment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of xdkb_replycomment_list_item to ViewHolder's fields; every id is required.
 */
public class ReplyCommentAdapter$ViewHolder$$ViewBinder<T extends ReplyCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up the ids text_newcomment_author, text_newcomment_content and text_newcomment_time,
     * which the ReplyAdapter binders also use, but stores them under different field names.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        target.textNewcommentAuthor = (TextView) finder.castView(view, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        target.textNewcommentContent = (TextView) finder.castView(view, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        target.textNewcommentTime = (TextView) finder.castView(view, R.id.text_newcomment_time, "field 'textNewcommentTime'");
    }

    @Override
    public void unbind(T target) {
        target.textNewcommentAuthor = null;
        target.textNewcommentContent = null;
        target.textNewcommentTime = null;
    }
}
