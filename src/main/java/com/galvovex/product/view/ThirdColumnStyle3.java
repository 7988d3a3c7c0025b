/*
 * Builds a set of column entries laid out horizontally, each a 35 dp square icon with the name to
 * its right, and adds a thin divider view after each entry except one built for the final list
 * position. The constructor stores the list, inflates its own layout into this view and renders
 * once. renderColumns clears the container and rebuilds it. Tapping an entry logs it, reports an
 * event with the column id and opens ColumnFragmentActivity with the id, name and column as
 * extras.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;

/**
 * Description:自定义栏目组件
 * 
 */
public class ThirdColumnStyle3 extends LinearLayout {

  private LayoutInflater inflater;
  private View rootView;
  /**
   * This view itself, passed as the parent when inflating.
   */
  private ThirdColumnStyle3 self = null;
  private Context context = null;
  private ArrayList<Column> columns = new ArrayList<Column>();
  private LinearLayout columnContainer;

  public ThirdColumnStyle3(Context context, ArrayList<Column> arrayList) {
	super(context);
	this.context = context;
	// The caller's list object is stored by reference and read again on each renderColumns call.
	this.columns = arrayList;
	self = ThirdColumnStyle3.this;

	inflater = LayoutInflater.from(this.context);

	initView(context);
  }

  private void initView(Context context) {
	// Inflating with this view as root attaches the layout and returns this view, so the container
	// is looked up inside it.
	rootView = inflater.inflate(com.galvovex.product.R.layout.column_third_style_3, self);
	columnContainer = (LinearLayout) rootView.findViewById(R.id.third_column_3_container);

	renderColumns();
  }



  public void renderColumns() {
	// A null or empty list returns before clearing, so any earlier entries stay.
	if(columns == null || columns.size() <= 0)
	  return;

	// Removes both the entries and the dividers, so a rebuild does not duplicate them.
	columnContainer.removeAllViews();
	LinearLayout linearLayout;
	ImageView imageView;
	TextView textView;
	View line;

	int count = columns.size();
	for(int i = 0; i < count; i ++) {
	  final Column column = columns.get(i);
	  // A null column adds neither an entry nor a divider.
	  if(column != null){
		linearLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		layoutParams.setMargins( AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 20));
		linearLayout.setLayoutParams(layoutParams);
		// Horizontal, so the icon and name sit side by side, both centred.
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);

		//图标
		imageView = new ImageView(this.context);
		// A plain ImageView is used here, with a 35 dp square icon.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dpToPx(context, 35), AppUtils.dpToPx(context, 35)));
		// Centre-cropped bitmap, cached on disk in every form, with the default logo shown until
		// it loads.
		Glide.with(context).load(column.getPhoneIcon()).asBitmap()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(com.galvovex.product.R.drawable.list_image_default_logo)
				.into(imageView);

		textView = new TypefaceTextView(context);
		LinearLayout.LayoutParams layoutParams_textview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 5 dp gap separates the name from the icon.
		layoutParams_textview.setMargins(AppUtils.dpToPx(context, 5), 0, 0, 0);
		textView.setLayoutParams(layoutParams_textview);
		// The pixel value from dpToPx(5) is passed with the pixel unit, so it is scaled only once.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(context, 5));
		textView.setTextColor(getResources().getColor(R.color.text_color_333));
		textView.setText(column.getColumnName());
		// Width is capped at 80 dp, with truncation at the end of the name.
		textView.setMaxWidth(AppUtils.dpToPx(context, 80));
		textView.setEllipsize(TextUtils.TruncateAt.END);

		linearLayout.addView(imageView);
		linearLayout.addView(textView);

		columnContainer.addView(linearLayout);

		// Dividers depend on list position, not on the number of non-null entries. Example: with
		// three columns and the third null, the result is entry, divider, entry, divider.
		if(i != count-1) {
		  line = new View(this.context);
		  // The divider is 0.5 dp wide, converted to whole pixels, and as tall as the container.
		  LinearLayout.LayoutParams layoutParams_line = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 0.5f), LayoutParams.MATCH_PARENT);
		  line.setBackgroundColor(getResources().getColor(R.color.background));
		  line.setLayoutParams(layoutParams_line);
		  columnContainer.addView(line);
		}

		// The listener captures this pass's column, so each entry opens its own column.
		linearLayout.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			//点击跳转事件
			Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
			//数据打点
			EventReporter.getInstance(ReaderApplication.getInstance()).reportEventType5(column.getColumnId());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Extras: thisAttID holds the id, columnName the name (a null name becomes the text
			// "null"), and column the whole Column as a Serializable.
			bundle.putInt("thisAttID", column.getColumnId());
			bundle.putString("columnName", column.getColumnName() + "");
			bundle.putSerializable("column", column);
			intent.putExtras(bundle);
			intent.setClass(ThirdColumnStyle3.this.context, ColumnFragmentActivity.class);
			context.startActivity(intent);
		  }
		});
	  }
	}
  }
}
