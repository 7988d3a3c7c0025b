/*
 * Pages a list of fragments in a ViewPager by adding each fragment without a container and then
 * placing its root view into the pager by hand, using that view as the page key. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager destroy
 * and re-create all pages, which updateData relies on after swapping in new lists. Page titles
 * come from the parallel titles list, so both lists need the same length.
 */
package com.galvovex.product.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.R;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends PagerAdapter implements NiceTabLayout.TabIconProvider {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private List<String> titles = new ArrayList<String>();

    public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> f, ArrayList<String> t) {
        fragmentManager = fm;
        this.fragments = f;
        this.titles = t;
    }

    public void updateData(List<Fragment> f, List<String> t) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only fragments absent from the new list are removed; kept ones stay added, so
        // instantiateItem reuses them and just re-attaches their views.
        for (Fragment old : this.fragments) {
            if (old.isAdded() && !f.contains(old)) {
                ft.remove(old);
            }
        }
        ft.commitAllowingStateLoss();
        // Running the removals now finishes them before notifyDataSetChanged starts re-creating
        // pages.
        fragmentManager.executePendingTransactions();
        this.fragments = f;
        this.titles = t;
        notifyDataSetChanged();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the pager; the fragment stays added to the FragmentManager.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getItem(int position) {
        currentFragment = fragments.get(position);

        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = getItem(position);
        if (!f.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The class name serves as the tag, so two fragments of the same class share one tag.
            ft.add(f, f.getClass().getName());
            ft.commitAllowingStateLoss();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentManager.executePendingTransactions();
        }

        // The view is attached only when it exists and has no parent, so a view still attached
        // elsewhere is not added again; if the fragment has no view, null is returned as the page
        // key.
        if (null != f.getView() && null == f.getView().getParent()) {
            container.addView(f.getView());//添加到viewpager中
        }
        return f.getView();
    }

    @Override
    public int getTabIcon(int position) {
        return R.drawable.icon;
    }
}
