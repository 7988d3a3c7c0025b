/*
 * Draws a thin horizontal progress bar with the rounded-down percentage written just past the
 * filled part. setMax and setProgress store a value only if it is in range, and then request a
 * redraw. onMeasure sizes the height to the taller of the text line and the bar, plus vertical
 * padding. onDraw lays out the filled bar, then the text, then the unfilled bar on one shared
 * centre line.
 */
package com.galvovex.product.view.updateversionprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.util.AppUtils;

/**
 * Horizontal progress bar with its percentage written at the end of the filled part: filled bar,
 * "NN%", then the unfilled bar.
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress = 0;

    /**
     * Filled part of the bar.
     */
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Part of the bar still to fill.
     */
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Percentage text, in the same theme colour as the filled part.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness of both bars in pixels.
     */
    private final float barHeight;
    /**
     * Gap in pixels on each side of the text.
     */
    private final float textOffset;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = AppUtils.dpToPx(context, 2);
        textOffset = AppUtils.dpToPx(context, 3);
        reachedPaint.setColor(getResources().getColor(R.color.theme_color));
        unreachedPaint.setColor(getResources().getColor(R.color.gray));
        textPaint.setColor(getResources().getColor(R.color.theme_color));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        // Only positive values are kept, so the division in onDraw cannot be by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Values outside 0..max are ignored.
     */
    public void setProgress(int progress) {
        if (progress <= max && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text's full line height (descent minus ascent) usually exceeds the 2dp bar.
        int wanted = (int) (Math.max(textPaint.descent() - textPaint.ascent(), barHeight))
                + getPaddingTop() + getPaddingBottom();
        // Width takes whatever the parent offers; resolveSize keeps the wanted height unless the
        // parent caps or fixes it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds down: 2 of 3 gives "66%".
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Space left for the bar once the text and both gaps are taken out. For a 300 px width, 30
        // px of text and 6 px gaps: 300 - 30 - 12 = 258.
        float usable = right - left - textWidth - textOffset * 2;
        if (usable < 0) {
            usable = 0;
        }

        // With usable 258 and progress 50 of 100, the filled part ends at left + 129.
        float reachedEnd = left + usable * progress / max;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At zero progress no filled bar is drawn and the text starts at the left edge, with no
        // leading gap.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Moving the baseline by half of (descent + ascent) centres the glyphs vertically on
        // centreY.
        float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textBaseline, textPaint);

        // Continuing the example: text at 135, so the unfilled bar runs from 171 to the right
        // edge.
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100% the text ends near the right edge, so this check skips the unfilled bar.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
