package com.galvovex.product.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;

/**
 * Holder fields for a service grid item. The no-argument constructor makes no ButterKnife.bind call,
 * so its fields stay null until something binds them; the View constructor finds them.
 */
class MyViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.home_service_griditem_image)
    ImageView homeServiceGriditemImage;
    @Bind(R.id.home_service_griditem_title)
    TextView homeServiceGriditemTitle;
    @Bind(R.id.home_service_grid_item)
    View holderView;

    @Bind(R.id.select_mode)
    ImageView selectMode;

    protected MyViewHolder() {
        super(null);
    }

    MyViewHolder(View itemView) {
        super(itemView);
        homeServiceGriditemImage = (ImageView) itemView.findViewById(R.id.home_service_griditem_image);
        homeServiceGriditemTitle = (TextView) itemView.findViewById(R.id.home_service_griditem_title);
        holderView = itemView.findViewById(R.id.home_service_grid_item);
        selectMode = (ImageView) itemView.findViewById(R.id.select_mode);
    }
}
