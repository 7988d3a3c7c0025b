/*
 * Populates a recommended-video row's holder with a title, four detail TextViews named detail0 to
 * detail3, a thumbnail ImageView and two container views. unbind clears the same eight fields.
 * Every id must be found in source and must match its field's type, or bind throws at that id.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of video_list_recommend_item to RecommendViewHolder's fields; every id is required.
 */
public class VideoListAdapter$RecommendViewHolder$$ViewBinder<T extends VideoListAdapter.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recommend_video_item_title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.recommend_video_item_title, "field 'title'");
        // detail0 to detail3 are four separate fields, each with its own id, not an array, so
        // changing their count means editing bind, unbind and the holder together.
        view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
        target.detail0 = (TextView) finder.castView(view, R.id.detail0, "field 'detail0'");
        view = finder.findRequiredView(source, R.id.detail1, "field 'detail1'");
        target.detail1 = (TextView) finder.castView(view, R.id.detail1, "field 'detail1'");
        view = finder.findRequiredView(source, R.id.detail2, "field 'detail2'");
        target.detail2 = (TextView) finder.castView(view, R.id.detail2, "field 'detail2'");
        view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
        target.detail3 = (TextView) finder.castView(view, R.id.detail3, "field 'detail3'");
        view = finder.findRequiredView(source, R.id.recommend_video_item_image, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.recommend_video_item_image, "field 'imageView'");
        // content and flCommentHead are kept as plain Views with no cast, so any widget type is
        // accepted under these ids; fl_comment_head is bound the same way in CommentViewHolder.
        view = finder.findRequiredView(source, R.id.video_list_recommend_content, "field 'content'");
        target.content = view;
        view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
        target.flCommentHead = view;
    }

    @Override
    public void unbind(T target) {
        // Each of the eight fields that bind set is nulled here.
        target.title = null;
        target.detail0 = null;
        target.detail1 = null;
        target.detail2 = null;
        target.detail3 = null;
        target.imageView = null;
        target.content = null;
        target.flCommentHead = null;
    }
}
