/*
 * Binds the three views of a recommend header to a RecommendHeaderInfo: two TextViews and the
 * LinearLayout found under video_detail_abstract_bg. unbind clears them again.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of video_list_recommend_header_info to RecommendHeaderInfo's fields; every id is
 * required.
 */
public class VideoListAdapter$RecommendHeaderInfo$$ViewBinder<T extends VideoListAdapter.RecommendHeaderInfo> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.video_detail_abstract, "field 'abstractTextView'");
        target.abstractTextView = (TextView) finder.castView(view, R.id.video_detail_abstract, "field 'abstractTextView'");
        view = finder.findRequiredView(source, R.id.video_detail_info, "field 'infoTextView'");
        target.infoTextView = (TextView) finder.castView(view, R.id.video_detail_info, "field 'infoTextView'");
        // Cast to LinearLayout, so that id must be a LinearLayout or a subclass in the layout; any
        // other container type there makes bind throw.
        view = finder.findRequiredView(source, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
        target.abstractTextBg = (LinearLayout) finder.castView(view, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
    }

    @Override
    public void unbind(T target) {
        // All three fields are nulled together, matching what bind set.
        target.abstractTextView = null;
        target.infoTextView = null;
        target.abstractTextBg = null;
    }
}
