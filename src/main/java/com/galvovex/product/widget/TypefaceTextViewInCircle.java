/*
 * Draws a 1dp pill outline around the text, in the current text colour, and then lets the TextView
 * draw its text on top.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * TypefaceTextView framed by a pill outline (corners of half the height) in its text colour.
 */
public class TypefaceTextViewInCircle extends TypefaceTextView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF border = new RectF();

	public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = borderPaint.getStrokeWidth() / 2;
		// Insetting by half the stroke keeps the whole stroke inside the view's bounds.
		border.set(half, half, getWidth() - half, getHeight() - half);
		float radius = border.height() / 2;
		// Read on each draw, so the outline follows text colour changes, such as state colours.
		borderPaint.setColor(getCurrentTextColor());
		canvas.drawRoundRect(border, radius, radius, borderPaint);
		// Called after the outline, so the text is painted over it.
		super.onDraw(canvas);
	}
}
