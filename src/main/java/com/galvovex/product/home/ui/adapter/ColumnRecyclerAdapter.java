/*
 * Keeps columns in an in-memory list and shows each one as a grid item with its name and its phone
 * icon, loaded through Glide. Both mutators change the list first and then send the matching
 * single-item notification, so the RecyclerView updates only that item and not the whole grid.
 */
package com.galvovex.product.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter typed on MyViewHolder over a list of service columns: addColumn appends, moveItem reorders.
 */
public class ColumnRecyclerAdapter  extends RecyclerView.Adapter<MyViewHolder> {
    private final List<Column> columns = new ArrayList<>();

    public void addColumn(Column column) {
        columns.add(column);
        notifyItemInserted(columns.size() - 1);
    }

    public void moveItem(int from, int to) {
        // The remove(from) call runs before add(to), so to is an index into the shortened list.
        // For example, moving 0 to 2 in [A,B,C] gives [B,C,A].
        columns.add(to, columns.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_service_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Column column = columns.get(position);
        holder.homeServiceGriditemTitle.setText(column.getColumnName());
        Glide.with(holder.itemView.getContext()).load(column.getPhoneIcon()).into(holder.homeServiceGriditemImage);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }
}
