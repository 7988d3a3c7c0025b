/*
 * Shows the question list for one category. initData(Bundle) keeps the bundle, and initData() then
 * reads the QuestionTypeBean stored under "type", puts its category name in the header and adds a
 * QuestionColumnListFragment with the same type to the container. The bundle overload must run
 * first, because the other one reads arguments, which starts as null.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.question.bean.QuestionTypeBean;

public class QuestionColumnListActivity extends BaseActivity {

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    private QuestionTypeBean questionType;

    private FragmentManager fragmentManager;
    private Bundle arguments=null;

    @Override
    protected void initData(Bundle arguments) {
        this.arguments=arguments;
    }

    @Override
    protected void initData() {
        questionType = (QuestionTypeBean) arguments.getSerializable("type");

        fragmentManager = getSupportFragmentManager();
        // The header text comes from the category, not from getTitleText.
        showTitle(questionType.getCatName());
        addListFragment();
    }

    private void showTitle(String typeName) {
        tvHomeTitle.setText(typeName);
    }

    private void addListFragment() {
        // Adds the fragment only when the container is empty, so an activity recreated with its
        // fragment already restored does not get a second copy.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (fragment == null) {
            fragment = new QuestionColumnListFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("type",questionType);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().add(R.id.fl_member_center_container, fragment).commit();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }
}
