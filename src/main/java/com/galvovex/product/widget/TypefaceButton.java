package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app's chosen typeface (ReaderApplication.getFontTypeface), when one has been loaded.
 */
public class TypefaceButton extends Button {

	public TypefaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceTextView.applyTypeface(this);
	}
}
