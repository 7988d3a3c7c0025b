/*
 * Fills a reply row's holder with its seven views: the reply user's photo and name, the time, the
 * original content's user and text, the reply content and the article title. Each is found in
 * source by id and cast to its field's type; bind fails at once if one is missing or has another
 * type. unbind nulls the same seven fields in the same order.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of reply_to_me_list to ViewHolder's fields; every id is required.
 */
public class ReplyToMeListFragment$ReplyToMeAdapter$ViewHolder$$ViewBinder<T extends ReplyToMeListFragment.ReplyToMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.reply_user_photo, "field 'replyUserPhoto'");
        target.replyUserPhoto = (ImageView) finder.castView(view, R.id.reply_user_photo, "field 'replyUserPhoto'");
        view = finder.findRequiredView(source, R.id.reply_user_name, "field 'replyUserName'");
        target.replyUserName = (TextView) finder.castView(view, R.id.reply_user_name, "field 'replyUserName'");
        view = finder.findRequiredView(source, R.id.reply_time, "field 'timeView'");
        target.timeView = (TextView) finder.castView(view, R.id.reply_time, "field 'timeView'");
        // Ids and field names do not always match: original_content_username goes into
        // originalContentUser, while article_title keeps its underscore form as a field name.
        view = finder.findRequiredView(source, R.id.original_content_username, "field 'originalContentUser'");
        target.originalContentUser = (TextView) finder.castView(view, R.id.original_content_username, "field 'originalContentUser'");
        view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
        target.replyContent = (TextView) finder.castView(view, R.id.reply_content, "field 'replyContent'");
        view = finder.findRequiredView(source, R.id.original_content, "field 'originalContent'");
        target.originalContent = (TextView) finder.castView(view, R.id.original_content, "field 'originalContent'");
        view = finder.findRequiredView(source, R.id.article_title, "field 'article_title'");
        target.article_title = (TextView) finder.castView(view, R.id.article_title, "field 'article_title'");
    }

    @Override
    public void unbind(T target) {
        target.replyUserPhoto = null;
        target.replyUserName = null;
        target.timeView = null;
        target.originalContentUser = null;
        target.replyContent = null;
        target.originalContent = null;
        // After unbind, the holder's fields stay null until bind runs again.
        target.article_title = null;
    }
}
