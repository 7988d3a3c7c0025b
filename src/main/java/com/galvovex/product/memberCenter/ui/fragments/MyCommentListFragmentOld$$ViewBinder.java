/*
 * Binds the comment list, a progress bar and a text view to the fragment by id, casting each to
 * its field's type, and clears all three in unbind.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of member_center_mycomment to MyCommentListFragmentOld's fields; every id is
 * required.
 */
public class MyCommentListFragmentOld$$ViewBinder<T extends MyCommentListFragmentOld> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_member_center_mycomment, "field 'lvMemberCenterMycomment'");
        // The view must be a ListViewOfNews, not just any ListView, or castView fails during bind.
        target.lvMemberCenterMycomment = (ListViewOfNews) finder.castView(view, R.id.lv_member_center_mycomment, "field 'lvMemberCenterMycomment'");
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        // MyQuestionListFragment's binder looks up these same three ids.
        view = finder.findRequiredView(source, R.id.tv_mycomment_no, "field 'tvMycommentNo'");
        target.tvMycommentNo = (TextView) finder.castView(view, R.id.tv_mycomment_no, "field 'tvMycommentNo'");
    }

    @Override
    public void unbind(T target) {
        target.lvMemberCenterMycomment = null;
        target.contentInitProgressbar = null;
        target.tvMycommentNo = null;
    }
}
