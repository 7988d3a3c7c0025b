/*
 * Keeps a list of TextView tabs and marks one as selected. It scrolls a horizontal scroll view so
 * the selected tab sits scrollOffset pixels from the left edge, and reports the index to a
 * TabSelectedListener. Taps arrive through onClick, and programmatic selection through
 * setCurrentTab; both end in selectTab. Each of these paths, plus getCurrentTab and
 * setOnTabSelectedListener, checks isReady first. While it is false, selection does nothing,
 * getCurrentTab returns 0 and the listener is stored as null.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends LinearLayout implements View.OnClickListener
{
	public interface TabSelectedListener
	{
		void onTabSelected(int index);
	}

	private static class MyHorizontalScrollView extends HorizontalScrollView
	{
		private interface ScrollCallback
		{
		}

		private interface ScrollObserver
		{
		}

		protected MyHorizontalScrollView()
		{
			super(null);
		}
	}


	/**
	 * Index into tabViews of the last tab that selectTab selected.
	 */
	private int currentTab;
	private List<TextView> tabViews = new ArrayList<TextView>();
	private MyHorizontalScrollView scrollView;
	/**
	 * Pixels kept to the left of the selected tab when scrolling. A tab at left 30 with offset 50
	 * gives x = -20, which is clamped to 0.
	 */
	private int scrollOffset;
	private TabSelectedListener listener;
	private boolean isReady;

	private static int getTabLeft(View paramView)
	{
		return paramView.getLeft();
	}

	private void readStyle(Context paramContext, AttributeSet paramAttributeSet)
	{
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.TabBar);
		localTypedArray.getColor(R.styleable.TabBar_tabBarTextColor, -1);
		localTypedArray.getDimension(R.styleable.TabBar_tabBarTextSize, 14.0F);
		localTypedArray.getDimension(R.styleable.TabBar_tabBarTabWidth, 100.0F);
		localTypedArray.getDimension(R.styleable.TabBar_tabBarIndicatorHeight, 40.0F);
		localTypedArray.getDimension(R.styleable.TabBar_tabBarIndicatorWidth, 1.0F);
		localTypedArray.getResourceId(R.styleable.TabBar_tabBarIndicator, R.drawable.tab_indicator);
		localTypedArray.getResourceId(R.styleable.TabBar_tabBarItemBackground, 0);
		localTypedArray.getResourceId(R.styleable.TabBar_tabBarDivider, R.color.tab_bar_seperator);
		localTypedArray.getDimension(R.styleable.TabBar_tabBarLineWidth, 1.0F);

		localTypedArray.recycle();
	}


	/**
	 * Walks every tab, selecting the one identical to the given view and deselecting all others. A
	 * view that is not among the tabs deselects them all and leaves currentTab and the listener
	 * untouched.
	 */
	private void selectTab(View paramView)
	{
		if (!isReady)
		{
			return;
		}
		int size = tabViews.size();
		for (int i = 0; i < size; i++)
		{
			TextView tab = tabViews.get(i);
			if (paramView == tab)
			{
				// Keeps the current vertical scroll, so only the horizontal position changes.
				int scrollY = scrollView.getScrollY();
				int x = getTabLeft(tab) - scrollOffset;
				if (x < 0)
				{
					x = 0;
				}
				scrollView.smoothScrollTo(x, scrollY);
				tab.setSelected(true);
				currentTab = i;
				TabSelectedListener l = listener;
				if (l != null)
				{
					l.onTabSelected(i);
				}
			}
			else
			{
				tab.setSelected(false);
			}
		}
	}


	/**
	 * While not ready, this also resets the stored index to 0.
	 */
	public int getCurrentTab()
	{
        if (!this.isReady)
        {
            currentTab = 0;
        }
        return this.currentTab;
    }
	@Override
	public void onClick(View view)
	{
		selectTab(view);
	}


	/**
	 * An index at or above the size wraps to 0, so 5 with three tabs selects tab 0. A negative
	 * index reaches List.get, which throws IndexOutOfBoundsException.
	 */
	public void setCurrentTab(int i) {
        if (tabViews.isEmpty()) {
            return;
        }
        if (i >= tabViews.size()) {
            i = 0;
        }
        selectTab(tabViews.get(i));
    }
	
	/**
	 * A listener passed while not ready is dropped, so registration has to happen after the bar is
	 * ready.
	 */
	public void setOnTabSelectedListener(TabSelectedListener listener) {
        if (!this.isReady) {
            this.listener = null;
        } else {
            this.listener = listener;
        }
    }

	public TabBar(Context paramContext)
	{
		super(paramContext);
		new MyHorizontalScrollView.ScrollObserver() {};
		new MyHorizontalScrollView.ScrollCallback() {};
	}

	public TabBar(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		new MyHorizontalScrollView.ScrollObserver() {};
		new MyHorizontalScrollView.ScrollCallback() {};

		readStyle(paramContext, paramAttributeSet);

	}


}
