/*
 * Wires one comment row's views into a LiveCommentAdapter.ViewHolder: first the comment's own
 * avatar, name, time icon, time, date, text and picture grid, then a second block of views for the
 * quoted original comment. Whenever this binder runs, all thirteen ids must be present in the row,
 * including the quoted-original ones that LivingAdapter hides. LivingAdapter stores the holder as
 * the row's tag and reuses it when the row is recycled. unbind drops every reference that bind
 * set.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of comment_living_list_item to ViewHolder's fields; every id is required.
 */
public class LiveCommentAdapter$ViewHolder$$ViewBinder<T extends LiveCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The first seven fields describe the comment itself; the comment's time is split over two
        // TextViews, timeView and dateView, which LivingAdapter fills separately.
        view = finder.findRequiredView(source, R.id.comment_list_item_head, "field 'header'");
        target.header = (ImageView) finder.castView(view, R.id.comment_list_item_head, "field 'header'");
        view = finder.findRequiredView(source, R.id.comment_list_item_name, "field 'name'");
        target.name = (TextView) finder.castView(view, R.id.comment_list_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.comment_list_item_time_icon, "field 'timeIcon'");
        target.timeIcon = (ImageView) finder.castView(view, R.id.comment_list_item_time_icon, "field 'timeIcon'");
        view = finder.findRequiredView(source, R.id.comment_list_item_comment_time, "field 'timeView'");
        target.timeView = (TextView) finder.castView(view, R.id.comment_list_item_comment_time, "field 'timeView'");
        view = finder.findRequiredView(source, R.id.comment_list_item_comment_date, "field 'dateView'");
        target.dateView = (TextView) finder.castView(view, R.id.comment_list_item_comment_date, "field 'dateView'");
        view = finder.findRequiredView(source, R.id.comment_list_item_content, "field 'content'");
        target.content = (TextView) finder.castView(view, R.id.comment_list_item_content, "field 'content'");
        view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
        target.imgGrid = (GridView) finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
        // The next six fields belong to the quoted original: header, name, time, text, picture
        // grid and container. originalTime is a single TextView, unlike the split time and date of
        // the comment itself.
        view = finder.findRequiredView(source, R.id.comment_list_item_original_head, "field 'originalHeader'");
        target.originalHeader = (ImageView) finder.castView(view, R.id.comment_list_item_original_head, "field 'originalHeader'");
        view = finder.findRequiredView(source, R.id.comment_list_item_original_name, "field 'originalName'");
        target.originalName = (TextView) finder.castView(view, R.id.comment_list_item_original_name, "field 'originalName'");
        view = finder.findRequiredView(source, R.id.comment_list_item_original_time, "field 'originalTime'");
        target.originalTime = (TextView) finder.castView(view, R.id.comment_list_item_original_time, "field 'originalTime'");
        view = finder.findRequiredView(source, R.id.comment_list_item_original_content, "field 'originalContent'");
        target.originalContent = (TextView) finder.castView(view, R.id.comment_list_item_original_content, "field 'originalContent'");
        view = finder.findRequiredView(source, R.id.comment_original_img_grid, "field 'originalImgGrid'");
        target.originalImgGrid = (GridView) finder.castView(view, R.id.comment_original_img_grid, "field 'originalImgGrid'");
        // originalLayout is kept as a plain View with no cast, so any widget type binds under that
        // id, and callers can only use View methods on it, such as setVisibility.
        view = finder.findRequiredView(source, R.id.comment_list_item_original_layout, "field 'originalLayout'");
        target.originalLayout = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling every field, the original-block ones included, keeps a discarded holder from
        // holding on to the views of its row.
        target.header = null;
        target.name = null;
        target.timeIcon = null;
        target.timeView = null;
        target.dateView = null;
        target.content = null;
        target.imgGrid = null;
        target.originalHeader = null;
        target.originalName = null;
        target.originalTime = null;
        target.originalContent = null;
        target.originalImgGrid = null;
        target.originalLayout = null;
    }
}
