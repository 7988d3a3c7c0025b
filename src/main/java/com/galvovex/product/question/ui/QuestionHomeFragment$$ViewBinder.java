/*
 * Looks up the container FrameLayout in source and stores it on the fragment; unbind clears it.
 */
package com.galvovex.product.question.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views of question_home to QuestionHomeFragment's fields; every id is required.
 */
public class QuestionHomeFragment$$ViewBinder<T extends QuestionHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.question_home_container, "field 'container'");
        // castView fails, naming field 'container', when question_home_container is not a
        // FrameLayout.
        target.container = (FrameLayout) finder.castView(view, R.id.question_home_container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.container = null;
    }
}
