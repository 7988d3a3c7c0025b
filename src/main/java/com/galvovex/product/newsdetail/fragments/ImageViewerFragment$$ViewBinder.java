/*
 * Binds the fragment's zoomable picture, its progress text and its loading bar by id, and clears
 * them on unbind. imgDetailImageview is cast to PhotoView, so the layout must use PhotoView or a
 * subclass under img_detail_imageview.
 */
package com.galvovex.product.newsdetail.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import uk.co.senab.photoview.PhotoView;

/**
 * Binds the views of image_view_fragment to ImageViewerFragment's fields; every id is required.
 */
public class ImageViewerFragment$$ViewBinder<T extends ImageViewerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_detail_imageview, "field 'imgDetailImageview'");
        target.imgDetailImageview = (PhotoView) finder.castView(view, R.id.img_detail_imageview, "field 'imgDetailImageview'");
        view = finder.findRequiredView(source, R.id.tv_detail_progress, "field 'tvDetailProgress'");
        target.tvDetailProgress = (TextView) finder.castView(view, R.id.tv_detail_progress, "field 'tvDetailProgress'");
        // content_init_progressbar is also bound in LiveCommentListFragment; in both places it
        // must be a MaterialProgressBar.
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    }

    @Override
    public void unbind(T target) {
        // All three fields that bind set are cleared here.
        target.imgDetailImageview = null;
        target.tvDetailProgress = null;
        target.contentInitProgressbar = null;
    }
}
