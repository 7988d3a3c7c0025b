/*
 * The spin is driven by one Runnable scheduled through the drawable's callback. start() queues the
 * first frame; each frame adds 10 degrees to the arc's start angle, invalidates, and queues itself
 * again while running is set. stop() clears the flag and removes the queued frame. scheduleSelf
 * goes through the attached callback, normally the view showing the drawable, so frames advance
 * only while one is attached.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import com.galvovex.product.R;

/**
 * Spinning arc drawn in the theme colour. start() turns it about every 16 ms until stop().
 */
public class LoadingDrawable extends Drawable implements Animatable {
	private static final long FRAME_DELAY = 16;
	private static final int DEGREES_PER_FRAME = 10;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private final View view;
	private int rotation = 0;
	private boolean running = false;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// The modulo keeps the angle between 0 and 350. One full turn takes 36 frames, about
			// 576 ms.
			rotation = (rotation + DEGREES_PER_FRAME) % 360;
			invalidateSelf();
			if (running) {
				scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
			}
		}
	};

	public LoadingDrawable(Context context, View view) {
		this.view = view;
		float density = context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(3 * density);
		paint.setColor(context.getResources().getColor(R.color.theme_color));
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// A drawable that was never given bounds falls back to the size of the view passed to the
		// constructor.
		if (bounds.isEmpty()) {
			bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
		}
		// Insetting by the stroke width keeps the round-capped stroke inside the bounds. The
		// 270-degree sweep leaves a 90-degree gap, which is what makes the rotation visible.
		float inset = paint.getStrokeWidth();
		arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
		canvas.drawArc(arcBounds, rotation, 270, false, paint);
	}

	/**
	 * Intrinsic size is in pixels and is not scaled by density.
	 */
	@Override
	public int getIntrinsicWidth() {
		return 30;
	}

	@Override
	public int getIntrinsicHeight() {
		return 30;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		// A second chain of frames would advance the angle twice per tick, so a repeated start()
		// returns early.
		if (running) {
			return;
		}
		running = true;
		scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_DELAY);
	}

	@Override
	public void stop() {
		running = false;
		unscheduleSelf(frame);
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
