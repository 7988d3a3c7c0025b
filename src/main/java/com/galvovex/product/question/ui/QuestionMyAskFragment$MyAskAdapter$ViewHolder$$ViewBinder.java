/*
 * Looks up ten views of one list row in source and stores them on the row's ViewHolder; unbind
 * sets all ten back to null. The ids come in two matching sets, q_user_* for the q fields and
 * a_user_* for the a fields, each with a photo, title, name and time. The remaining two are
 * question_title and q_split.
 */
package com.galvovex.product.question.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of question_myask_list_item to ViewHolder's fields; every id is required.
 */
public class QuestionMyAskFragment$MyAskAdapter$ViewHolder$$ViewBinder<T extends QuestionMyAskFragment.MyAskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted field name when the row layout lacks the id; castView
        // then checks the view's class.
        view = finder.findRequiredView(source, R.id.question_title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.question_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.q_user_photo, "field 'qPhoto'");
        target.qPhoto = (ImageView) finder.castView(view, R.id.q_user_photo, "field 'qPhoto'");
        view = finder.findRequiredView(source, R.id.q_user_title, "field 'qTitle'");
        target.qTitle = (TextView) finder.castView(view, R.id.q_user_title, "field 'qTitle'");
        view = finder.findRequiredView(source, R.id.q_user_name, "field 'qUserName'");
        target.qUserName = (TextView) finder.castView(view, R.id.q_user_name, "field 'qUserName'");
        view = finder.findRequiredView(source, R.id.q_user_time, "field 'qTime'");
        target.qTime = (TextView) finder.castView(view, R.id.q_user_time, "field 'qTime'");
        view = finder.findRequiredView(source, R.id.a_user_photo, "field 'aPhoto'");
        target.aPhoto = (ImageView) finder.castView(view, R.id.a_user_photo, "field 'aPhoto'");
        view = finder.findRequiredView(source, R.id.a_user_title, "field 'aTitle'");
        target.aTitle = (TextView) finder.castView(view, R.id.a_user_title, "field 'aTitle'");
        view = finder.findRequiredView(source, R.id.a_user_name, "field 'aUserName'");
        target.aUserName = (TextView) finder.castView(view, R.id.a_user_name, "field 'aUserName'");
        view = finder.findRequiredView(source, R.id.a_user_time, "field 'aTime'");
        target.aTime = (TextView) finder.castView(view, R.id.a_user_time, "field 'aTime'");
        // split is kept as a plain View, so q_split may be any view class.
        view = finder.findRequiredView(source, R.id.q_split, "field 'split'");
        target.split = view;
    }

    @Override
    public void unbind(T target) {
        // The holder keeps no view after unbind, so it must be bound again before its fields are
        // used.
        target.title = null;
        target.qPhoto = null;
        target.qTitle = null;
        target.qUserName = null;
        target.qTime = null;
        target.aPhoto = null;
        target.aTitle = null;
        target.aUserName = null;
        target.aTime = null;
        target.split = null;
    }
}
