/*
 * Draws each entry through the recycled item_grid_img layout. A thumbnail, when one exists for the
 * position, replaces the entry's path; an add entry or null shows the system add icon centred; any
 * other path is loaded by Glide, cropped to fill. setData swaps both lists without notifying, so
 * the caller must refresh the grid.
 */
package com.galvovex.product.util.multiplechoicealbun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.util.SimpleListAdapter;
import com.galvovex.product.view.SelfadaptionImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the images or the video chosen for a submission. Entries are file paths; the entry
 * "camera_default" is the add tile. When thumbnails are given, a position that has one shows that
 * thumbnail with the video mark instead of the path itself.
 */
public class ImageGridAdapter extends SimpleListAdapter<String> {
	/**
	 * Matched with contains, so any path holding this text counts as the add tile.
	 */
	private static final String ADD_TILE = "camera_default";

	private Context context;
	/**
	 * Index-aligned with the items: thumbnails.get(i) stands for items.get(i). It may be null or
	 * shorter than the items.
	 */
	private ArrayList<String> thumbnails;

	public ImageGridAdapter(Context context, ArrayList<String> dataList) {
		this(context, dataList, null);
	}

	public ImageGridAdapter(Context context, ArrayList<String> dataList, ArrayList<String> thumbnails) {
		super(dataList);
		this.context = context;
		this.thumbnails = thumbnails;
	}

	public void setData(ArrayList<String> dataList, ArrayList<String> thumbnails) {
		this.items = dataList;
		this.thumbnails = thumbnails;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_img, null);
			holder = new ViewHolder();
			holder.image = (SelfadaptionImageView) convertView.findViewById(R.id.row_gridview_imageview);
			holder.image.setRatio(1);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.row_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String path = items.get(position);
		boolean isVideo = false;
		// Example: items [clip.mp4, camera_default] with thumbnails [clip.mp4.jpg] show the
		// thumbnail with the video mark at 0 and the add tile at 1, since 1 is past the
		// thumbnails' end.
		if (thumbnails != null && position < thumbnails.size()) {
			path = thumbnails.get(position);
			isVideo = true;
		}
		if (path == null || path.contains(ADD_TILE)) {
			holder.videoIcon.setVisibility(View.GONE);
			// The scale type is set on every bind because a recycled view may still carry the
			// other one.
			holder.image.setScaleType(ImageView.ScaleType.CENTER);
			holder.image.setImageResource(android.R.drawable.ic_input_add);
		} else {
			// The mark is reset on each bind so a recycled tile does not keep it from a video.
			holder.videoIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(context).load(new File(path)).centerCrop().placeholder(R.drawable.default_grid).into(holder.image);
		}
		return convertView;
	}

	static class ViewHolder {
		SelfadaptionImageView image;
		ImageView videoIcon;
	}
}
