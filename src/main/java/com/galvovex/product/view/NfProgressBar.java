/*
 * Shows a LoadingDrawable whose animation runs while the view is set VISIBLE and stops for any
 * other visibility. The image is bounded to 30 px in both directions. The three-argument
 * constructor ignores its style argument and delegates to the two-argument one.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class NfProgressBar extends ImageView{
	LoadingDrawable loadingDrawable;

	@Override
	public void setVisibility(int visibility) {
		if(visibility==View.VISIBLE)
			loadingDrawable.start();
		else loadingDrawable.stop();

		super.setVisibility(visibility);
	}

	public NfProgressBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		this(paramContext, paramAttributeSet);

	}

	public NfProgressBar(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);

		loadingDrawable = new LoadingDrawable(paramContext, this);
		loadingDrawable.setAlpha(255);
		setImageDrawable(this.loadingDrawable);
		setMaxHeight(30);
		setMaxWidth(30);
		setMinimumHeight(30);
		setMinimumWidth(30);
	}
}
