package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galvovex.product.R;

/**
 * Small tag label on list rows. setType picks its look: 103 (ended) is grey on the grey tag
 * background; the other types the rows use (101 ad, 102 in progress, 104 row mark, 200 topic, live
 * or free tag) are theme-coloured on the tag background.
 */
public class TagTextView extends TypefaceTextView {
	private static final int TYPE_ENDED = 103;

	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		if (type == TYPE_ENDED) {
			setTextColor(getResources().getColor(R.color.gray));
			setBackgroundResource(R.drawable.item_tag_bg_gray);
		} else {
			setTextColor(getResources().getColor(R.color.theme_color));
			setBackgroundResource(R.drawable.item_tag_bg);
		}
	}
}
