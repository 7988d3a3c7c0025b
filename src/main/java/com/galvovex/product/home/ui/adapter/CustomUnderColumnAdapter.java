/*
 * Shows the names of a list of Column objects as cells of the custom_gridview_item layout,
 * recycling each cell through a holder kept in its tag.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;

public class CustomUnderColumnAdapter extends BaseAdapter {

	private ArrayList<Column> columns;
	private LayoutInflater mInflater;
	private String TAG = "CustomUnderColumnAdapter";

	public CustomUnderColumnAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Must be called before the adapter is attached, because getCount reads columns.size() with no
	 * null check. It only swaps the reference, so a redraw needs notifyDataSetChanged.
	 */
	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	@Override
	public int getCount() {
		Log.i(TAG, "CustomUnderColumnAdapter--getCount" + columns.size());
		return columns.size();
	}

	@Override
	public Column getItem(int position) {
		return columns.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			ColumnViewHolder holder = new ColumnViewHolder();
			view = mInflater.inflate(R.layout.custom_gridview_item, parent,
					false);
			holder.titleText = (TextView) view
					.findViewById(R.id.custom_item_text);
			view.setTag(holder);
		} else {
			view = convertView;
		}

		// Fresh and recycled cells both reach the holder through the tag, so every cell this
		// adapter inflates must carry one.
		ColumnViewHolder holder = (ColumnViewHolder) view.getTag();
		Column column = getItem(position);
		holder.titleText.setText(column.getColumnName());

		return view;
	}

	private class ColumnViewHolder {
		private TextView titleText;
	}

}
