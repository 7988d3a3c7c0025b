/*
 * Finds the fragment's empty-list text, first-load progress bar and comment list by id, casts each
 * to its field's widget type and stores it in the fragment; unbind later clears the same three
 * fields. ButterKnife calls bind with a Finder that knows how to search the given source, so the
 * fields are only usable between bind and unbind.
 */
package com.galvovex.product.newsdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of live_comment_list to LiveCommentListFragment's fields; every id is required.
 */
public class LiveCommentListFragment$$ViewBinder<T extends LiveCommentListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from source, and castView throws when the
        // view is not of the field's type; the quoted field name goes into that error message.
        View view;
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'nodataTextView'");
        target.nodataTextView = (TextView) finder.castView(view, R.id.tv_no_data, "field 'nodataTextView'");
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        view = finder.findRequiredView(source, R.id.comment_list, "field 'lvCommentList'");
        target.lvCommentList = (ListViewOfNews) finder.castView(view, R.id.comment_list, "field 'lvCommentList'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all three fields means the fragment no longer holds views of a layout it has
        // discarded.
        target.nodataTextView = null;
        target.contentInitProgressbar = null;
        target.lvCommentList = null;
    }
}
