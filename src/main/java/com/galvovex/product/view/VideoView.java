package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * VideoView that fills the size its parent gives it instead of keeping the video's aspect ratio,
 * so a full-screen video covers the whole screen.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
