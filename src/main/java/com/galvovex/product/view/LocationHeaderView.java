/*
 * Builds a header banner that pages column images in a ViewPager and shows location weather beside
 * a change-city button. The constructor loads the column's single image. It then calls initView,
 * which inflates the layout, links the pager to an UnderlinePageIndicator and PageListener, and
 * fills in the weather text. updateData later swaps in new images and titles. The view sets its
 * height from its width and aspectRatio. Context, weather and day/night state are static, so the
 * most recently built instance sets them for getIconPath and for every other instance.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.Weather;
import com.galvovex.product.home.ui.SwitchLocationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationHeaderView extends LinearLayout {
	/**
	 * Width-to-height ratio. initView replaces it with R.string.headrviewAspectRatio when that
	 * string parses as a float, so setRatio only takes effect if called after construction.
	 */
	private float aspectRatio = 1.7778F;
	LayoutInflater inflater;
	public List<ImageView> imageViews;
	private ImagePagerAdapter adapter;
	public ViewPager viewPager;
	public String[] pageTitles;
	private TextView titleView;
	private TextView pageCountView;
	private UnderlinePageIndicator pageIndicator;
	private View rootView;
	private LocationHeaderView self = null;
	public Activity activity = null;
	/**
	 * Application context, overwritten by each new instance; getIconPath and every preference read
	 * in this class go through it.
	 */
	public static Context context;

	private int columnId = 0;
	private int currentPage;
	private LinearLayout changeCityButton;
	/**
	 * Static weather values: if a later instance is built with null weather, these keep the values
	 * set by an earlier instance.
	 */
	private static String weatherText = "";
	private static String temperatureText = "";

	private static String weatherIcon = "";
	private static boolean isDay;
	private Column column;
	private TextView weatherIconText;
	private TextView temperatureTextView;
	private TextView temperatureText2View;
	private static Weather weather;
	private static String iconFolder;

	public List<ImageView> getImageViews() {
		return imageViews;
	}

	public String[] getPagetitles() {
		return pageTitles;
	}

	/**
	 * Stays 0 until setHeaderCounter is called; while it is 0, PageListener leaves the title and
	 * the counter text untouched.
	 */
	private int pageCount = 0;

	private int startPosition = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String specWidth = MeasureSpec.toString(widthMeasureSpec);
		String specHeight = MeasureSpec.toString(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Height follows width and ignores the parent's height spec: at 1080 px wide and ratio
		// 1.7778, 1080 / 1.7778 = 607.49, truncated to 607.
		int heightSize = (int) (widthSize / aspectRatio);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		specWidth = MeasureSpec.toString(widthMode);
		specHeight = MeasureSpec.toString(heightSize);

		setMeasuredDimension(widthSize, heightSize);
		// Children are measured at exactly the header's own size, so the pager fills the whole
		// banner.
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.EXACTLY);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
				MeasureSpec.EXACTLY);
		measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	public LocationHeaderView(Context context, int columnId,
			String controlLayout, String isShow, Column currentColumn,
			ReaderApplication app, boolean isDay, Weather weather) {
		super(context);

		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				viewPager.setCurrentItem(startPosition);
			}
		};

		self = this;

		this.context = context.getApplicationContext();
		// The context passed in must be an Activity or this cast throws; the change-city button
		// launches through it.
		activity = (Activity) context;
		this.columnId = columnId;
		this.column = currentColumn;
		Log.i("LocHeaderView", "currentColumn===" + this.column);
		this.isDay = isDay;
		this.weather = weather;

		imageViews = new ArrayList<ImageView>();
		ImageView imageView = new ImageView(context);
		imageView
				.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		// Image source order: the pad icon, then the phone icon, then the default drawable when
		// both are blank.
		String url = currentColumn.getPadIcon();
		if (StringUtils.isBlank(url)) {
			url = currentColumn.getPhoneIcon();
		}
		if (StringUtils.isBlank(url)) {
			imageView.setImageResource(R.drawable.list_image_default);
		} else {
			// While connState is true, the remote image loads only over Wi-Fi and the default
			// drawable is shown otherwise; when connState is false, Glide is asked to load the
			// image anyway.
			if (app.appSettings.connState) {
				if (app.appSettings.isWifi) {
					Glide.with(context).load(url)
							.fitCenter()
							.centerCrop()
							.into(imageView);
				} else {
					imageView.setImageResource(R.drawable.list_image_default);
				}
			} else {
				Glide.with(context).load(url)
						.fitCenter()
						.centerCrop()
						.into(imageView);
			}
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageViews.add(imageView);
		// pageTitles is still null at this point, so no titles or counter appear until updateData
		// supplies them.
		initView(context, imageViews, pageTitles);
	}

	public void setHeaderCounter(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setImageViews(List<ImageView> imgs) {
		imageViews = imgs;
	}

	public void setPagetitles(String[] pagetitles) {
		pageTitles = pagetitles;
	}

	public void setRatio(float ratio) {
		aspectRatio = ratio;
	}

	private void initView(Context context, List<ImageView> imgViews,
			String[] pagetitles) {
		pageTitles = pagetitles;

		SharedPreferences sharedPrefens = LocationHeaderView.context
				.getSharedPreferences("fontSytleMsg",
						LocationHeaderView.context.MODE_PRIVATE);

		inflater = LayoutInflater.from(context);

		// Inflating with this view as the root attaches the layout to it, so rootView is this
		// header and every lookup below searches it.
		rootView = inflater.inflate(R.layout.loc_headerview_mian, self);
		if(null != rootView){
			rootView.setBackgroundResource(R.drawable.list_image_default);
		}
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		titleView = (TextView) rootView.findViewById(R.id.title);
		pageCountView = (TextView) rootView.findViewById(R.id.page_count_tv);
		adapter = new ImagePagerAdapter(imgViews);
		viewPager.setAdapter(adapter);
		pageIndicator = (UnderlinePageIndicator) rootView
				.findViewById(R.id.indicator);
		// The page-change callback is registered on the indicator, which is now bound to the
		// pager, rather than on the pager itself.
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new PageListener());
		pageIndicator.setFades(false);

		TextView changeCityText = (TextView) rootView
				.findViewById(R.id.local_changecity_textinfo);

		TextView topTextInfo = (TextView) rootView
				.findViewById(R.id.loc_top_textinfo);

		String aspectRatiof = getResources().getString(
				R.string.headrviewAspectRatio);
		// If the string does not parse, the ratio already held (the default or one set earlier) is
		// kept.
		try {
			aspectRatio = Float.valueOf(aspectRatiof);
		} catch (Exception e) {
			Log.i("LocHeaderView", "当前配置的默认宽高比不正确，无法转换为浮点数");
		}
		changeCityButton = (LinearLayout) rootView
				.findViewById(R.id.loc_top_changcity);

		// Opens SwitchLocationActivity and passes this header's columnId under the key
		// "theParentColumnId".
		changeCityButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, SwitchLocationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("theParentColumnId", columnId);
				intent.putExtras(bundle);
				activity.startActivity(intent);

			}
		});

		ImageView weatherIcon1 = (ImageView) rootView
				.findViewById(R.id.loc_weather_icon);
		weatherIconText = (TextView) rootView
				.findViewById(R.id.loc_weather_icon_text);
		temperatureTextView = (TextView) rootView
				.findViewById(R.id.loc_weather_temperature_text);
		temperatureText2View = (TextView) rootView
				.findViewById(R.id.loc_weather_temperature_text2);

		// Weather values are copied into the static fields only when weather is non-null.
		if (null != weather) {
			weatherIcon = weather.getIcon();
			weatherText = weather.getWeather();
			temperatureText = weather.getTemperature();
		}

		if (!StringUtils.isBlank(weatherIcon)) {
			String imagePath = getIconPath(weatherIcon);
			if (null != imagePath) {
				if (!imagePath.equals("")) {
				}
			}
		}

		// The weather views are filled only when the text is neither blank nor the literal "null".
		// The temperature block is nested here, so it is also skipped when the weather text is
		// missing.
		if (!StringUtils.isBlank(weatherText)
				&& !weatherText.equals("null")) {
			if (!StringUtils.isBlank(weatherText)
					&& null != weatherIconText) {
				weatherIconText.setText(weatherText);
			}
			if (!StringUtils.isBlank(weatherText)
					&& null != temperatureText2View) {
				
				// The weather text is shown again here behind a fixed prefix.
				temperatureText2View.setText("局部" +weatherText);
			}
			if(!StringUtils.isBlank(temperatureText) && null != temperatureTextView){
				// Temperature may come as "low/high"
				String[] t = temperatureText.split("/");
				// "12/20" becomes "12°C/20°C" and "15" becomes "15°C"; for "12/20/25", only the
				// first two parts are shown.
				if(null!=t && t.length>1)
				temperatureTextView.setText(t[0]+"\u00b0C/"+t[1]+"\u00b0C"); 
				else
				temperatureTextView.setText(temperatureText+"\u00b0C"); 
			}
			
			
		}
		
	}

	public static String getIconPath(String imgName) {
		if (LocationHeaderView.isDay)
			LocationHeaderView.iconFolder = "day";
		else
			LocationHeaderView.iconFolder = "night";

		String folder = "icon/" + iconFolder;

		String[] imgList;
		String rtnPath = null;

		try {
			imgList = LocationHeaderView.context.getAssets()
					.list(folder);
			for (int i = 0; i < imgList.length; i++) {
				// A substring test, so the first partial match in listing order wins.
				if (imgList[i].contains(imgName)) {
					rtnPath = "assets://" + folder + "/" + imgList[i];
					break;
				}
			}
			return rtnPath;
		} catch (IOException e) {
			return "assets://icon/day/undefined.png";
		}
	}

	public void updateData(List<ImageView> faces, String[] pagetitles) {

		// An empty title array leaves the images and titles unchanged; a null array throws here.
		if (pagetitles.length == 0) {
			return;
		}

		adapter.setImages(faces);
		pageTitles = pagetitles;

		SharedPreferences reader_Sp = LocationHeaderView.context
				.getSharedPreferences("readerMsg",
						LocationHeaderView.context.MODE_PRIVATE);
		int headerItem = reader_Sp.getInt("HeaderItem", 0);

		SharedPreferences.Editor editor = reader_Sp.edit();

		// The saved HeaderItem is removed, so the preferences hold no selected page until
		// PageListener writes a new one.
		editor.remove("HeaderItem");
		editor.commit();

		if (pageTitles.length > 0) {
			// The indicator moves back to item 0 and shows the first title; the counter text is
			// left as it was.
			pageIndicator.setCurrentItem(0);
			titleView.setText(pageTitles[0]);
		}

		// destroyItem leaves pages attached, so the old images are taken off the pager here.
		viewPager.removeAllViews();
		// Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page
		// from the new list.
		adapter.notifyDataSetChanged();
		pageIndicator.notifyDataSetChanged();
		rootView.postInvalidate();
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,

		int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			Log.i("LocHeaderView", "onPageSelected:position:-->" + position);

			SharedPreferences HeaderMsg = LocationHeaderView.context
					.getSharedPreferences("readerMsg",
							LocationHeaderView.context.MODE_PRIVATE);
			SharedPreferences.Editor editor = HeaderMsg.edit();

			editor.remove("HeaderItem");
			editor.commit();
			// Saves the newly selected position as HeaderItem in "readerMsg"; the earlier remove
			// and commit clear the old value first.
			editor.putInt("HeaderItem", position);
			editor.commit();

			currentPage = position;
			// The adapter reports up to 200 positions, so title and counter use position modulo
			// pageCount: with pageCount 3, position 7 shows pageTitles[1] and "2/3". pageCount
			// must not exceed the length of pageTitles.
			if (null != pageTitles && pageCount > 0) {
				titleView.setText(pageTitles[position % pageCount]);
				pageCountView.setText((position % pageCount + 1) + "/"
						+ pageCount);
			}

		}

	};

	/**
	 * Maps many pager positions onto a short list of ImageViews and reuses the same view objects
	 * for every lap.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		List<ImageView> images;

		public ImagePagerAdapter(List<ImageView> images) {
			this.images = images;
		}

		public void setImages(List<ImageView> images) {
			this.images = images;

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Wraps the position into the list: with 3 images, position 199 maps to 1; a negative
			// remainder is shifted back into range.
			position %= images.size();
			if (position < 0) {
				position = images.size() + position;
			}
			ImageView view = images.get(position);
			// One ImageView serves many positions, and a View can have only one parent. It is
			// detached from its current parent first, because addView throws IllegalStateException
			// for a view that is still attached.
			ViewParent vp = view.getParent();

			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			((ViewGroup) container).addView(view);
			return view;
		}

		/**
		 * Nothing is removed here, which is why instantiateItem detaches a view before adding it
		 * again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		// A large fixed count lets a multi-image header scroll as a loop
		@Override
		public int getCount() {

			// Returns 0 for a null or empty list, 1 for a single image so that it cannot scroll,
			// and 200 otherwise.
			if (null != images && images.size() != 0) {
				if (images.size() == 1) {
					return 1;
				}
				return 200;
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, because instantiateItem returns the view itself as the page key.
			return view == object;
		}

		@Override
		public int getItemPosition(Object obj) {
			// Marks every page as changed, so each notifyDataSetChanged rebuilds all pages.
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager has nothing to restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable parcel, ClassLoader loader) {
		}

	}

}
