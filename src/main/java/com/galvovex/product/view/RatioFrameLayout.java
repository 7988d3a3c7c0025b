/*
 * Makes its height follow the width given by its parent, divided by an aspect ratio, and measures
 * every child exactly to that size. The ratio comes from the aspectRatio attribute, else from the
 * thumbnailAspectRatio string resource, else stays 1.33.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.galvovex.product.R;

public class RatioFrameLayout extends FrameLayout {
	private float aspectRatio = 1.33f;

	public RatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.SelfAdaptImageview);
		String ratio = this.getResources().getString(
				R.string.thumbnailAspectRatio);
		try {
			// A resource string that does not parse as a float keeps 1.33 and only logs.
			aspectRatio = Float.valueOf(ratio);
		} catch (Exception e) {
			Log.i("RatioFrameLayout", "当前配置的默认宽高比不正确，无法转换为浮点数");
		}

		aspectRatio = attributes.getFloat(R.styleable.SelfAdaptImageview_aspectRatio, aspectRatio);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The width spec's mode is ignored. For example, width 400 with ratio 1.33 gives
		// (int)(400/1.33) = 300.
		int specHeight = (int) (specWidth / aspectRatio);

		setMeasuredDimension(specWidth, specHeight);
		measureChildren(MeasureSpec.makeMeasureSpec(specWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(specHeight,
				MeasureSpec.EXACTLY));
	}


}
