/*
 * Fills a comment row's holder from the row view when ButterKnife binds it, and clears every field
 * on unbind. Each of the fifteen ids is found with findRequiredView, which throws naming the field
 * when the id is absent. It is then cast with castView, which throws when the view is not of the
 * field's type. The fields cover the author photo and name, the text, the time, the reply list,
 * the image grid, the praise views and the list header.
 */
package com.galvovex.product.comment.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;

/**
 * Binds a row of xdkb_newcomment_list_item to ViewHolder's fields; every id is required.
 */
public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The photo view in the layout must be a NewUIRoundImageView or a subclass, not a plain
        // ImageView, or castView throws.
        view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
        target.newcommentUserPhoto = (NewUIRoundImageView) finder.castView(view, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
        view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        target.textNewcommentAuthor = (TextView) finder.castView(view, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        target.textNewcommentContent = (TextView) finder.castView(view, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        view = finder.findRequiredView(source, R.id.more_reply_text, "field 'moreReplyText'");
        target.moreReplyText = (TextView) finder.castView(view, R.id.more_reply_text, "field 'moreReplyText'");
        view = finder.findRequiredView(source, R.id.reply_lv, "field 'replyLv'");
        // replyLv must be declared in the layout as NonScrollListView, the project's own list
        // type, for this cast to succeed.
        target.replyLv = (NonScrollListView) finder.castView(view, R.id.reply_lv, "field 'replyLv'");
        view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        target.textNewcommentTime = (TextView) finder.castView(view, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        // Two separate image views, newcomment_great_image and newcomment_great_cancle_image, are
        // bound; both must be present in the row layout.
        view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        target.newcommentGreatImage = (ImageView) finder.castView(view, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        target.newcommentGreatCancleImage = (ImageView) finder.castView(view, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        target.newcommentGreatCount = (TextView) finder.castView(view, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv'");
        target.dianzanTv = (TextView) finder.castView(view, R.id.dianzan_tv, "field 'dianzanTv'");
        view = finder.findRequiredView(source, R.id.text_reply, "field 'reply'");
        target.reply = (TextView) finder.castView(view, R.id.text_reply, "field 'reply'");
        view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
        // imgGrid needs the layout to use NoScrollGridView from the util.multiplechoicealbun.ui
        // package.
        target.imgGrid = (NoScrollGridView) finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
        // commentPriseFl and flCommentHead are cast to FrameLayout, so their layout tags must be
        // FrameLayout or a subclass.
        view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'commentPriseFl'");
        target.commentPriseFl = (FrameLayout) finder.castView(view, R.id.comment_prise_fl, "field 'commentPriseFl'");
        // comment_list_header is required in each row, so the header text view is part of the row
        // layout rather than a separate list header.
        view = finder.findRequiredView(source, R.id.comment_list_header, "field 'commentListHeader'");
        target.commentListHeader = (TextView) finder.castView(view, R.id.comment_list_header, "field 'commentListHeader'");
        view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
        target.flCommentHead = (FrameLayout) finder.castView(view, R.id.fl_comment_head, "field 'flCommentHead'");
    }

    @Override
    public void unbind(T target) {
        // Sets all fifteen fields back to null, matching bind one for one; a field added there
        // needs a line here so the holder drops the row's views.
        target.newcommentUserPhoto = null;
        target.textNewcommentAuthor = null;
        target.textNewcommentContent = null;
        target.moreReplyText = null;
        target.replyLv = null;
        target.textNewcommentTime = null;
        target.newcommentGreatImage = null;
        target.newcommentGreatCancleImage = null;
        target.newcommentGreatCount = null;
        target.dianzanTv = null;
        target.reply = null;
        target.imgGrid = null;
        target.commentPriseFl = null;
        target.commentListHeader = null;
        target.flCommentHead = null;
    }
}
