// Stand-in for MagicIndicator's CommonNavigator (not served by any registry): lays the adapter's
// title views out in one row of equal widths, with the indicator laid over the selected one behind
// its text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * Titles share the width equally and the indicator jumps to the selected title at layout; the
 * library's CommonNavigator sizes titles to their text in a scrolling row unless adjust mode is
 * on, and animates the indicator.
 */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titles;
    private View indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        titles.removeAllViews();
        Context context = getContext();
        indicator = (View) adapter.getIndicator(context);
        if (indicator != null) {
            addView(indicator, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        }
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            titles.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.getChildCount(); i++) {
            titles.getChildAt(i).setSelected(i == position);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null && selected >= 0 && selected < titles.getChildCount()) {
            View title = titles.getChildAt(selected);
            indicator.measure(MeasureSpec.makeMeasureSpec(title.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            indicator.layout(titles.getLeft() + title.getLeft(), 0, titles.getLeft() + title.getRight(), getHeight());
        }
    }
}
