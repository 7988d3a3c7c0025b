/*
 * Looks up three views of the fragment's layout in source and stores them on the target fragment;
 * unbind sets the same fields back to null.
 */
package com.galvovex.product.question.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views of question_answer_list_fragment to QAListFragment's fields; every id is
 * required.
 */
public class QAListFragment$$ViewBinder<T extends QAListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // progressBar and progressView are kept as plain View with no cast, while castView checks
        // that recyclerView is a RecyclerView.
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'");
        target.progressBar = view;
        view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
        target.progressView = view;
        view = finder.findRequiredView(source, R.id.question_recycler, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.question_recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.progressBar = null;
        target.progressView = null;
        target.recyclerView = null;
    }
}
