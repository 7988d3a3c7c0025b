/*
 * Draws its image as a circle centred in the view, optionally ringed by one or two stroked borders
 * whose colours and thickness come from the roundedimageview attributes. onDraw copies the bitmap
 * of a BitmapDrawable and takes the radius from the smaller side minus room for borders. It draws
 * the rings with drawBorder, then hands the copy to toCircleBitmap, which crops, scales and masks
 * it to a circle. White serves as the "no colour" marker. The one-argument constructor reads no
 * attributes, so both colours stay 0 and the two-ring branch runs with a zero border width.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvovex.product.R;

public class NewUIRoundImageView extends ImageView {
	private Context context;
	private int borderWidth = 0;
	/**
	 * Used both as the attribute default and as the marker for "no border" in onDraw. A border
	 * colour equal to white is therefore treated as unset.
	 */
	private int unsetColor = Color.WHITE;
	private int innerColor = 0;
	private int outerColor = 0;

	/**
	 * Captured on the first draw with a non-zero size and kept afterwards, so later size changes
	 * do not move or resize the circle.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;

	public NewUIRoundImageView(Context paramContext) {
		super(paramContext);
		context = paramContext;
	}

	private void setCustomAttributes(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);

		borderWidth = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);

		outerColor = a.getColor(R.styleable.roundedimageview_border_outside_color, this.unsetColor);

		innerColor = a.getColor(R.styleable.roundedimageview_border_inside_color, this.unsetColor);
		a.recycle();
	}

	/**
	 * Crops the longer side to a square, offset by a third of the excess rather than half. For
	 * example, 300x500 is cut at y = 200/3 = 66 to 300x300. The result is then scaled to radius*2
	 * square and masked to a circle. A radius of 0 or less gives a size that
	 * Bitmap.createScaledBitmap rejects.
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap, int radius) {

		int width = radius * 2;

		Bitmap clipBitmap = bitmap;

		int rawWidth = clipBitmap.getWidth();
		int rawHeight = clipBitmap.getHeight();

		if (rawHeight > rawWidth) {
			int curY = (rawHeight - rawWidth) / 3;
			clipBitmap = Bitmap.createBitmap(clipBitmap, 0, curY, rawWidth, rawWidth);
		} else if (rawHeight < rawWidth) {
			int curX = (rawWidth - rawHeight) / 3;
			clipBitmap = Bitmap.createBitmap(clipBitmap, curX, 0, rawHeight, rawHeight);
		}

		if (clipBitmap.getWidth() != width || clipBitmap.getHeight() != width) {
			clipBitmap = Bitmap.createScaledBitmap(clipBitmap, width, width, true);
		}

		Bitmap output = Bitmap.createBitmap(clipBitmap.getWidth(), clipBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, clipBitmap.getWidth(), clipBitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Clears the output to transparent, so pixels outside the circle stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(clipBitmap.getWidth() / 2, clipBitmap.getHeight() / 2, clipBitmap.getWidth() / 2, paint);

		// SRC_IN keeps the bitmap only where the circle was painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(clipBitmap, rect, rect, paint);

		return output;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable drawable = getDrawable();

		if (null == drawable) {
			return;
		}

		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		// Measures with two UNSPECIFIED zero specs. The drawing below relies on getWidth and
		// getHeight, which measure does not change.
		measure(0, 0);
		// Drawables other than BitmapDrawable, nine-patch included, are left undrawn; the cast
		// below expects a BitmapDrawable.
		if (!(drawable instanceof BitmapDrawable)) {
			return;
		}

		// Works on a mutable ARGB_8888 copy of the drawable's bitmap.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);

		if (viewWidth == 0) {
			viewWidth = getWidth();
		}

		if (viewHeight == 0) {
			viewHeight = getHeight();
		}

		int radius = 0;

		// Both colours set: two rings, each borderWidth wide, sit outside the image. A 100x100
		// view with border 4 has half-side 50 and radius 50 - 2*4 = 42, so the outer ring's outer
		// edge reaches 50.
		if (innerColor != unsetColor && outerColor != unsetColor) {

			int tmpWidth = 0;
			if (viewWidth >= viewHeight)
				tmpWidth = viewHeight / 2;
			else
				tmpWidth = viewWidth / 2;
			radius = tmpWidth - borderWidth * 2;

			// With radius 42 and border 4, this stroke centres at 44 and the next one at 48.
			drawBorder(canvas, radius + borderWidth / 2, innerColor);

			drawBorder(canvas, radius + borderWidth + borderWidth / 2, outerColor);

		} else if (innerColor != unsetColor && outerColor == unsetColor) {

			int tmpWidth = 0;
			if (viewWidth >= viewHeight)
				tmpWidth = viewHeight / 2;
			else
				tmpWidth = viewWidth / 2;
			radius = tmpWidth - borderWidth;

			drawBorder(canvas, radius + borderWidth / 2, innerColor);
		} else if (innerColor == unsetColor && outerColor != unsetColor) {

			int tmpWidth = 0;
			if (viewWidth >= viewHeight)
				tmpWidth = viewHeight / 2;
			else
				tmpWidth = viewWidth / 2;
			radius = tmpWidth - borderWidth;

			drawBorder(canvas, radius + borderWidth / 2, outerColor);

		} else {

			// No border colour: the image fills the whole half of the smaller side.
			if (viewWidth >= viewHeight)
				radius = viewHeight / 2;
			else
				radius = viewWidth / 2;
		}


		Bitmap circleBm = this.toCircleBitmap(bitmap, radius);

		// Offsets the circle so its centre matches the stored centre. For example, 100 wide with
		// radius 42 gives a left edge at 8.
		canvas.drawBitmap(circleBm, viewWidth / 2 - radius, viewHeight / 2 - radius, null);
	}

	/**
	 * The stroke straddles the given radius, extending half the border width to each side.
	 */
	private void drawBorder(Canvas aCanvas, int radius, int borderColor) {

		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);

		aCanvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
	}

	public NewUIRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setCustomAttributes(attrs);
	}

	public NewUIRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setCustomAttributes(attrs);
	}

}
