/*
 * Looks up seven views of one question row in source and stores them on QuestionViewHolder; unbind
 * sets the seven back to null. Six are TextViews (title, tag, status, two counts and user name)
 * and one is a FollowButton.
 */
package com.galvovex.product.question.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.FollowButton;

/**
 * Binds a row of question_myfollow_list_item to QuestionViewHolder's fields; every id is required.
 */
public class QuestionMyFollowFragment$MyQuestionAdapter$QuestionViewHolder$$ViewBinder<T extends QuestionMyFollowFragment.MyQuestionAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // question_title is stored in the field as spelled, titile, and the error text uses the
        // same spelling.
        view = finder.findRequiredView(source, R.id.question_title, "field 'titile'");
        target.titile = (TextView) finder.castView(view, R.id.question_title, "field 'titile'");
        view = finder.findRequiredView(source, R.id.question_tag, "field 'tag'");
        target.tag = (TextView) finder.castView(view, R.id.question_tag, "field 'tag'");
        view = finder.findRequiredView(source, R.id.question_status, "field 'status'");
        target.status = (TextView) finder.castView(view, R.id.question_status, "field 'status'");
        // The two count ids, question_follow_count and question_question_count, go to follow_count
        // and question_count.
        view = finder.findRequiredView(source, R.id.question_follow_count, "field 'follow_count'");
        target.follow_count = (TextView) finder.castView(view, R.id.question_follow_count, "field 'follow_count'");
        view = finder.findRequiredView(source, R.id.question_question_count, "field 'question_count'");
        target.question_count = (TextView) finder.castView(view, R.id.question_question_count, "field 'question_count'");
        view = finder.findRequiredView(source, R.id.question_user, "field 'userName'");
        target.userName = (TextView) finder.castView(view, R.id.question_user, "field 'userName'");
        // castView fails when question_follow_btn is not a FollowButton.
        view = finder.findRequiredView(source, R.id.question_follow_btn, "field 'follow_btn'");
        target.follow_btn = (FollowButton) finder.castView(view, R.id.question_follow_btn, "field 'follow_btn'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind, the same seven.
        target.titile = null;
        target.tag = null;
        target.status = null;
        target.follow_count = null;
        target.question_count = null;
        target.userName = null;
        target.follow_btn = null;
    }
}
