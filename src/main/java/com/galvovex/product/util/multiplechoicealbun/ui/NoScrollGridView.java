package com.galvovex.product.util.multiplechoicealbun.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.galvovex.product.widget.MyGridView;

/**
 * GridView that takes the height of all its rows instead of scrolling, for image grids inside list
 * rows (as MyGridView).
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
