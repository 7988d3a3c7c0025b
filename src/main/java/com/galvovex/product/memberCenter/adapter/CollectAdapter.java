package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.SimpleListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of "my favourites" (MyCollectFragment): title, when it was saved, and a gallery flag for
 * saved picture sets (datatype "1"). The maps carry the keys MyCollectFragment reads from the
 * collect provider.
 */
public class CollectAdapter extends SimpleListAdapter<HashMap<String, String>> {

    private Context context;

    public CollectAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(items);
        this.context = context;
    }

    /**
     * Only swaps the list; the caller calls notifyDataSetChanged.
     */
    public void setData(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_collect, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.collect_adapter_item_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.collect_adapter_time);
            holder.flagView = (TextView) convertView.findViewById(R.id.collect_adapter_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> item = items.get(position);
        String title = item.get("theTitle");
        holder.titleView.setText(title == null ? "" : title);
        holder.timeView.setText(DateUtils.formatRelativeTime(item.get("activeTime")));
        // INVISIBLE keeps the flag's space, so titles line up with gallery rows.
        if ("1".equals(item.get("datatype"))) {
            holder.flagView.setText("图集");
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView flagView;
    }
}
