/*
 * Shows a header made of an image loaded from a URL and a tappable area that opens
 * LocalPoliticalSituationActivity. The constructor stores the URL, the parent column name and id,
 * and the current column, then calls initViews. initViews inflates the layout into this view,
 * casts the context to an Activity, wires the click and starts the image load. The click handler
 * reads the stored values when the tap happens and passes them to the new activity as bundle
 * extras.
 */
package com.galvovex.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.politicalSituation.ui.LocalPoliticalSituationActivity;
import com.galvovex.product.util.StringUtil;

import java.util.ArrayList;

public class PoliticalSituationHeaderView extends LinearLayout {

	private PoliticalSituationHeaderView selfView = null;
	private Context context = null;
	LayoutInflater inflater;

	public Activity activity = null;
	private View headerView;
	private ImageView headerImage;
	private RelativeLayout goListLayout;

	private String imageUrl, parentColumnName;
	private int parentColumnId;
	private Column column;

	public PoliticalSituationHeaderView(Context context, String imageUrl, final ReaderApplication readApp, String parentColumnName, int parentColumnId,
			Column column) {
		// The fields are assigned before initViews because the click listener and the image load
		// read them.
		super(context);
		new ArrayList<String>();
		this.imageUrl = imageUrl;
		this.parentColumnName = parentColumnName;
		this.parentColumnId = parentColumnId;
		this.column = column;
		initViews(context);

	}

	/**
	 * Inflating with a non-null root returns that root, so headerView is this view and this
	 * returns this view's own id.
	 */
	public int getLayoutId() {
		return headerView.getId();
	}

	@SuppressWarnings("deprecation")
	private void initViews(final Context context) {
		selfView = this;
		this.context = context;
		// The context must be an Activity: this cast throws otherwise, and the click handler and
		// Glide both use the cast result.
		activity = (Activity) this.context;

		inflater = LayoutInflater.from(this.context);
		// Passing this view as root attaches the layout's children here, so the findViewById calls
		// below search them.
		headerView = inflater.inflate(R.layout.ps_headerview, selfView);

		headerImage = (ImageView) headerView.findViewById(R.id.polits_image);

		goListLayout = (RelativeLayout) headerView.findViewById(R.id.polits_golist);
		goListLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent localIntent = new Intent(activity, LocalPoliticalSituationActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("theParentColumnName", parentColumnName);
				mBundle.putInt("theParentColumnId", parentColumnId);
				// The column's id is read at tap time, so the column passed to the constructor
				// must still be non-null then.
				mBundle.putInt("currentColumnId", column.getColumnId());
				localIntent.putExtras(mBundle);
				activity.startActivity(localIntent);
			}
		});

		String headrviewAspectRatioStr = getResources().getString(R.string.headrviewAspectRatio);
		// 默认图加载
		headerImage.setImageResource(R.drawable.list_image_default);
		// 头图片加载
		if (!StringUtil.isEmpty(imageUrl)) {
			// The default drawable is set first so the image is filled even when imageUrl is
			// empty; when a URL is present, Glide swaps in the center-cropped image with a 500 ms
			// cross-fade.
			Glide.with(this.activity).load(imageUrl)
					.placeholder(R.drawable.list_image_default)
					.centerCrop()
					.crossFade(500)
					.into(headerImage);
		}
	}
}
