package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app's chosen typeface (ReaderApplication.getFontTypeface), when one has been loaded.
 */
public class TypefaceEditText extends EditText {

	public TypefaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceTextView.applyTypeface(this);
	}
}
