/*
 * Binds the same three ids as MyCommentListFragmentOld's binder, so both fragments can use one
 * layout; here the list goes into lvMemberCenterMyQuestion. Each view is cast to its field's type,
 * and unbind clears all three.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of member_center_mycomment to MyQuestionListFragment's fields; every id is
 * required.
 */
public class MyQuestionListFragment$$ViewBinder<T extends MyQuestionListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field name differs from the id; the quoted string names the field only for the error
        // raised when the lookup fails.
        view = finder.findRequiredView(source, R.id.lv_member_center_mycomment, "field 'lvMemberCenterMyQuestion'");
        target.lvMemberCenterMyQuestion = (ListViewOfNews) finder.castView(view, R.id.lv_member_center_mycomment, "field 'lvMemberCenterMyQuestion'");
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        view = finder.findRequiredView(source, R.id.tv_mycomment_no, "field 'tvMycommentNo'");
        target.tvMycommentNo = (TextView) finder.castView(view, R.id.tv_mycomment_no, "field 'tvMycommentNo'");
    }

    @Override
    public void unbind(T target) {
        target.lvMemberCenterMyQuestion = null;
        target.contentInitProgressbar = null;
        target.tvMycommentNo = null;
    }
}
