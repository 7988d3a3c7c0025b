package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows offset * 2 + 1 rows and snaps to the row in the middle. The list is
 * padded with offset blank rows at each end, so the listener's index counts those blanks: with
 * offset 2 the first real item is index 2.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ITEM_HEIGHT_DP = 40;
    private static final long SETTLE_DELAY = 50;

    private LinearLayout container;
    private final List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int displayItemCount;
    private int selectedIndex = 1;
    private int itemHeight;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;
    private final Paint linePaint = new Paint();

    /**
     * Checks after each short delay whether the scroll has stopped; once it has, it snaps to the
     * nearest row and reports it.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                postDelayed(this, SETTLE_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            int remainder = scrollY % itemHeight;
            int divided = scrollY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
                notifySelected();
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, scrollY - remainder + itemHeight);
                selectedIndex = divided + offset + 1;
                notifySelected();
            } else {
                smoothScrollTo(0, scrollY - remainder);
                selectedIndex = divided + offset;
                notifySelected();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        linePaint.setColor(getResources().getColor(R.color.theme_color));
        linePaint.setStrokeWidth(2);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Replaces the rows with the given items, padded at both ends, and sizes the wheel to show
     * offset * 2 + 1 rows.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        container.removeAllViews();
        for (String item : items) {
            container.addView(createRow(item));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = itemHeight * displayItemCount;
        setLayoutParams(params);
        refreshRows(getScrollY());
    }

    /**
     * Moves the wheel to the item at position in the caller's list, without telling the listener.
     */
    public void setSeletion(int position) {
        final int target = position;
        selectedIndex = position + offset;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, target * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createRow(String item) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setText(item);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    /**
     * The row in the middle of the window is drawn dark, the others grey.
     */
    private void refreshRows(int scrollY) {
        if (itemHeight == 0) {
            return;
        }
        int position = scrollY / itemHeight + offset;
        int remainder = scrollY % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView row = (TextView) container.getChildAt(i);
            row.setTextColor(getResources().getColor(i == position ? R.color.theme_color : R.color.gray));
        }
    }

    private void notifySelected() {
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshRows(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(settleTask, SETTLE_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Two lines mark the middle row; they stay put while the rows scroll under them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = getScrollY() + itemHeight * offset;
        int bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
