/*
 * Renders a list of string maps as fundraising-style news rows. Each row shows a title, a heart
 * count with a liked icon, an image, the expiry date, a target heart count, a status tag and a
 * read or unread title colour. Values are read from each map by key through MapUtils. isExpired
 * decides both the status text from getRecruitStatus and whether a heart tap sends a like through
 * EventSender or only shows a toast. A row tap goes to openNewsDetail, which reports the click,
 * greys the title and starts NewsDetailService.NewsDetailActivity with the item's data.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.EventSender;
import com.galvovex.product.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FupinNewsAdapter extends BaseAdapter {

	List<HashMap<String, String>> newsList;
	Context context;
	LayoutInflater inflater;
	Column column;
	ReaderApplication app;

	public FupinNewsAdapter(Context context,
			List<HashMap<String, String>> newsList
			, Column column) {
		this.context = context;
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(context);
		this.column =column;
		// The cast assumes the application object is a ReaderApplication, which supplies the
		// appSettings, account and readIds used while binding.
		app = (ReaderApplication) this.context.getApplicationContext();
	}

	// 计算募集状态的静态方法
	public static String getRecruitStatus(String expiryDateStr, int targetHearts, int currentHearts) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


		// 判断募集是否结束
		if (isExpired(expiryDateStr)) {
			// Once the date has passed, a target still above the current count gives the ended
			// status, and reaching or passing the target gives the success status. For example,
			// target 100 with 80 hearts is ended, while 100 or 120 hearts is success. Before
			// expiry the counts are ignored.
			if (targetHearts > currentHearts) {
				return "募集结束";
			} else {
				return "募集成功";
			}
		} else {
			// 募集未结束，返回募集中状态
			return "募集中";
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return newsList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent_view) {
		// item is final because the heart and row listeners capture it. Both listeners are set
		// again on every bind, so a recycled row always acts on its current item.
		final HashMap<String, String> item = newsList.get(position);
		FupinViewHolder holder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.newslistview_item_fupin, null);
			holder = new FupinViewHolder();
			holder.titleView = (TextView) v.findViewById(R.id.news_item_title);
			holder.heartCountView = (TextView) v.findViewById(R.id.heart_count);
			holder.heartImageView = (ImageView) v.findViewById(R.id.heart_img);
			holder.newsImageView = (ImageView) v.findViewById(R.id.news_item_image);
			holder.timeView = (TextView) v.findViewById(R.id.time);
			holder.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
			holder.targetPraiseView = (TextView) v.findViewById(R.id.target_prise);
			holder.heartLayout = v.findViewById(R.id.heart_layout);
			v.setTag(holder);
		} else {
			holder = (FupinViewHolder) v.getTag();

		}
		final View rowView = v;

		holder.titleView.setText(MapUtils.getString(item,"title"));
		holder.heartCountView.setText(MapUtils.getString(item,"countPraise"));
		// The heart shows as selected when isLiked finds the item's fileId in the application's
		// readIds.
		if(isLiked(MapUtils.getInt(item,"fileId"))){
			holder.heartImageView.setImageResource(R.drawable.heart_selected);
		}else{
			holder.heartImageView.setImageResource(R.drawable.heart_nomal);
		}
		holder.heartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Expiry is checked at tap time rather than bind time, so a row bound before its
				// date passes still refuses the like afterwards. On success only an
				// ApiState.IntHolder with the fileId is posted to the default EventBus, and this
				// row's count and icon are not changed here.
				if(!isExpired(MapUtils.getString(item,"expiryDate"))){
					EventSender.sendEvent(new EventSender.Callback2() {
						@Override
						public void onSuccess(String result) {
							org.greenrobot.eventbus.EventBus.getDefault().post(new ApiState.IntHolder(MapUtils.getInt(item,"fileId")));
						}
						@Override
						public void onStart() {

						}
						@Override
						public void onFailure(String reason) {
							ToastUtil.showShortToast(context,"点赞失败："+reason);
						}
					},context,app.getAccount(),MapUtils.getInt(item,"fileId"));
				}else{
					ToastUtil.showShortToast(context,"募集已结束");
				}
			}
		});

		// The image falls back from picBig to picMiddle to picSmall and takes the first non-blank
		// one. If all three are blank, that blank value is what gets loaded and passed on to
		// openNewsDetail.
		String imageUrl = MapUtils.getString(item,"picBig");
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(item,"picMiddle");
		}
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(item,"picSmall");
		}
		// Only with images limited to Wi-Fi and Wi-Fi off is loading skipped and the placeholder
		// shown. Every other case loads the URL, with the same placeholder.
		if (app.appSettings.connState) {
			if (!app.appSettings.isWifi) {
				holder.newsImageView.setImageResource(R.drawable.list_image_default_big);
			} else{
				Glide.with(context).load(imageUrl)
						.centerCrop()
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.list_image_default_big)
						.into(holder.newsImageView);
			}
		} else {
			Glide.with(context).load(imageUrl)
					.centerCrop()
					.fitCenter()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.list_image_default_big)
					.into(holder.newsImageView);


		}

		// The expiry date is shown as the raw map string after the label, without reformatting.
		holder.timeView.setText("截止日期:"+MapUtils.getString(item,"expiryDate"));
		holder.targetPraiseView.setText("目标爱心数:"+MapUtils.getString(item,"targetPraise"));
		// The status uses the same expiryDate string that isExpired parses. A date not in
		// yyyy-MM-dd form therefore counts as not expired and shows the in-progress status.
		String state = getRecruitStatus(MapUtils.getString(item,"expiryDate"), MapUtils.getInt(item,"targetPraise"), MapUtils.getInt(item,"countPraise"));
		holder.tagView.setText(state);

		final TextView titleView = holder.titleView;
		final String finalImageUrl = imageUrl;
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openNewsDetail(titleView, null, item, position, finalImageUrl);
			}

		});
		// Items that CollectHelper has recorded get a grey title, matching the grey set on click
		// in openNewsDetail. The cast requires the adapter to be built with an Activity context
		// whenever read marks are on.
		if (CollectHelper.isEnabled(context)) {
			if (CollectHelper.hasRead((Activity) context,context, MapUtils.getInt(item,"fileId"))) {

				if (titleView != null)
					titleView.setTextColor(Color.parseColor("#a7a7a7"));
			} else {
				if (titleView != null)
					titleView.setTextColor(Color.parseColor("#414347"));
			}
		} else if (titleView != null) {
			titleView.setTextColor(Color.parseColor("#414347"));
		}
		return rowView;
	}
	class FupinViewHolder {
		TextView titleView = null;
		TextView heartCountView = null;
		ImageView heartImageView = null;
		ImageView newsImageView = null;
		TextView timeView = null;
		TextView tagView = null;
		TextView targetPraiseView ;
		View heartLayout;

	}
	/**
	 * Parses the date as yyyy-MM-dd in the default time zone, then adds one day. An item therefore
	 * stays open through the whole expiry day and expires only after the following midnight. Any
	 * failure, such as a null or malformed string, is printed and returns false, so the item
	 * counts as still open.
	 */
	public static boolean isExpired(String targetDateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 解析目标日期
			Date targetDate = sdf.parse(targetDateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(targetDate);
			// 加一天
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			// 获取结束日期
			Date endDate = calendar.getTime();

			// 获取当前日期和时间
			Date currentDate = new Date();

			// 比较当前日期和目标日期加一天后的日期
			if (currentDate.after(endDate)) {
				return true; // 已经过期
			} else {
				return false; // 未过期
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return false;
	}

	/**
	 * True only when readIds exists and contains this fileId; a null collection means nothing is
	 * liked.
	 */
	public boolean isLiked(int fileId){
		return app.readIds != null && app.readIds.contains(fileId);
	}

	protected void openNewsDetail(TextView titleView, TextView timeView, HashMap<String, String> theNews, int position, String imageUrl) {

		// The click is reported first, with the fileId as a string and the column's full node
		// name, so column must be non-null.
		EventReporter.getInstance(app).reportEventType0(
				MapUtils.getString(theNews,"fileId"), column.getFullNodeName());

		// titleView is the row's own view, so the grey shows at once without waiting for a rebind.
		if (titleView != null)
			titleView.setTextColor(Color.parseColor("#a7a7a7"));

		Log.i("FupinAdapter", "点击了新闻");
		MapUtils.getString(theNews,"contentUrl");
		Log.i("FupinAdapter", "此新闻稿件中没有视频信息");
		
		Intent newsDetailIntent = new Intent();
		Bundle bundle = new Bundle();
	
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("columnId", "" + column.getColumnId());
		bundle.putBoolean("isScore", false);
		// The list size and tapped position go out as totalCounter and currentID, and the fileId
		// is sent under both theNewsID and news_id.
		bundle.putInt("totalCounter", newsList.size());
		bundle.putInt("currentID", position);
		bundle.putInt("theNewsID", MapUtils.getInt(theNews,"fileId"));
		bundle.putInt("thisParentColumnId", column.getColumnId());
		bundle.putInt("countPraise", MapUtils.getInt(theNews,"countPraise"));
		bundle.putString("thisParentColumnName", column.getColumnName());
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putInt("news_id", MapUtils.getInt(theNews,"fileId"));
		bundle.putInt("column_id", column.getColumnId());
		bundle.putString("leftImageUrl", imageUrl);
		bundle.putString("theTitle", MapUtils.getString(theNews,"title"));
		// articleType is written into the item map as well as the bundle, so the shared list entry
		// keeps the value after the detail screen opens.
		theNews.put("articleType", "100");
		bundle.putString("articleType", "100");

		newsDetailIntent.putExtras(bundle);
		newsDetailIntent.setClass(context, NewsDetailService.NewsDetailActivity.class);
		context.startActivity(newsDetailIntent);

	}
}
