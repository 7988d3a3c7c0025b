/*
 * Builds a header carousel of article cards for a news column, or a prompt to change city when a
 * location-style column (style index 205) has no items. The constructor picks one of two layouts,
 * and both wire a RollPagerView to the inner HeaderPagerAdapter and register this view as its
 * page-change listener. setHeaderInfo hands new item maps to the adapter. onPageSelected records
 * the selected index and updates the "n/total" counter. A card tap reads that index and opens a
 * screen chosen by the item's articleType. In location mode the adapter adds one trailing page
 * that offers the city switch.
 */
package com.galvovex.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.ui.SwitchLocationActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ReadRecordStore;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.widget.RollViewPager.LoopPagerAdapter;
import com.galvovex.product.widget.RollViewPager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewHeaderView extends LinearLayout  implements ViewPager.OnPageChangeListener{
	private View rootView;
	LayoutInflater inflater;
	public RollPagerView rollPager;
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String,String>>();
	private DynamicHeightImageView vignetImage;
	private HeaderPagerAdapter pagerAdapter;
	/**
	 * Height divisor used by onMeasure; setRatio changes the pager and vignette but does not touch
	 * this field.
	 */
	private double ratio = 1.78f;
	private NewHeaderView self = null;
	private Context context = null;
	public Activity activity = null;
	/**
	 * Total shown in the counter and used as the modulus in onPageSelected, so page positions map
	 * back onto item indexes.
	 */
	private int itemCount = 0;
	private Column column;
	private int columnId = 0;
	/**
	 * Index of the page last reported by onPageSelected; the click listener reads it to choose
	 * which item to open.
	 */
	private int currentIndex = 0;
	private TypefaceTextView firstNumText,secondNumText;
	private LinearLayout locHeader,locViewPagerBg;
	
	/**
	 * 构造函数
	 * @param context
	 * @param column 栏目
	 */
	public NewHeaderView(Context context, int columnId, String column_name, String column_type,
						 int itemCount,Column column){
		super(context);
		this.columnId = columnId;
		String currentColumnId = column.getColumnId() +"";
		this.itemCount = itemCount;
		this.column = column;
		// Style index 205 marks a location column, which gets the layout with the change-city
		// header.
		if ((this.column != null)&&(this.column.getColumnStyleIndex() == 205)){					//位置模式
			initLocView(context);
		} else {						//普通模式
			initView(context);
		}
	}

	/**
	 * Inflates the plain carousel into this view and starts the counter at "1/itemCount" before
	 * any page has been selected.
	 */
	private void initView(Context context) {
		self = this;
		this.context = context;
		activity = (Activity) context;
		inflater = LayoutInflater.from(this.context);

		//标题View
		rootView  = inflater.inflate(R.layout.new_headerview, self);
		rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);

		// The adapter starts out sharing the outer items list; setHeaderInfo later replaces the
		// list in both places.
		this.pagerAdapter = new HeaderPagerAdapter(rollPager, this.items);
		rollPager.setAdapter(this.pagerAdapter);
		rollPager.getViewPager().addOnPageChangeListener(this);

		vignetImage = (DynamicHeightImageView) rootView.findViewById(R.id.vignetting);
		// The vignette overlay follows the pager's aspect ratio, so a ratio of 2 gives a height of
		// half the width.
		vignetImage.setHeightRatio(1.0/rollPager.getRatio());
		firstNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_firstnum);
		secondNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_secondtnum);

		firstNumText.setText("1");
		secondNumText.setText("/"+itemCount);
	}

	/**
	 * With no items, shows only the change-city header and hides the pager area; otherwise it
	 * builds the same pager as initView.
	 */
	private void initLocView(Context context){
		self = this;
		this.context = context;
		activity = (Activity) context;
		inflater = LayoutInflater.from(this.context);

		//标题View
		rootView  = inflater.inflate(R.layout.new_loc_headerview, self);
		locHeader = (LinearLayout)rootView.findViewById(R.id.news_loc_header);
		locViewPagerBg = (LinearLayout)rootView.findViewById(R.id.news_loc_viewpager_bg);

		if(itemCount == 0){

			locHeader.setVisibility(View.VISIBLE);
			locViewPagerBg.setVisibility(View.GONE);

			ImageView changeCity = (ImageView)rootView.findViewById(R.id.news_loc_header_changecity);
			changeCity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Does nothing until the application knows the parent location column,
						// because its id is the only extra passed to SwitchLocationActivity.
						if(null != ReaderApplication.getInstance().locationParentColumn){
							Intent intent = new Intent(activity,SwitchLocationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("theParentColumnId", ReaderApplication.getInstance().locationParentColumn.getColumnId());
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				});
		}else{
			locHeader.setVisibility(View.GONE);
			locViewPagerBg.setVisibility(View.VISIBLE);
			rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);
			pagerAdapter = new HeaderPagerAdapter(rollPager, items);
			rollPager.setAdapter(this.pagerAdapter);
			rollPager.getViewPager().addOnPageChangeListener(this);
			vignetImage = (DynamicHeightImageView) rootView.findViewById(R.id.vignetting);
			vignetImage.setHeightRatio(1.0/rollPager.getRatio());
			firstNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_firstnum);
			secondNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_secondtnum);
			firstNumText.setText("1");
			secondNumText.setText("/"+itemCount);
		}
	}

	/**
	 * Opens the item on the currently selected page rather than one tied to the tapped view, and
	 * saves a read record before navigating.
	 */
	private class ArticleClickListener implements OnClickListener{
		@Override
		public void onClick(View view) {
			HashMap<String, String> map = items.get(currentIndex);

			//保存阅读记录
			ReadRecordStore.saveReadRecord(map);
			ProcessUtils.logMessage("NewHeaderViewForNew", "NewHeaderViewForNewonClick: "+map.toString());
			String articleType = MapUtils.getString(map, "articleType");
			if(articleType.equalsIgnoreCase("1")){//图片新闻
				openImageView(map);
			} else if(articleType.equalsIgnoreCase("3")){//专题
				openSpecialActivity(map);
			}else if(articleType.equalsIgnoreCase("6")){//直播
				openLivingDetail(map);
			}else if(articleType.equalsIgnoreCase("8")){//网页
				openLinkWebView(map);
			}else {
				String contentUrl = MapUtils.getString(map, "contentUrl");
				if(contentUrl.contains("getArticleContent")){//对应的文章详情
					openNewsDetail(map);
				}else{
					openLinkWebView(map);
				}
			}
		}
	}

	/**
	 * The linkID value becomes the special node id, and the image comes from getImageUrl's
	 * small-to-big fallback.
	 */
	private void openSpecialActivity(HashMap<String, String> map) {
		String nodeId = MapUtils.getString(map, "linkID");
		Intent iSpecial = new Intent(activity,XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", nodeId);
		bundle.putString("title", MapUtils.getString(map, "title"));
		bundle.putString("imageUrl", getImageUrl(map));
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putInt("newsid", MapUtils.getInt(map, "fileId"));
		iSpecial.putExtras(bundle);
		activity.startActivity(iSpecial);
	}

	/**
	 * Copies the live-stream fields into a SeeLiving object passed as a Serializable extra; linkID
	 * becomes its fileId, while the item's own fileId goes in newsid.
	 */
	private void openLivingDetail(HashMap<String, String> map) {
		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInt(map, "countPraise");
		seeLiving.fileId = MapUtils.getString(map, "linkID");
		seeLiving.title = MapUtils.getString(map, "title");
		seeLiving.publishtime = MapUtils.getString(map, "publishtime");
		seeLiving.url = MapUtils.getString(map, "url");
		seeLiving.multimediaLink = MapUtils.getString(map, "multimediaLink");
		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		// Integer.valueOf throws NumberFormatException if fileId is blank or not numeric.
		bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	private void openLinkWebView(HashMap<String, String> map) {
		
		String contentUrl = MapUtils.getString(map, "contentUrl");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("URL", contentUrl);
		// Only vote pages are checked for login: when StringUtil.voteType returns "0", a guest
		// sees a toast and the login screen and the web view is not opened.
		if (contentUrl.contains("vote.html?")){//投票新闻
			String vote = StringUtil.voteType(contentUrl);
			Log.i("NewHeaderViewForNew", "NewHeaderViewForNew--vType--"+vote);
			if(vote!=null && vote.equals("0")){//用户ID的投票
				if (! ReaderApplication.isLoggedIn){//未登录的情况
					Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					return;
				}else{
					Account user = ReaderApplication.getInstance().getAccount();
					// A logged-in user with no account or member record still gets the page, just
					// without the uid extra.
					if (user != null && user.getMember() != null) {
						bundle.putString("uid", user.getMember().getUserid());
					}
				}
			}
		}
		bundle.putString("shareUrl", MapUtils.getString(map, "contentUrl"));
		bundle.putInt("fileId", MapUtils.getInt(map,"fileId"));
		bundle.putString("title", MapUtils.getString(map, "title"));
		bundle.putString("imageUrl", MapUtils.getString(map, "picSmall"));
		bundle.putString("title", MapUtils.getString(map, "title"));
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putString("isHasShare", "true");
		intent.putExtras(bundle);
		intent.setClass(activity, LinkWebViewActivity.class);
		activity.startActivity(intent);
	}

	private void openImageView(HashMap<String, String> map) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("news_id", MapUtils.getInt(map,"fileId"));
		bundle.putInt("column_id", columnId);
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		intent.putExtras(bundle);
		intent.setClass(activity, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	private void openNewsDetail(HashMap<String, String> map) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putInt("news_id", MapUtils.getInt(map,"fileId"));
		bundle.putInt("column_id", columnId);
		bundle.putString("theTitle", MapUtils.getString(map,"title"));
		bundle.putString("articleType", MapUtils.getString(map,"articleType"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Sets the pager ratio and the vignette height ratio together, for example ratio 1.5 gives a
	 * vignette height of about 0.667 of its width.
	 */
	public void setRatio(double ratio){
		if (rollPager != null) {
			rollPager.setRatio(ratio);
		}
		if (vignetImage != null) {
			vignetImage.setHeightRatio(1/ratio);
		}
	}

	/**
	 * vignetImage is assigned only when a pager layout is inflated, so this must not be called on
	 * the city-header-only layout.
	 */
	public void setVignetResource(int resId){
		this.vignetImage.setBackgroundResource(resId);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height follows the width and the ratio field, for example 1080 / 1.78 = 606.7, truncated
		// to 606. Children are then forced to exactly that size.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int)(width / this.ratio);
        
		setMeasuredDimension(width, height);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
	/**
	 * The adapter holds its own reference to the list, so it must be updated here as well;
	 * setItems also calls notifyDataSetChanged so the pager redraws.
	 */
	public void setHeaderInfo(ArrayList<HashMap<String, String>> _items) {
		Log.i("NewHeaderViewForNew", "NewHeaderViewForNew-initHeaderInfo-"+_items.toString());
		this.items = _items;
		if(this.pagerAdapter != null)
			this.pagerAdapter.setItems(this.items);
	}
	
	/**
	 * 取列表项的图片地址，依次取小图、中图、大图
	 * @param map
	 */
	String getImageUrl(HashMap<String, String> map){
		String url = MapUtils.getString(map, "picSmall");
		if(StringUtils.isBlank(url)) {
			url = MapUtils.getString(map, "picMiddle");
		}
		if(StringUtils.isBlank(url)) {
			url = MapUtils.getString(map, "picBig");
		}
		return url;
	}

	@Override
	public void onPageSelected(int position) {
		//更新页码
		currentIndex = position%itemCount;
		if(firstNumText != null) {
			firstNumText.setText(String.valueOf(currentIndex + 1));
		}

		// In location mode, position itemCount is the extra change-city page, so the counter is
		// hidden there and shown again on article pages.
		if(column.getColumnStyleIndex() == 205 && position == itemCount){
			firstNumText.setVisibility(View.GONE);
			secondNumText.setVisibility(View.GONE);
		}else{
			firstNumText.setVisibility(View.VISIBLE);
			secondNumText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Keeps its own items reference and adds a trailing change-city page in location mode.
	 */
	private class HeaderPagerAdapter extends LoopPagerAdapter {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		public HeaderPagerAdapter(RollPagerView viewPager, ArrayList<HashMap<String, String>> _items) {
			super(viewPager);
			this.items = _items;
		}
		
		public void setItems(ArrayList<HashMap<String, String>> _items) {
			this.items = _items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if(items == null) {
				return 0;
			}else {
				if(column.getColumnStyleIndex() == 205){
					return items.size() + 1;
				}
				else{
					if(items.size() == 1){
						return items.size();
					}else {
						return super.getCount();
					}
				}
			}
		}

		@Override
		public View createView(ViewGroup container, final int position) {

			View view = null;
			// The page whose position equals items.size() exists only in location mode and gets
			// the change-city layout instead of an article card.
			if(column.getColumnStyleIndex() == 205 && position == items.size()){
				view = LayoutInflater.from(context).inflate(R.layout.news_loc_header_view, container, false);
				ImageView changeCity = (ImageView)view.findViewById(R.id.news_loc_header_changecity);
				changeCity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(null != ReaderApplication.getInstance().locationParentColumn){
							Intent intent = new Intent(activity,SwitchLocationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("theParentColumnId", ReaderApplication.getInstance().locationParentColumn.getColumnId());
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				});
			}else{
				ItemViewHolder holder;
				view = LayoutInflater.from(context).inflate(R.layout.top_new_viewpager_item, container, false);
				holder = new ItemViewHolder(view);
				view.setTag(holder);
				String imageUrl,time,list_tag;
				int isRel = 0;
				// Card images prefer picBig, then picMiddle, then picSmall, which is the reverse
				// of getImageUrl.
				HashMap<String, String> map = items.get(position);
				imageUrl = MapUtils.getString(map, "picBig");
				if(StringUtils.isBlank(imageUrl)) {
					imageUrl = MapUtils.getString(map, "picMiddle");
				}
				if(StringUtils.isBlank(imageUrl)) {
					imageUrl = MapUtils.getString(map, "picSmall");
				}

				time = DateUtils.formatRelativeTime(MapUtils.getString(map, "publishtime"));
				if (!StringUtils.isBlank(MapUtils.getString(map, "isRel"))) {
					// Integer.parseInt throws if isRel holds non-numeric text; a blank value
					// leaves isRel at 0.
					isRel = Integer.parseInt(MapUtils.getString(map, "isRel"));
				}
				if (isRel == 0) {
					list_tag = MapUtils.getString(map, "mark");
				} else if (isRel == 1) {
					list_tag = MapUtils.getString(map, "colName");
					// Keeps the text after the last "~", so "News~Local" becomes "Local"; with no
					// "~" the whole name is kept, because lastIndexOf gives -1 and substring(0)
					// follows.
					list_tag = list_tag.substring(list_tag.lastIndexOf("~") + 1);
				} else {
					list_tag = null;
				}
				if (StringUtils.isBlank(list_tag)) {

					// INVISIBLE rather than GONE keeps the tag's space, so the layout does not
					// shift when a card has no tag.
					holder.tag.setVisibility(View.INVISIBLE);
				} else {
					holder.tag.setVisibility(View.VISIBLE);
					holder.tag.setText(list_tag);
				}

				//Glide加载大图
				if (ReaderApplication.getInstance().appSettings.connState) {// 仅在Wi-Fi下加载图片
					// With images limited to Wi-Fi, a remote image loads only over Wi-Fi.
					// Otherwise the bundled default drawable is shown.
					if (ReaderApplication.getInstance().appSettings.isWifi) {
						Glide.with(context).load(imageUrl)
								.centerCrop()
								.placeholder(R.drawable.list_image_default_big)
								.fitCenter()
								.into(holder.image);

					} else {
						holder.image.setImageResource(R.drawable.list_image_default_big);
					}
				} else {
					// With the Wi-Fi-only setting off, the image always loads whatever the
					// connection.
					Glide.with(context).load(imageUrl)
							.centerCrop()
							.placeholder(R.drawable.list_image_default_big)
							.fitCenter()
							.into(holder.image);
				}
				holder.title.setText(items.get(position).get("title"));
				holder.time.setText(time);
				// A missing countClick key prints as "null" before the suffix, because map.get
				// returns null and string concatenation renders it.
				holder.readCount.setText(items.get(position).get("countClick") + "人阅读");
				view.setOnClickListener(new ArticleClickListener());
			}

			return view;
		}

		@Override
		public int getRealCount() {
			// Must agree with getCount's location-mode page count, so the extra city page is
			// included here too.
			if(column.getColumnStyleIndex() == 205){
				return items.size() + 1;
			}
			else return items.size();
		}
    }
	
	/**
	 * Caches the card's child views; the casts require those ids to be the typeface text view
	 * classes in the item layout.
	 */
	static class ItemViewHolder{
		ImageView image;
		TextView title;
		TextView tag;
		TextView readCount;
		TextView time;
		
		ItemViewHolder(View convertView){
			title = (TextView) convertView.findViewById(R.id.title);
			image = (ImageView) convertView.findViewById(R.id.img_top_news_image);
			tag = (TypefaceTextViewInCircle) convertView.findViewById(R.id.header_tag);
			readCount = (TypefaceTextView) convertView.findViewById(R.id.read_count);
			time = (TypefaceTextView) convertView.findViewById(R.id.time);
		}
	}
}
