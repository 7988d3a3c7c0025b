/*
 * Shows subscribed columns followed by inserted modules in a single list. The first positions come
 * from app.recommendColumns, which is application-wide state, and the remaining positions come
 * from insertModules. getItemViewType maps each row to 16, 14 or 15, and getView inflates a
 * matching holder layout and binds it. Column rows show the column image and a nested news list
 * from columnArticleMap. Type 0 modules parse their article JSON into a nested list. Type 1
 * modules parse a column list into a horizontal RecyclerView and may append columns to
 * app.recommendColumns, which grows the count and triggers a refresh. Taps on headings and "more"
 * views go through openColumn, which opens the column detail screen.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.widget.LinearLayoutForListView;
import com.galvovex.product.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SubscribeItemAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Passed to every nested NewsListAdapter and sent as the theParentColumnID extra.
	 */
	private int parentColumnId = 0;

	private ArrayList<InsertModuleBean> insertModules = new ArrayList<InsertModuleBean>();
	/**
	 * Keyed by column id; a column with no entry gets a null article list.
	 */
	HashMap<Integer,ArrayList<HashMap<String, String>>> columnArticleMap =  new HashMap<Integer, ArrayList<HashMap<String, String>>> ();

	/**
	 * Holds the type from the last getItemViewType call. When recommendColumns is null or empty
	 * and a module is null or has a type other than 0 or 1, 16 is returned.
	 */
	public int currentViewType;

	/** 程序运行过程中的数据(上下文数据) */
	private ReaderApplication app;
	private Activity activity;
	private String logTag = "MyScribeItemAdapter";

	public SubscribeItemAdapter(Context context, ReaderApplication app, int parentColumnId, Column column) {

		this.context = context;
		activity = (Activity) context;
		this.app = app;
		this.parentColumnId = parentColumnId;
		// The inflater field is declared further down, but its initializer runs before the
		// constructor body, so it is null here and set once.
		if (inflater == null) {
			inflater = LayoutInflater.from(this.context);
		}
	}

	@Override
	public int getCount() {
		// Columns come first, then modules; a null list counts as zero. With 3 columns and 2
		// modules the count is 5.
		int totalCount = 0;
		if (app.recommendColumns != null) {
			totalCount = app.recommendColumns.size();
			if(insertModules != null){
				totalCount = totalCount + insertModules.size();
			}
		}else if(insertModules != null) {
			totalCount = insertModules.size();
		}
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		// Positions below the column count give a Column, and later positions give the module at
		// position minus that count. With 3 columns, position 4 gives module 1.
		Object obj = null;
		int columnCount = 0;
		if (app.recommendColumns != null && app.recommendColumns.size()>0) {
			columnCount = app.recommendColumns.size();

			if(insertModules != null && insertModules.size()>0){
				if(position >= columnCount){
					obj = insertModules.get(position-columnCount);
				}else {
					obj = app.recommendColumns.get(position);
				}
			}else {
				obj = app.recommendColumns.get(position);
			}
		}else{
			if(insertModules != null && insertModules.size()>0){
				if(position < insertModules.size() ){
					obj = insertModules.get(position);
				}else {
					obj = app.recommendColumns.get(position);
				}
			}else {
				obj = app.recommendColumns.get(position);
			}
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// types are 14, 15 and 16, and each must be below this count
		return 17;
	}

	/**
	 * 16: 订阅栏目, 14: 精选模块 (type 0), 15: 栏目推荐模块 (type 1)
	 */
	@Override
	public int getItemViewType(int position) {
		int columnCount = 0;
		if (app.recommendColumns != null && app.recommendColumns.size()>0) {
			columnCount = app.recommendColumns.size();

			// Column positions stay 16; only module positions can change to 14 or 15.
			currentViewType = 16;

			if(insertModules != null && insertModules.size()>0){
				if(position >= columnCount ){
					InsertModuleBean insertModuleBean = insertModules.get(position - columnCount);
					if(null != insertModuleBean){
						int type = insertModuleBean.type;
						if(type == 0){
							currentViewType = 14;
						}else if(type == 1){
							currentViewType = 15;
						}
					}
				}
			}
		}else {
			// With no columns, modules start at position 0.
			currentViewType = 16;
			if(insertModules != null && insertModules.size()>0){
				if(position < insertModules.size() ){
					InsertModuleBean insertModuleBean = insertModules.get(position);
					if(null != insertModuleBean){
						int type = insertModuleBean.type;
						if(type == 0){
							currentViewType = 14;
						}else if(type == 1){
							currentViewType = 15;
						}
					}
				}
			}
		}
		return currentViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int columnCount = 0;
		// Same offset as getItem uses: module rows are read at position minus this count.
		if (app.recommendColumns != null) {
			columnCount = app.recommendColumns.size();
		}

		currentViewType = getItemViewType(position);

			ImageView imageView = null;
			TextView titleTextView = null;
			LinearLayoutForListView listView = null;
			RelativeLayout columnLayout = null;
			View moreView = null;

			TextView choiceTitleTextView  = null;
			MyListView choiceListView = null;
			RelativeLayout choiceColumnLayout = null;
			TextView choiceMoreTextView = null;

			TextView numberTitleTextView  = null;
			RecyclerView numberRecyclerView = null;
			RelativeLayout  numberColumnLayout  = null;
			TextView numberMoreTextView = null;

			// The list recycles views by view type, so a reused view carries the holder built for
			// the same type. The null-tag check also rebuilds any view that has no holder.
			if (convertView == null || convertView.getTag() == null) {
				// 模块样式
				switch (currentViewType) {
					case 16:
						convertView = inflater.inflate(R.layout.subscribelist_item, parent, false);
						ItemViewHolder newItemHolder = new ItemViewHolder();
						newItemHolder.columnLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_item_column);
						newItemHolder.imageView = (ImageView) convertView.findViewById(R.id.subscribelist_item_image);
						newItemHolder.titleView = (TextView) convertView.findViewById(R.id.subscribelist_item_text);
						newItemHolder.moreView = convertView.findViewById(R.id.subscribelist_item_more);
						newItemHolder.listView = (LinearLayoutForListView) convertView.findViewById(R.id.subscribelist_item_LV);
						convertView.setTag(newItemHolder);
						break;
					case 14:
						convertView = inflater.inflate(R.layout.subscribelist_choice, parent, false);
						ChoiceViewHolder newChoiceHolder = new ChoiceViewHolder();
						newChoiceHolder.columnLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_choice_column);
						newChoiceHolder.titleView = (TextView) convertView.findViewById(R.id.subscribelist_choice_text);
						newChoiceHolder.moreView = (TextView) convertView.findViewById(R.id.subscribelist_choice_more);
						newChoiceHolder.listView = (MyListView) convertView.findViewById(R.id.subscribelist_choice_LV);
						convertView.setTag(newChoiceHolder);
						break;
					case 15:
						// Unlike the other two layouts, this one is inflated without a parent.
						convertView = View.inflate(context,
								R.layout.subscribelist_number, null);
						NumberViewHolder newNumberHolder = new NumberViewHolder();
						numberColumnLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_number_column);
						newNumberHolder.titleView = (TextView) convertView.findViewById(R.id.subscribelist_number_text);
						numberMoreTextView = (TextView) convertView.findViewById(R.id.subscribelist_number_more);
						newNumberHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recommendlist_number_view);
						newNumberHolder.recyclerView.addItemDecoration(new RecommendColumnAdapter.SpacingItemDecoration(app.appSettings.columnItemSpacing));//自定义分割线
						convertView.setTag(newNumberHolder);
						break;
				}
			}

			// 模块样式
			switch (currentViewType) {
				case 16:
					ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
					columnLayout = itemViewHolder.columnLayout;
					imageView = itemViewHolder.imageView;
					titleTextView = itemViewHolder.titleView;
					moreView = itemViewHolder.moreView;
					listView = itemViewHolder.listView;
					break;
				case 14:
					ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) convertView.getTag();
					choiceColumnLayout = choiceViewHolder.columnLayout;
					choiceTitleTextView = choiceViewHolder.titleView;
					choiceMoreTextView = choiceViewHolder.moreView;
					choiceListView = choiceViewHolder.listView;
					break;
				case 15:
					NumberViewHolder numberViewHolder = (NumberViewHolder) convertView.getTag();
					numberTitleTextView = numberViewHolder.titleView;
					numberRecyclerView = numberViewHolder.recyclerView;
					break;
			}
			switch (currentViewType) {// 模块样式
				case 16: {
					// Type 16 is also given to modules at positions past the columns whose type is
					// neither 0 nor 1. For those rows column is null, so text, image and nested
					// list are left as recycled. The click handlers still attach, and openColumn
					// returns early on null.
					final Column column = position < columnCount ? app.recommendColumns
							.get(position) : null;

					if (column != null) {
						final int columnID = column.getColumnId();
						String columnName = column.getColumnName();
						titleTextView.setText(columnName);

						String imageUrl = column.getColumnImage();

						// Images load when connState is off, or when it is on and Wi-Fi (isWifi)
						// is on. Otherwise the default image is shown.
						AppSettings setting = app.appSettings;
						if (!setting.connState) {
							Glide.with(context)
									.load(imageUrl).asBitmap()
									.centerCrop()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.default_image)
									.into(imageView);
						} else {
							if (setting.isWifi) {
								Glide.with(context)
										.load(imageUrl)
										.asBitmap()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(
												R.drawable.default_image)
										.into(imageView);
							} else {
								imageView.setImageResource(R.drawable.default_image);
							}
						}


						// Null when setColumnArticles has no entry for this id.
						ArrayList<HashMap<String, String>> articleList = columnArticleMap.get(columnID);
						final NewsListAdapter listAdapter = new NewsListAdapter(
								activity,
								articleList,
								parentColumnId,
								"",
								0,
								column.getColumnId(),
								column.getColumnStyleIndex(),
								column);
						listAdapter.setScribeArticle(true);
						listView.setAdapter(listAdapter);
						// the rows open as in a news list, by their type
						listView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
							@Override
							public void onItemClick(View v, Object data, int position) {
								// The clicked row's tag is cast to NewsListAdapter.ItemHolder,
								// which handles the click using the item, its small image URL and
								// its view type.
								NewsListAdapter.ItemHolder row = (NewsListAdapter.ItemHolder) v.getTag();
								row.dispatchItemClick(row.titleView, row.abstractView, listAdapter.getItem(position),
										NewsListAdapter.getSmallImageUrl(listAdapter.getItem(position)), listAdapter.getItemViewType(position));
							}
						});
					}

					columnLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openColumn(column);
						}
					});

					moreView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openColumn(column);
						}
					});
				}
					break;
				case 14: {
					// Type 14 only occurs past the columns, so the module index is position minus
					// columnCount.
					InsertModuleBean insertModuleBean = insertModules.get(position - columnCount);
					String DataList = insertModuleBean.data.list;
					// A Column is built from the module's target so that heading and "more" taps
					// open the target column.
					final Column column = new Column();
					column.setColumnName(insertModuleBean.name);
					column.setColumnId(insertModuleBean.targetColumn.id);
					column.setColumnStyle(insertModuleBean.targetColumn.style);
					ArrayList<HashMap<String, String>> articleList = null;
					// A blank list or a parse failure leaves articleList null, and the nested
					// adapter is built with null.
					try {
						if (!StringUtils.isBlank(DataList)){
							articleList = ArticleListParser
									.parse(DataList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					choiceTitleTextView.setText(insertModuleBean.name);
					NewsListAdapter listAdapter = new NewsListAdapter(
							activity,
							articleList,
							parentColumnId,
							column.getColumnName(),
							0,
							column.getColumnId(),
							column.getColumnStyleIndex(),
							column);
					listAdapter.setScribeArticle(true);
					choiceListView.setAdapter(listAdapter);
					choiceColumnLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openColumn(column);
						}
					});

					choiceMoreTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openColumn(column);
						}
					});
				}
					break;
				case 15: {
					// A new horizontal layout manager and adapter are attached on every bind of
					// this row. The spacing decoration is added once when the row is inflated.
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
					linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					numberRecyclerView.setLayoutManager(linearLayoutManager);

					// The type token lets Gson build an ArrayList of Column from the module's JSON
					// list.
					Type type = new TypeToken<ArrayList<Column>>() {}.getType();
					Gson gson = new Gson();

					InsertModuleBean insertModuleBean = insertModules.get(position - columnCount);
					if(insertModuleBean !=null){
						numberTitleTextView.setText(insertModuleBean.name);
                        ArrayList<Column> columnArrayList = gson.fromJson(insertModuleBean.data.list, type);
						Set<Integer> moduleSet = new HashSet<>();
						if (app.recommendColumns != null) {
							// subIDs is a comma-separated list of integer ids, so "3,7" gives {3,
							// 7}. Listed columns not already present are appended to
							// app.recommendColumns. A null
							// subIDs or a non-numeric entry throws while the set is still being
							// built, so nothing is appended.
							String subIDs = insertModuleBean.subIDs;
							try {
								String[] subIDsStr = subIDs.split(",");
								for (String subID : subIDsStr) {
									moduleSet.add(Integer.valueOf(subID));
								}
								boolean added = false;
								// Only columns listed in subIDs whose id is not already present
								// are added. With subIDs "3,7", a parsed list [3, 5, 7] and 7
								// already subscribed, only column 3 is appended.
								for (Column temp : columnArrayList) {
									if(moduleSet.contains(temp.getColumnId()) && !hasRecommendColumn(temp.getColumnId())){
										app.recommendColumns.add(temp);
										added = true;
									}
								}
								if (added) {
									// Adding columns moves every module down one position per new
									// column, so the list must re-query. Later binds find the
									// columns already present and add nothing, so the refresh is
									// not repeated.
									notifyDataSetChanged();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// The horizontal list shows every parsed column, not only those listed in
						// subIDs.
						RecommendColumnAdapter recommendColumnAdapter = new RecommendColumnAdapter(context, columnArrayList);
						numberRecyclerView.setAdapter(recommendColumnAdapter);
					}
				}
				break;
			}
		return convertView;
	}

	private LayoutInflater inflater = null;

	/**
	 * Scans entries as Object, and only Column entries can match.
	 */
	private boolean hasRecommendColumn(int columnId) {
		for (Object item : app.recommendColumns) {
			if (item instanceof Column && ((Column) item).getColumnId() == columnId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the map without refreshing; call notifyDataSetChanged afterwards.
	 */
	public void setColumnArticles(HashMap<Integer,ArrayList<HashMap<String, String>>> columnArticleMap) {
		this.columnArticleMap = columnArticleMap;
	}

	/**
	 * Replaces the modules without refreshing; counts and types change only after
	 * notifyDataSetChanged.
	 */
	public void setInsertModules(ArrayList<InsertModuleBean> insertModules) {
		this.insertModules = insertModules;
	}

	private void openColumn(Column column) {
		if (column == null) {
			return;
		}
		// Reports the open event for the column id before starting the screen.
		EventReporter.getInstance(app)
				.reportEventType5(column.getColumnId());

		Intent intent = new Intent();
		Bundle b = new Bundle();

		Log.i(logTag, "intoColumn: column:" + column);

		// The id is sent as a string in thisAttID, alongside the whole Column as a Serializable
		// extra.
		b.putString("thisAttID", "" + column.getColumnId());
		b.putSerializable("column", column);
		b.putInt("theParentColumnID", parentColumnId);
		b.putString("columnName", column.getColumnName());
		b.putBoolean("isFromSubscribe", true);
		intent.putExtras(b);
		intent.setClass(activity, NewsDiscoveryDetailActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * Holds only the views the type 15 bind reads again on reuse.
	 */
	private class NumberViewHolder{
		RecyclerView recyclerView;
		TextView titleView;
	}

	private class ChoiceViewHolder{
		RelativeLayout columnLayout;
		TextView titleView;
		TextView moreView;
		MyListView listView;
	}

	private class ItemViewHolder {
        RelativeLayout columnLayout;
		ImageView imageView;
		TextView titleView;
		View moreView;
		LinearLayoutForListView listView;
	}
}
