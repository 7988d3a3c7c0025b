package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;

/**
 * Banner row of a style-212 column: the column's own image across the list's width, at the header
 * aspect ratio. The image is the pad icon, else the phone icon, of the column with columnId in the
 * loaded channel list; without one the default list image shows.
 */
public class BannerImageView extends ImageView {
	/**
	 * Width-to-height ratio; the headrviewAspectRatio resource replaces it when it parses.
	 */
	private float aspectRatio = 1.7778F;
	private int columnId;

	public BannerImageView(Context context, AttributeSet attrs, int columnId, String columnName,
			String columnIdParam) {
		super(context, attrs);
		// The name and the query fragment are the adapter's header arguments; the banner needs
		// only the id.
		this.columnId = columnId;
		try {
			aspectRatio = Float.valueOf(getResources().getString(R.string.headrviewAspectRatio));
		} catch (Exception e) {
			Log.i("BannerImageView", "headrviewAspectRatio is not a number, keeping " + aspectRatio);
		}
		setScaleType(ScaleType.CENTER_CROP);
		loadBanner();
	}

	private void loadBanner() {
		String url = null;
		Column column = findColumn();
		if (column != null) {
			url = column.getPadIcon();
			if (StringUtils.isBlank(url)) {
				url = column.getPhoneIcon();
			}
		}
		ReaderApplication app = ReaderApplication.getInstance();
		// With images limited to Wi-Fi the remote image is fetched only over Wi-Fi.
		boolean loadAllowed = app == null || app.appSettings == null
				|| !app.appSettings.connState || app.appSettings.isWifi;
		if (StringUtils.isBlank(url) || !loadAllowed) {
			setImageResource(R.drawable.list_image_default);
		} else {
			Glide.with(getContext()).load(url).centerCrop().placeholder(R.drawable.list_image_default).into(this);
		}
	}

	private Column findColumn() {
		if (ReaderApplication.columnList == null) {
			return null;
		}
		for (Column column : ReaderApplication.columnList) {
			if (column != null && column.getColumnId() == columnId) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Height follows width, e.g. width 1080 at 1.7778 gives height 607.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) (width / aspectRatio));
	}
}
