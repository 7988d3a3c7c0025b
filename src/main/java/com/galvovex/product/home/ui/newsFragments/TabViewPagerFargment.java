/*
 * Shows a list of columns as swipeable pages with a matching tab strip. The columns come from the
 * "columns" argument. initViewsAndEvents builds one page fragment per column through
 * FragmentFactory and passes them, with the column names as titles, to a NewsFragmentPagerAdapter
 * on the child fragment manager. The adapter is created once and updated on later calls, after
 * which the TabLayout is linked to the pager. The back button calls finish on the hosting context.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用ViewPager显示各栏目的Fragment
 */
public class TabViewPagerFargment extends BaseFragment {


    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;

    private List<Fragment> fragments;
    private NewsFragmentPagerAdapter pagerAdapter;
    List<Column> columns = null;

    /**
     * Keeps the input order, so page i is made from column i; for example, columns A, B and C give
     * three fragments at positions 0, 1 and 2.
     */
    private List<Fragment> createFragments(List<Column> columns) {
        List<Fragment> fragments = new ArrayList<>();

        Fragment fragment;
        Column column;

        for (int i = 0; i < columns.size(); i++) {
            column = columns.get(i);
            ProcessUtils.logMessage(BaseLazyFragment.logTag, BaseLazyFragment.logTag + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            fragment = FragmentFactory.createFragment(column, null);
            fragments.add(fragment);
        }
        return fragments;
    }


    /**
     * 设置ViewPager加载Fragment的内容和标签内容
     *
     * @param fragmentList
     */
    private void setupViewPager(List<Fragment> fragmentList) {
        ArrayList<String> titles = new ArrayList<>();
        // Titles come from the columns field, so they line up with fragmentList only when that
        // list was built from the same columns, as initViewsAndEvents does.
        for (Column item : columns) {
            titles.add(item.getColumnName());
        }
        if (null == pagerAdapter) {
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            pagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titles);
            mViewpager.setAdapter(pagerAdapter);
        } else {
            // Later calls reuse the existing adapter instead of giving the pager a new one.
            pagerAdapter.updateData(fragmentList, titles);
        }
        ProcessUtils.logMessage(BaseLazyFragment.logTag, BaseLazyFragment.logTag + "--titles--" + titles.toString());
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        //设置默认状态下的颜色和选中时的颜色
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));
        //关联TabLayout与ViewPager
        mTabLayout.setupWithViewPager(mViewpager);
    }


    @Override
    protected void readArguments(Bundle extras) {
        // The stored value must be a List of Column; a missing key leaves columns null.
        columns = (List<Column>) extras.getSerializable("columns");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_viewpager_fragment;
    }


    @Override
    protected void initViewsAndEvents() {
        // Without columns, the pager gets no adapter and no tabs are shown.
        if (null!=columns) {
            fragments = createFragments(columns);
            setupViewPager(fragments);
        }

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @OnClick(R.id.back_bt)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                context.finish();
                break;
        }
    }
}
