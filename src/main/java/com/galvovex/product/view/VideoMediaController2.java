/*
 * Extends the platform MediaController with a separate control bar holding a back button, which is
 * added to the activity's content view when the controller shows and removed when it hides.
 * setAnchorView also swaps the controller's built-in SeekBar for one from R.layout.video_seekbar.
 * It does this by reading the private fields mRoot, mProgress and mSeekListener, so the new bar
 * seeks through the stock listener. The context must be an Activity.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.galvovex.product.R;

import java.lang.reflect.Field;

public class VideoMediaController2 extends MediaController {

	private Activity activity;

	private View controlBar;

	public VideoMediaController2(Context context) {
		super(context);

		activity = (Activity) context;
	}

	@Override
	public void hide() {
		super.hide();
		((ViewGroup) activity.findViewById(android.R.id.content))
				.removeView(controlBar);
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);

		// A fresh bar is inflated on each call, and hide and show act on the latest one.
		controlBar = LayoutInflater.from(getContext()).inflate(
				R.layout.video_button, null);

		controlBar.findViewById(R.id.video_back_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						setAnchorView(null);
						activity.finish();
					}
				});

		// Swap the built-in SeekBar for a custom one through reflection
		try {

			SeekBar progress = (SeekBar) LayoutInflater.from(getContext())
					.inflate(R.layout.video_seekbar, null);

			// Reads private fields of the platform class; a missing field throws, which is printed
			// and ends the swap at that step.
			Field field = MediaController.class.getDeclaredField("mRoot");
			field.setAccessible(true);

			ViewGroup vg = findSeekBarParent((ViewGroup) field.get(this));

			// The search returns the parent of a SeekBar, so the loop finds that SeekBar's index;
			// 1 is only a fallback.
			int index = 1;
			for (int i = 0; i < vg.getChildCount(); i++) {
				if (vg.getChildAt(i) instanceof SeekBar) {
					index = i;
					break;
				}
			}

			vg.removeViewAt(index);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the new bar take the row's leftover width; these LayoutParams assume
			// the parent is a LinearLayout.
			lp.weight = 1;
			vg.addView(progress, index, lp);

			field = MediaController.class.getDeclaredField("mProgress");
			field.setAccessible(true);
			field.set(this, progress);

			field = MediaController.class.getDeclaredField("mSeekListener");
			field.setAccessible(true);

			// Reuses the controller's own seek listener so that dragging the replacement bar still
			// seeks the video.
			progress.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) field
					.get(this));

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show(int timeout) {
		// The bar is removed before it is added because adding a view that already has a parent
		// throws; the remove does nothing when the bar is absent.
		super.show(timeout);
		((ViewGroup) activity.findViewById(android.R.id.content))
				.removeView(controlBar);
		((ViewGroup) activity.findViewById(android.R.id.content))
				.addView(controlBar);

	}

	/**
	 * Depth-first search; returns null when no SeekBar exists under root.
	 */
	private ViewGroup findSeekBarParent(ViewGroup root) {
		ViewGroup result = null;

		int n = root.getChildCount();
		for (int i = 0; i < n; i++) {
			View child = root.getChildAt(i);
			if (child instanceof SeekBar) {
				result = (ViewGroup) child.getParent();
				break;
			} else if (child instanceof ViewGroup) {
				// A hit in a nested group stops the loop; a null result moves on to the next
				// sibling.
				result = findSeekBarParent((ViewGroup) child);
				if (result != null) {
					break;
				}
			}
		}

		return result;
	}

}
