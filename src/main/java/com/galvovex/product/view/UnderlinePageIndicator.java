/*
 * The view registers itself as the pager's page-change listener and passes every callback on to
 * the listener set with setOnPageChangeListener. onPageScrolled stores currentPage and
 * positionOffset, which onDraw turns into the line's left edge. The fade is one Runnable that
 * lowers the paint's alpha every 30 ms and posts itself again until alpha reaches zero. Scrolling
 * restores full alpha and cancels any pending fade.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galvovex.product.R;

/**
 * Draws a line under the part of its width that belongs to the pager's current page and follows
 * the pager while it scrolls. With fades on, the line fades out shortly after the pager stops.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private static final int FADE_DELAY = 300;
	private static final int FADE_LENGTH = 400;
	private static final int FADE_FRAME = 30;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private boolean fades = true;
	private int currentPage;
	private float positionOffset;
	private int scrollState;

	private final Runnable fadeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!fades) {
				return;
			}
			// step = max(1, 255 / (400 / 30)) = 255 / 13 = 19, so fading from full alpha takes 14
			// frames, about 420 ms.
			int step = Math.max(1, 0xFF / (FADE_LENGTH / FADE_FRAME));
			int alpha = Math.max(paint.getAlpha() - step, 0);
			paint.setAlpha(alpha);
			invalidate();
			if (alpha > 0) {
				postDelayed(this, FADE_FRAME);
			}
		}
	};

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.theme_color));
	}

	public void setFades(boolean fades) {
		if (fades != this.fades) {
			this.fades = fades;
			// Pending fades are removed first so that two fade chains never run at the same time.
			removeCallbacks(fadeRunnable);
			if (fades) {
				postDelayed(fadeRunnable, FADE_DELAY);
			} else {
				paint.setAlpha(0xFF);
				invalidate();
			}
		}
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		// The pager must not be null; the line is redrawn at once for the new pager.
		viewPager.addOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs setViewPager to have run first. currentPage is set here as well, so the line moves
	 * even before the pager reports a scroll.
	 */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	/**
	 * The line is one count-th of the width wide and sits under the current page.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		// Clamping keeps the line inside the view when the adapter has shrunk since the last page
		// event.
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		float paddingLeft = getPaddingLeft();
		// For example, a 300 px view with no padding and 3 pages gives 100 px per page. Page 1
		// scrolled halfway (offset 0.5) draws from 150 to 250.
		float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
		float left = paddingLeft + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		this.positionOffset = positionOffset;
		if (fades) {
			// Any pixel offset means the pager sits between pages, so the line shows at full
			// alpha. At offset 0 a fade is queued unless the user is still dragging.
			if (positionOffsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(fadeRunnable, FADE_DELAY);
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While the pager scrolls, onPageScrolled already moves the line, so a selection is
		// applied here only when the pager is idle.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			if (fades) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
				postDelayed(fadeRunnable, FADE_DELAY);
			}
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
