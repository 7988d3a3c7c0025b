package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galvovex.product.ReaderApplication;

/**
 * EditText in the app's chosen typeface (ReaderApplication.getFontTypeface), when one has been loaded.
 */
public class TypefaceEditText extends EditText {

	public TypefaceEditText(Context context) {
		super(context);
		applyTypeface();
	}

	public TypefaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
	}

	public TypefaceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface();
	}

	private void applyTypeface() {
		ReaderApplication app = ReaderApplication.getInstance();
		Typeface typeface = app == null ? null : app.getFontTypeface();
		if (typeface != null) {
			setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
		}
	}
}
