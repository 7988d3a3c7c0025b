/*
 * Makes a finite set of banner pages scroll endlessly. getCount reports Integer.MAX_VALUE whenever
 * the subclass has at least one real item, and instantiateItem folds each virtual position back to
 * a real index with modulo before calling createView. Subclasses supply only getRealCount and
 * createView. Registering a data observer also moves the owning RollPagerView's pager back to
 * position 0.
 */
package com.galvovex.product.widget.RollViewPager;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class LoopPagerAdapter extends PagerAdapter {
    private RollPagerView pagerView;

    public LoopPagerAdapter(RollPagerView pagerView) {
        new ArrayList<View>();
        this.pagerView = pagerView;
    }

    /**
     * 获取BannerItem View
     */
    private View getItemView(ViewGroup container, int position) {
        return createView(container,position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned as its key, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    protected abstract int getRealCount();

    public abstract View createView(ViewGroup container, int position);

    @Deprecated
    @Override
    public int getCount() {
        // For example, 3 real items give a count of Integer.MAX_VALUE, and 0 or fewer give 0 so
        // the pager shows nothing.
        return getRealCount() <= 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("AAA", "AAA-LoopPagerAdapter-instantiateItem--position:"+position);
        // With 3 real items, virtual position 7 asks createView for index 1. The view itself is
        // returned as the key, which isViewFromObject matches by identity.
        View inflate = getItemView(container,position % getRealCount());
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The base registration is kept, and the pager is then sent to item 0 with a smooth
        // scroll.
        super.registerDataSetObserver(observer);
        // 注册数据观察者时，重置轮播到第一页
        pagerView.getViewPager().setCurrentItem(0, true);
    }
}
