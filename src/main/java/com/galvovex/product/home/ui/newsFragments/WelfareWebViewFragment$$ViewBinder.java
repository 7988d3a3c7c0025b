/*
 * Binds the fragment's frame layout, progress bar and error image to their layout ids, sends
 * clicks on the error image to the fragment's OnClick, and nulls the three fields on unbind. For
 * each id, findRequiredView looks the view up in source and castView converts it to the field's
 * type. The description string passed to both names the field in the finder's error when the view
 * is absent or has the wrong type.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WelfareWebViewFragment$$ViewBinder<T extends WelfareWebViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.welfareFrameLayout= (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.welfare_webview, "field 'welfareFrameLayout'"), R.id.welfare_webview, "field 'welfareFrameLayout'");
        target.progressBar= (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'"), R.id.pro_newslist, "field 'progressBar'");
        // The error view is looked up once and used both for the field and for the click listener,
        // which is a DebouncingOnClickListener forwarding to target.OnClick.
        View view = (View) finder.findRequiredView(source, R.id.welfare_error, "field 'error_btn' and method 'OnClick'");
        target.error_btn=  (ImageView) finder.castView(view, R.id.welfare_error, "field 'error_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.welfareFrameLayout = null;
        target.progressBar = null;
        target.error_btn = null;
    }
}
