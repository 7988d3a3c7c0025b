package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galvovex.product.widget.MyGridView;

/**
 * GridView that takes the height of all its rows, so it can sit inside a scrolling parent (as
 * MyGridView).
 */
public class CustomGridView extends MyGridView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
