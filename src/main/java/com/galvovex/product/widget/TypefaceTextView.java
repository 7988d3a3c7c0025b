package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.util.LayoutUtil;

/**
 * TextView in the app's chosen typeface (ReaderApplication.getFontTypeface), when one has been loaded.
 */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context) {
		this(context, null);
	}

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(this);
	}

	/**
	 * Gives view the app's typeface, keeping its bold/italic style; TypefaceButton and
	 * TypefaceEditText use it too.
	 */
	static void applyTypeface(TextView view) {
		ReaderApplication app = ReaderApplication.getInstance();
		LayoutUtil.applyFont(view.getContext(), view, app == null ? null : app.getFontTypeface());
	}
}
