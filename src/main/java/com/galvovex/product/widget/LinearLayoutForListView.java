package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Builds one child view per adapter item, all at once and with no recycling, so every item's view
 * stays in memory.
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnClickListener clickListener = null;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdapter getAdpater() {
        return adapter;
    }

    public OnClickListener getOnclickListner() {
        return clickListener;
    }

    /**
     * Create all the view from data adapter and add it to LinearLayout
     */
    public void setAdapter(BaseAdapter adapter) {
        // Children are built immediately. Later changes to the adapter's data are not observed;
        // call populateItems again to rebuild.
        this.adapter = adapter;
        populateItems();
    }

    /**
     * Set item onclick listener to this LinearLayout
     *
     * @param itemClickListener
     *            The onclick listener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // The listener is read at click time, so it can be set before or after setAdapter.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Set button onclick listener to this LinearLayout
     *
     * @param clickListen
     *            The onclick listener
     */
    public void setOnclickLinstener(OnClickListener clickListen) {
        this.clickListener = clickListen;
    }

    /**
     * Requires an adapter to be set first.
     */
    public void populateItems() {
        int count = adapter.getCount();

        // Clearing first makes repeated calls replace the children instead of appending to them.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // A null convertView and null parent mean a fresh view for every item, with nothing
            // reused.
            View view = adapter.getView(i, null, null);

            // The item and position are captured when the row is built, so a click reports the
            // data as it was then.
            final Object item = adapter.getItem(i);
            final int position = i;

            // Replaces any click listener the adapter set on the row's root view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, item, position);
                    }
                }
            });
            addView(view, i);
        }
        Log.v("countTAG", "" + count);
    }

    /**
     * Interface for the onclick item listener
     *
     */
    public interface OnItemClickListener {

        /**
         * On Item Click Action
         *
         * @param v
         *            The clicked view
         * @param data
         *            The data of the clicked item
         */
        void onItemClick(View v, Object data, int position);

    }

}
