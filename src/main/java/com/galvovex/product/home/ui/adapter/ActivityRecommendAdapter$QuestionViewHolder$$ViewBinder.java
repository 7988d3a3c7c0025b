/*
 * Fills a question row's holder with seven views: a title, an image, a tag and four detail texts.
 * Each is found by id in the row view and cast to its field's type, and unbind clears all seven.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.TagTextView;

/**
 * Binds a row of newslistview_item or newslistview_image_right_item to QuestionViewHolder's fields;
 * every id is required in both layouts.
 */
public class ActivityRecommendAdapter$QuestionViewHolder$$ViewBinder<T extends ActivityRecommendAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'titile'");
        target.titile = (TextView) finder.castView(view, R.id.news_item_title, "field 'titile'");
        view = finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.news_item_image, "field 'image'");
        // tv_newsitem_tag must be the custom TagTextView, not a plain TextView, or castView fails.
        view = finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tag'");
        target.tag = (TagTextView) finder.castView(view, R.id.tv_newsitem_tag, "field 'tag'");
        // The detail texts are bound in the order 3, 0, 2, 1. The order has no effect, since each
        // lookup stands alone.
        view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
        target.detail3 = (TextView) finder.castView(view, R.id.detail3, "field 'detail3'");
        view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
        target.detail0 = (TextView) finder.castView(view, R.id.detail0, "field 'detail0'");
        // detail2 and detail1 go to countJoin and startTime, so those field names do not follow
        // the ids, while detail0 and detail3 keep theirs.
        view = finder.findRequiredView(source, R.id.detail2, "field 'countJoin'");
        target.countJoin = (TextView) finder.castView(view, R.id.detail2, "field 'countJoin'");
        view = finder.findRequiredView(source, R.id.detail1, "field 'startTime'");
        target.startTime = (TextView) finder.castView(view, R.id.detail1, "field 'startTime'");
    }

    /**
     * Nulls the seven fields bind set, so the holder keeps no views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.titile = null;
        target.image = null;
        target.tag = null;
        target.detail3 = null;
        target.detail0 = null;
        target.countJoin = null;
        target.startTime = null;
    }
}
