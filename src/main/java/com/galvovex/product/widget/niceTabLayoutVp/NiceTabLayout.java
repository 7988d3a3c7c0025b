/*
 * Shows a ViewPager's page titles as a scrolling row of text tabs inside a TabStrip, which draws
 * the dividers and the indicator. setViewPager builds one tab per page and registers as the
 * pager's page listener. From then on, onPageScrolled and onPageSelected update the shared
 * selectedPosition and selectionOffset, which TabStrip reads when it draws. The same callbacks
 * recolour the titles and scroll the bar so the current tab stays near the centre.
 */
package com.galvovex.product.widget.niceTabLayoutVp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.widget.TypefaceTextView;

/**
 * Scrollable tab bar for a ViewPager: one tab per page title, an indicator line under the current
 * tab that follows the pager, and thin dividers between tabs. Tapping a tab turns the pager to it.
 * Colours come from the TabColorizer when one is set, else the theme colour.
 */
public class NiceTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Implemented by pager adapters that can give each tab an icon.
     */
    public interface TabIconProvider {
        int getTabIcon(int position);
    }

    /**
     * The single child of the scroll view, holding one TextView per page.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private TabColorizer tabColorizer;
    private boolean showIndicator = true;
    /**
     * Index of the tab the indicator starts from, and of the title shown in colour.
     */
    private int selectedPosition;
    /**
     * Fraction, from 0 to 1, of the way from selectedPosition to the next tab.
     */
    private float selectionOffset;

    public NiceTabLayout(Context context) {
        this(context, null);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the bar's width when the tabs are narrower.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        tabStrip.invalidate();
    }

    public void setTabColorize(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        updateTabColors();
        tabStrip.invalidate();
    }

    /**
     * Rebuilds the tabs from the pager's adapter and follows its page changes from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager so it no longer moves this bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        // A null pager leaves the bar empty and unregistered.
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = dp(12);
        for (int i = 0; i < count; i++) {
            TextView tab = new TypefaceTextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab rather than an error.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when the tab is clicked, so the pager set at that moment is
                    // used.
                    NiceTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Starts in step with the pager's current page without waiting for a callback.
        selectedPosition = viewPager.getCurrentItem();
        selectionOffset = 0;
        updateTabColors();
        tabStrip.invalidate();
    }

    private int dp(float value) {
        // Truncated to whole pixels, so small values such as 0.5dp can round down to 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int indicatorColor(int position) {
        return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : getResources().getColor(R.color.theme_color);
    }

    private int dividerColor(int position) {
        return tabColorizer != null ? tabColorizer.getDividerColor(position) : getResources().getColor(R.color.columnColor);
    }

    /**
     * The current tab's title takes the indicator colour, the others grey.
     */
    private void updateTabColors() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // Only onPageSelected and the setters call this, so colours switch at selection and do
            // not fade during a swipe.
            tab.setTextColor(i == selectedPosition ? indicatorColor(i) : getResources().getColor(R.color.gray));
        }
    }

    /**
     * Scrolls so the tab at position, plus the part of the way to the next one, stays in view.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab, moved on by offset of its width. Tab at 400 and 100 wide, offset 0.5,
        // bar 500 wide: 400 + 50 - 200 = 250.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Tabs near the start would give a negative target, so it is held at 0.
        scrollTo(Math.max(target, 0), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the swipe, so the indicator slides from it towards
        // position + 1.
        selectedPosition = position;
        selectionOffset = positionOffset;
        tabStrip.invalidate();
        scrollToTab(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        // Clearing the offset puts the indicator squarely under the selected tab.
        selectionOffset = 0;
        updateTabColors();
        tabStrip.invalidate();
        scrollToTab(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Row of tabs that draws the dividers between them and the indicator under the current one,
     * sliding towards the next tab as the pager moves.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Indicator thickness: 2dp, truncated to pixels.
         */
        private final int indicatorHeight = dp(2);
        /**
         * At least 1 px, since 0.5dp truncates to 0 on low-density screens.
         */
        private final int dividerWidth = Math.max(1, dp(0.5f));

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw unless told it draws, and the dividers and indicator are
            // drawn there.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = getChildCount();
            int height = getHeight();
            // Dividers cover the middle half of the height: at a height of 48 they run from 12 to
            // 36.
            int dividerInset = height / 4;
            // Stops one before the last, so dividers appear only between tabs.
            for (int i = 0; i < count - 1; i++) {
                View tab = getChildAt(i);
                paint.setColor(dividerColor(i));
                canvas.drawRect(tab.getRight(), dividerInset, tab.getRight() + dividerWidth, height - dividerInset, paint);
            }
            // Also skips drawing when the page index is past the tabs built from the adapter.
            if (!showIndicator || count == 0 || selectedPosition >= count) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Linear blend of the two tabs' edges: from left 0 to 100 at offset 0.25 gives 25.
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            paint.setColor(indicatorColor(selectedPosition));
            // Drawn along the bottom edge of the strip, over any divider.
            canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        }
    }
}
