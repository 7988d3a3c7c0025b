/*
 * Hosts a single QuestionColumnListFragment inside this fragment's container. initData builds the
 * child's arguments, including a list of tag names, and puts the child into the container through
 * the child fragment manager.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.question.view.QuestionView;

import java.util.ArrayList;

public class QuestionHomeFragment extends BaseFragment implements QuestionView {

    @Bind(R.id.question_home_container)
    FrameLayout container;
    private FragmentManager fragmentManager;


    @Override
    protected void readArguments(Bundle paramBundle) {

    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_home;
    }

    @Override
    protected void initData() {
        // The child fragment manager ties the nested list fragment's lifecycle to this fragment.
        fragmentManager = getChildFragmentManager();
        QuestionColumnListFragment fragment = new QuestionColumnListFragment();
        Bundle bundle = new Bundle();
        // The list is declared as an ArrayList because putSerializable needs a Serializable value.
        ArrayList<String> tagList = new ArrayList<>();
        tagList.add("生活");
        tagList.add("娱乐");
        tagList.add("国际");
        tagList.add("游戏");
        tagList.add("奥运");
        tagList.add("时事");
        tagList.add("军事");
        tagList.add("文艺");
        // The child reads its own arguments under other keys, so this list is stored under
        // "tagList".
        bundle.putSerializable("tagList", tagList);
        fragment.setArguments(bundle);
        // This uses replace rather than add, so each run of initData leaves a single list fragment
        // in the container.
        fragmentManager.beginTransaction().replace(R.id.question_home_container, fragment).commit();
    }

}
