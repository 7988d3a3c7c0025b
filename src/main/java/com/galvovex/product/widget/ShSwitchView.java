/*
 * Draws a two-state switch as a pill-shaped track with a round knob inside it. A tap flips the
 * state, redraws, and then reports the new state to the listener. setOn only stores the state and
 * redraws. onDraw works out the track, radius and knob from the padded size on every pass, so the
 * switch scales with whatever size it is given.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvovex.product.R;

/**
 * On/off switch: a rounded track, theme-coloured when on and grey when off, with a white knob at
 * the right or left end. A tap flips it and tells the listener; setOn changes it silently.
 */
public class ShSwitchView extends View {

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}

	private boolean on = false;
	private OnSwitchStateChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	/**
	 * 50dp in pixels, used unless the parent fixes or limits the width.
	 */
	private final int defaultWidth;
	/**
	 * 30dp in pixels, used the same way for the height.
	 */
	private final int defaultHeight;

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		defaultWidth = (int) (50 * density);
		defaultHeight = (int) (30 * density);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is flipped first, so the listener receives the new value.
				setOn(!on);
				if (listener != null) {
					listener.onSwitchStateChange(on);
				}
			}
		});
	}

	public void setOn(boolean on) {
		this.on = on;
		invalidate();
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Padding larger than the view leaves no room, so nothing is drawn.
		if (width <= 0 || height <= 0) {
			return;
		}
		track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		// Half the height, which makes the ends fully round.
		float radius = height / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(on ? R.color.theme_color : R.color.gray));
		canvas.drawRoundRect(track, radius, radius, paint);

		// The knob is inset by one fifteenth of the height, but at least 2 px. At height 60 that
		// is 4, giving a knob radius of 26.
		float knobRadius = radius - Math.max(2, height / 15);
		// Placing the centre one track radius in from the end seats the knob inside the rounded
		// cap.
		float knobX = on ? track.right - radius : track.left + radius;
		paint.setColor(getResources().getColor(R.color.white));
		canvas.drawCircle(knobX, track.centerY(), knobRadius, paint);
	}
}
