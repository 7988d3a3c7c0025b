package com.galvovex.product.question.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.R;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;

/**
 * Pager that adds its fragments to the FragmentManager with no container and then moves each
 * fragment's view into the pager by hand.
 */
public class	QuestionFragmentPagerAdapter extends PagerAdapter implements NiceTabLayout.TabIconProvider
{
	// store reference of current fragment for providing seperate
	// view for each item positions
	private	Fragment	currentFragment;
	// store reference of fragment manager
	private	FragmentManager	fragmentManager;
	// list of all fragments
	private	ArrayList<Fragment>	fragments;
	// titles by item position
	private	ArrayList<String>	titles;

	public	QuestionFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments, ArrayList<String> titles)
	{
		this.fragmentManager	=	fragmentManager;
		this.fragments	=	fragments;
		this.titles	=	titles;
	}

	@Override
	public	void	destroyItem(ViewGroup container, int position, Object object)
	{
		// Only the view is detached. The fragment stays added, so instantiateItem re-adds the same
		// view later.
		container.removeView((View)object);
	}

	@Override
	public	int	getCount()
	{
		return	fragments.size();
	}

	public	Fragment	getItem(int position)
	{
		currentFragment	=	fragments.get(position);
		return	currentFragment;
	}

	@Override
	public	CharSequence getPageTitle(int position)
	{
		return	titles.get(position);
	}

	@Override
	public	boolean	isViewFromObject(View view, Object object)
	{
		return	view	==	object;
	}

	@Override
	public	Object	instantiateItem(ViewGroup container, int position)
	{
		// get fragment
		Fragment	fragment	=	getItem(position);
		// if fragment is not in FragmentManager,
		if	(false == fragment.isAdded())
		{
			// start add fragment
			FragmentTransaction	ft	=	fragmentManager.beginTransaction();
			// add fragment
			ft.add(fragment, fragment.getClass().getName());
			// commit add operation
			ft.commitAllowingStateLoss();
			// execute add operation
			fragmentManager.executePendingTransactions();
		}
		// if view of the fragment is not yet added to view hierarchy of ViewGroup container
		if	(fragment.getView()	!=	null	&&	fragment.getView().getParent()	==	null)
			// add view of fragment to view hierarchy of ViewGroup container
			container.addView(fragment.getView());

		// The view itself is the page key that isViewFromObject compares. It is null while the
		// fragment has no view.
		return	fragment.getView();
	}

	@Override
	public	int	getTabIcon(int position)
	{
		// Every tab gets the same icon.
		return R.drawable.icon;
	}

	@Override
	public	int	getItemPosition(Object object)
	{
		// POSITION_NONE makes every page rebuild on notifyDataSetChanged.
		return POSITION_NONE;
	}
}
