/*
 * ButterKnife calls bind with a row's view as source to fill the holder's view fields, and calls
 * unbind to clear them. Each field is looked up by id with findRequiredView. Except for showName
 * and heart_layout, each is then cast to its declared type with castView. A missing id or a view
 * of another type stops binding with an exception that names the field from the description
 * string.
 */
package com.galvovex.product.campaign.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of newslistview_item_activity to ActivityViewHolder's fields; every id is required.
 */
public class ActivityAdapter$ActivityViewHolder$$ViewBinder<T extends ActivityAdapter.ActivityViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only appears in the exception message when the id is missing or
        // the cast fails.
        view = finder.findRequiredView(source, R.id.news_item_image, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.news_item_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.news_item_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tagView'");
        target.tagView = (TextView) finder.castView(view, R.id.tv_newsitem_tag, "field 'tagView'");
        // stratTime takes the view with id target_prise and persionCount the one with id time;
        // edits to the layout must keep these ids on the intended views.
        view = finder.findRequiredView(source, R.id.target_prise, "field 'stratTime'");
        target.stratTime = (TextView) finder.castView(view, R.id.target_prise, "field 'stratTime'");
        view = finder.findRequiredView(source, R.id.time, "field 'persionCount'");
        target.persionCount = (TextView) finder.castView(view, R.id.time, "field 'persionCount'");
        // showName and heart_layout are plain View fields, so no cast is needed and any view type
        // works.
        view = finder.findRequiredView(source, R.id.show_name, "field 'showName'");
        target.showName = view;
        view = finder.findRequiredView(source, R.id.heart_layout, "field 'heart_layout'");
        target.heart_layout = view;
        view = finder.findRequiredView(source, R.id.heart_count, "field 'heartCountTV'");
        target.heartCountTV = (TextView) finder.castView(view, R.id.heart_count, "field 'heartCountTV'");
        view = finder.findRequiredView(source, R.id.heart_img, "field 'heartImageViwe'");
        target.heartImageViwe = (ImageView) finder.castView(view, R.id.heart_img, "field 'heartImageViwe'");
        view = finder.findRequiredView(source, R.id.activity_great_count, "field 'praiseCount'");
        target.praiseCount = (TextView) finder.castView(view, R.id.activity_great_count, "field 'praiseCount'");
        // The two image ids activity_great_image and activity_great_cancle_image go to separate
        // fields; both must exist in every row.
        view = finder.findRequiredView(source, R.id.activity_great_image, "field 'newcommentGreatImage'");
        target.newcommentGreatImage = (ImageView) finder.castView(view, R.id.activity_great_image, "field 'newcommentGreatImage'");
        view = finder.findRequiredView(source, R.id.activity_great_cancle_image, "field 'newcommentGreatCancleImage'");
        target.newcommentGreatCancleImage = (ImageView) finder.castView(view, R.id.activity_great_cancle_image, "field 'newcommentGreatCancleImage'");
        view = finder.findRequiredView(source, R.id.zan_layout, "field 'praiseLayout'");
        target.praiseLayout = (LinearLayout) finder.castView(view, R.id.zan_layout, "field 'praiseLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each field bound above so the holder keeps no reference to the row's views; a
        // field added to bind needs its line here too.
        target.imageView = null;
        target.titleView = null;
        target.tagView = null;
        target.stratTime = null;
        target.persionCount = null;
        target.showName = null;
        target.heart_layout = null;
        target.heartCountTV = null;
        target.heartImageViwe = null;
        target.praiseCount = null;
        target.newcommentGreatImage = null;
        target.newcommentGreatCancleImage = null;
        target.praiseLayout = null;
    }
}
