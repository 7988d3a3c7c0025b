/*
 * Looks up sixteen views of the activity layout in source, one after another, casts each to its
 * field's type and stores it on the target. unbind sets the same sixteen fields back to null. The
 * quoted string in each call names the field and goes into the error raised when an id is missing
 * or of the wrong type. Lookups stop at the first failure, so fields bound before it stay set.
 */
package com.galvovex.product.question.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.view.ExpandableTextView;
import com.galvovex.product.widget.FollowButton;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the views of question_detail_activity to QuestionDetailActivity's fields; every id is
 * required.
 */
public class QuestionDetailActivity$$ViewBinder<T extends QuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines first finds the id, then casts it. castView checks the class, so a
        // view of another type fails here and not at its first use.
        view = finder.findRequiredView(source, R.id.backdrop, "field 'mBgImageView'");
        target.mBgImageView = (ImageView) finder.castView(view, R.id.backdrop, "field 'mBgImageView'");
        view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
        target.mTablayout = (TabLayout) finder.castView(view, R.id.tablayout, "field 'mTablayout'");
        view = finder.findRequiredView(source, R.id.expand_text_view, "field 'mQuestionUserDescribe'");
        target.mQuestionUserDescribe = (ExpandableTextView) finder.castView(view, R.id.expand_text_view, "field 'mQuestionUserDescribe'");
        view = finder.findRequiredView(source, R.id.question_user_photo, "field 'mQuestionUserPhoto'");
        target.mQuestionUserPhoto = (ImageView) finder.castView(view, R.id.question_user_photo, "field 'mQuestionUserPhoto'");
        view = finder.findRequiredView(source, R.id.question_title, "field 'mQuestionTitle'");
        target.mQuestionTitle = (TextView) finder.castView(view, R.id.question_title, "field 'mQuestionTitle'");
        // The field is named getmQuestionUserName, and the error text uses that same name.
        view = finder.findRequiredView(source, R.id.question_user_name, "field 'getmQuestionUserName'");
        target.getmQuestionUserName = (TextView) finder.castView(view, R.id.question_user_name, "field 'getmQuestionUserName'");
        view = finder.findRequiredView(source, R.id.question_time, "field 'mQuestionTime'");
        target.mQuestionTime = (TextView) finder.castView(view, R.id.question_time, "field 'mQuestionTime'");
        view = finder.findRequiredView(source, R.id.question_type, "field 'mQuestionType'");
        target.mQuestionType = (TextView) finder.castView(view, R.id.question_type, "field 'mQuestionType'");
        // question_viewPager is cast to the support-library ViewPager and tablayout to the
        // design-library TabLayout imported above.
        view = finder.findRequiredView(source, R.id.question_viewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.question_viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.status, "field 'statusTextView'");
        target.statusTextView = (TextView) finder.castView(view, R.id.status, "field 'statusTextView'");
        view = finder.findRequiredView(source, R.id.ask_count, "field 'askCountTextView'");
        target.askCountTextView = (TextView) finder.castView(view, R.id.ask_count, "field 'askCountTextView'");
        view = finder.findRequiredView(source, R.id.anwser_count, "field 'anwserCountTextView'");
        target.anwserCountTextView = (TextView) finder.castView(view, R.id.anwser_count, "field 'anwserCountTextView'");
        view = finder.findRequiredView(source, R.id.follow_count, "field 'followCountTextview'");
        target.followCountTextview = (TextView) finder.castView(view, R.id.follow_count, "field 'followCountTextview'");
        view = finder.findRequiredView(source, R.id.question_follow, "field 'question_follow'");
        target.question_follow = (FollowButton) finder.castView(view, R.id.question_follow, "field 'question_follow'");
        // comment is kept as a plain View, so img_btn_comment_publish may be any view class.
        view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'comment'");
        target.comment = view;
        view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
        target.magicIndicator = (MagicIndicator) finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field bound above, so the activity holds no view references after unbind.
        // These fields are usable only between bind and unbind.
        target.mBgImageView = null;
        target.mTablayout = null;
        target.mQuestionUserDescribe = null;
        target.mQuestionUserPhoto = null;
        target.mQuestionTitle = null;
        target.getmQuestionUserName = null;
        target.mQuestionTime = null;
        target.mQuestionType = null;
        target.mViewPager = null;
        target.statusTextView = null;
        target.askCountTextView = null;
        target.anwserCountTextView = null;
        target.followCountTextview = null;
        target.question_follow = null;
        target.comment = null;
        target.magicIndicator = null;
    }
}
