/*
 * Shows one zoomable image taken from a serialized ImagearrayEntity argument and reports its
 * download progress as a percentage. readArguments stores the entity, initViewsAndEvents makes a
 * tap toggle the host activity's bars, and each onResume registers the progress listener with
 * GlideConfig and starts a Glide bitmap load, while onDestroy unregisters it. When the bitmap
 * arrives, the spinner and percentage text are hidden.
 */
package com.galvovex.product.newsdetail.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.core.glide.GlideConfig;
import com.galvovex.product.core.glide.ProgressListener;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.bean.DetailResponse;

import java.text.NumberFormat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerFragment extends BaseFragment {

    @Bind(R.id.img_detail_imageview)
    PhotoView imgDetailImageview;
    @Bind(R.id.tv_detail_progress)
    TextView tvDetailProgress;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    private DetailResponse.ImagesEntity.ImagearrayEntity imageEntity;

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            // The entity stays null when no bundle is given, and onResume calls getImageUrl on it,
            // so the fragment needs an "imgEntity" argument.
            imageEntity = (DetailResponse.ImagesEntity.ImagearrayEntity) bundle.getSerializable("imgEntity");
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The cast requires the host activity to be an ImageViewActivity.
        imgDetailImageview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((ImageViewActivity) ImageViewerFragment.this.activity).toggleBars();
            }
        });
    }

    @Override
    protected void initPresenter() {
    }


    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GlideConfig.removeProgressListener(progressListener);
    }

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            // Example: 51,200 of 204,800 bytes gives 0.25, shown as "25%" with no fraction digits;
            // a contentLength of zero makes the division NaN or Infinity, and that value is
            // formatted as it is.
            double percentD = bytesRead / (double)contentLength;
            NumberFormat percent = NumberFormat.getPercentInstance();
            percent.setMinimumFractionDigits(0);

            final String progressText = "" + percent.format(percentD);
            // post runs the update on the view's UI thread; the field is read again inside the
            // Runnable because the view may be gone by the time it runs.
            TextView progress = ImageViewerFragment.this.tvDetailProgress;
            if(progress != null){
                progress.post(new Runnable(){

                    @Override
                    public void run() {
                        TextView textView = ImageViewerFragment.this.tvDetailProgress;
                        if(textView != null){
                            textView.setText(progressText);
                        }
                    }
                });
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Removing before adding keeps a single registration when onResume runs again after a
        // pause.
        GlideConfig.removeProgressListener(progressListener);
        GlideConfig.addProgressListener(progressListener);
        Glide.with(this)
                .load(imageEntity.getImageUrl()).asBitmap()
                .placeholder(R.drawable.list_image_default_header_viewpage_image)
                .into(new BitmapImageViewTarget(imgDetailImageview) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // Runs only when the load succeeds; after a failed load the progress bar and
                // percentage text stay visible.
                imgDetailImageview.setImageBitmap(resource);
                contentInitProgressbar.setVisibility(View.GONE);
                tvDetailProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_view_fragment;
    }
}
