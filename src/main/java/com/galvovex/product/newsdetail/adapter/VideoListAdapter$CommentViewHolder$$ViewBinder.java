/*
 * Fills a comment row's holder with its fourteen views when ButterKnife binds it: avatar, author,
 * content, reply text, time, a nested reply list with a label below it, two image states with a
 * count, and several container and header views. Each id is looked up in source and cast to the
 * field's declared type, including the app's own NewUIRoundImageView, TypefaceTextView and
 * NonScrollListView. The layout must therefore use those classes or their subclasses. unbind
 * clears the fields one by one.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.widget.TypefaceTextView;

/**
 * Binds a row of xdkb_newcomment_list_item to CommentViewHolder's fields; every id is required.
 */
public class VideoListAdapter$CommentViewHolder$$ViewBinder<T extends VideoListAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The cast succeeds for the declared class or any subclass; a plain ImageView under
        // newcomment_user_photo would make bind throw, with 'newcommentUserPhoto' named in the
        // message.
        view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
        target.newcommentUserPhoto = (NewUIRoundImageView) finder.castView(view, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
        view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        target.textNewcommentAuthor = (TypefaceTextView) finder.castView(view, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        target.textNewcommentContent = (TypefaceTextView) finder.castView(view, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        view = finder.findRequiredView(source, R.id.text_reply, "field 'textReply'");
        target.textReply = (TypefaceTextView) finder.castView(view, R.id.text_reply, "field 'textReply'");
        view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        target.textNewcommentTime = (TypefaceTextView) finder.castView(view, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        // replyLv must be a NonScrollListView, a list nested inside this row; it is checked the
        // same way as the other fields.
        view = finder.findRequiredView(source, R.id.reply_lv, "field 'replyLv'");
        target.replyLv = (NonScrollListView) finder.castView(view, R.id.reply_lv, "field 'replyLv'");
        view = finder.findRequiredView(source, R.id.more_reply_text, "field 'moreReplyText'");
        target.moreReplyText = (TypefaceTextView) finder.castView(view, R.id.more_reply_text, "field 'moreReplyText'");
        // newcomment_great_image and newcomment_great_cancle_image fill two separate ImageView
        // fields, so both ids must exist in the row.
        view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        target.newcommentGreatImage = (ImageView) finder.castView(view, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        target.newcommentGreatCount = (TypefaceTextView) finder.castView(view, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        target.newcommentGreatCancleImage = (ImageView) finder.castView(view, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        // flCommentHead is kept as a plain View with no cast, so any widget type works under
        // fl_comment_head. RecommendViewHolder binds the same id the same way, so both row layouts
        // must contain it.
        view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
        target.flCommentHead = view;
        // commentListHeader is a plain TextView, while the other text fields of this row must be
        // TypefaceTextView.
        view = finder.findRequiredView(source, R.id.comment_list_header, "field 'commentListHeader'");
        target.commentListHeader = (TextView) finder.castView(view, R.id.comment_list_header, "field 'commentListHeader'");
        view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv'");
        target.dianzanTv = (TypefaceTextView) finder.castView(view, R.id.dianzan_tv, "field 'dianzanTv'");
        // Cast to FrameLayout, so the view under comment_prise_fl must be a FrameLayout or a
        // subclass of it.
        view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'commentPriseFl'");
        target.commentPriseFl = (FrameLayout) finder.castView(view, R.id.comment_prise_fl, "field 'commentPriseFl'");
    }

    @Override
    public void unbind(T target) {
        // Every one of the fourteen fields set in bind is nulled here; a field added to bind needs
        // a matching line.
        target.newcommentUserPhoto = null;
        target.textNewcommentAuthor = null;
        target.textNewcommentContent = null;
        target.textReply = null;
        target.textNewcommentTime = null;
        target.replyLv = null;
        target.moreReplyText = null;
        target.newcommentGreatImage = null;
        target.newcommentGreatCount = null;
        target.newcommentGreatCancleImage = null;
        target.flCommentHead = null;
        target.commentListHeader = null;
        target.dianzanTv = null;
        target.commentPriseFl = null;
    }
}
