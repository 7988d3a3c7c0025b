/*
 * Supplies the cells of an image grid from a list whose elements are either attachment objects or
 * plain models handed straight to Glide. For an attachment, type 2 shows a video icon over a
 * default picture, and type 1 loads its URL with ".0" appended. Each cell is inflated once and
 * then reused: a ViewHolder is stored as the view's tag, so a recycled view skips the findViewById
 * lookups. The aspect ratio is pushed into the image view only when a cell is first inflated. A
 * later setRatioType therefore reaches only cells created after it.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.view.SelfadaptionImageView;

import java.util.List;

/**
 * 直播详情页图片列表类
 */
public class LiveGridImageAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * Ratio handed to each newly inflated image view; the two-argument constructor and
	 * setRatioType's fallback both use 1.
	 */
	private float ratio;
	/**
	 * 构造函数
	 *
	 * @param c
	 * @param dataList
	 */
	public LiveGridImageAdapter(Context c, List dataList) {
		// Keeps the list by reference, so the grid reflects later changes to it once the adapter
		// is asked to redraw.
		Log.i("LiveGridImageAdapter","GridImageAdapter(Context c, ArrayList<String> dataList)");
		context = c;
		this.items = dataList;
		//默认为1
		ratio=1;
	}
	/**
	 * Same as the two-argument constructor, but takes the ratio directly instead of defaulting to
	 * 1.
	 */
	public LiveGridImageAdapter(Context c, List<String> dataList,float ratio) {
		Log.i("LiveGridImageAdapter","GridImageAdapter(Context c, ArrayList<String> dataList)");
		context = c;
		this.items = dataList;
		this.ratio=ratio;
	}
	//1,1.72:1；2,16:9；其他,1:1
	public void setRatioType(int ratioType){
		// Maps a type code to a ratio: 1 gives 1.72, 2 gives 1.78 (16/9 ≈ 1.778 rounded), and any
		// other code gives 1; cells already inflated keep their old ratio.
		switch (ratioType){
			case 1:
				this.ratio=1.72f;
				break;
			case 2:
				this.ratio=1.78f;
				break;
			default:
				this.ratio=1;
				break;
		}
	}
	// 当前包含的图片数目
	public int getCount() {
		Log.i("LiveGridImageAdapter","getCount:"+items.size());
		return items.size();
	}

	// 每个位置上的对象
	public Object getItem(int position) {
		Log.i("LiveGridImageAdapter","getItem:position"+position);
		return items.get(position);
	}

	// 每个位置上的ID
	public long getItemId(int position) {
		Log.i("LiveGridImageAdapter","getItemId:position"+position);
		// The position doubles as the id, so ids are not stable when the list is reordered.
		return position;
	}

	// 生成某个位置上的ImageView
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("LiveGridImageAdapter","getView"+position);
		ViewHolder holder;
		// Only a freshly inflated cell gets setRatio; a recycled one keeps whatever ratio it was
		// built with.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_img, null);
			holder = new ViewHolder();
			holder.image = (SelfadaptionImageView) convertView.findViewById(R.id.row_gridview_imageview);
			holder.image.setRatio(ratio);
			holder.videoIcon=(ImageView)convertView.findViewById(R.id.row_video);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// A position at or beyond the list size returns the cell unchanged, still showing its
		// previous content.
		if (position < items.size()) {
			//如果是视频附件，显示视频Icon
			if(items.get(position) instanceof LivingResponse.MainEntity.AttachmentsEntity){

				LivingResponse.MainEntity.AttachmentsEntity attachment= ((LivingResponse.MainEntity.AttachmentsEntity)items.get(position));
				int attachmentType=attachment.getType();
				String url=attachment.getUrl();
				// Glide.clear cancels any load still pending on this recycled view, so an earlier
				// image cannot arrive after the default drawable is set.
				if(attachmentType==2){//视频
					holder.videoIcon.setVisibility(View.VISIBLE);
					Glide.clear(holder.image);
					holder.image.setImageResource(R.drawable.default_grid);
				}else if(attachmentType==1){
					holder.videoIcon.setVisibility(View.GONE);
					// The suffix goes on the raw attachment URL, e.g. "a/b.jpg" becomes
					// "a/b.jpg.0" before loading.
					url=url+".0";
					Glide.with(context).load(url)
							.crossFade()
							.placeholder(R.drawable.default_grid)
							.into(holder.image);

				}
			}else {
				holder.videoIcon.setVisibility(View.GONE);
				// Non-attachment elements are passed to Glide as they are, and both original and
				// transformed images are kept in the disk cache.
				Glide.with(context).load(items.get(position))
						.centerCrop()
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.default_grid)
						.into(holder.image);
			}
		}

		return convertView;
	}

	/**
	 * Caches the two child views of one cell so a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		SelfadaptionImageView image;
		ImageView videoIcon;
	}

}
