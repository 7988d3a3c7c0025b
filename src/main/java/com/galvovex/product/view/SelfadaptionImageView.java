/*
 * Sizes an ImageView by its parent-given width divided by an aspect ratio, taken from the
 * aspectRatio attribute, else the thumbnailAspectRatio string, else 1.0. setMeasuredDimension is
 * called directly, so ImageView's own measuring never runs.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.galvovex.product.R;

public class SelfadaptionImageView extends ImageView {
	private float aspectRatio = 1.0f;

	public SelfadaptionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);


		readAttributes(context, attrs);

	}

	

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.SelfAdaptImageview);
		String ratio =this.getResources().getString(R.string.thumbnailAspectRatio);
		try {
			   aspectRatio = Float.valueOf(ratio);
			} catch (Exception e) {
				Log.i("SelfadaptionImageView","当前配置的默认宽高比不正确，无法转换为浮点数");
			}
		
		aspectRatio = attributes.getFloat(R.styleable.SelfAdaptImageview_aspectRatio, aspectRatio);	
		attributes.recycle();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		int specWidth = MeasureSpec.getSize(widthMeasureSpec);

		// For example, width 360 with ratio 1.5 gives 240. The width spec's mode is ignored.
		int specHeight = (int) (specWidth / aspectRatio);


		setMeasuredDimension(specWidth, specHeight);
	}




	
	/**
	 * Calls invalidate, which redraws but does not request a new measure, so the new height
	 * applies at the next layout pass.
	 */
	public void setRatio(float ratio) {
		aspectRatio = ratio;
		invalidate();
	}


}
