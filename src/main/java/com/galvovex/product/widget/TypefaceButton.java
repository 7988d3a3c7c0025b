package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvovex.product.ReaderApplication;

/**
 * Button in the app's chosen typeface (ReaderApplication.getFontTypeface), when one has been loaded.
 */
public class TypefaceButton extends Button {

	public TypefaceButton(Context context) {
		super(context);
		applyTypeface();
	}

	public TypefaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
	}

	public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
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
