package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galvovex.product.widget.MyListView;

/**
 * ListView that takes the height of all its rows instead of scrolling, for lists nested in another
 * list's row (as MyListView).
 */
public class NonScrollListView extends MyListView {

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
