/*
 * Shows a two-pane picker of local areas. A background task reads a JSON string, parses it into
 * columnList, fills the left list with the column names and fills the right list with the first
 * column's sub-items. Tapping a left row stores its name for highlighting and rebinds the right
 * list to that column's sub-items. Tapping a right row stores its name and opens
 * LocalPSleaderActivity with the item's id and name. The click listeners read columnList and
 * rightAdapter, which the load task sets up, so the lists stay empty and unclickable until it
 * finishes.
 */
package com.galvovex.product.politicalSituation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.ItemListBean;
import com.galvovex.product.bean.ItemListBean.ItemBean;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The NewApi suppression covers the executeOnExecutor call, which onCreate guards with an SDK
 * version check.
 */
@SuppressLint("NewApi")
public class LocalPoliticalSituationActivity extends BaseActivity {
	private ListView leftListView;
	private ListView rightListView;
	private LinearLayout backLayout;// 返回
	// 左列表adapter
	private LeftAdapter leftAdapter;
	private RightAdapter rightAdapter;
	private HashMap<String, String> channelIdsMap = new HashMap<>();
	private ArrayList<String> rightListShownList = new ArrayList<>();
	private HashMap<String, String> rightListIdsMap = new HashMap<>();
	/**
	 * Rows are highlighted by comparing names with this value, so columns that share a name are
	 * all highlighted together.
	 */
	private String leftCurrentName = "";
	/**
	 * Starts empty, so no right row is highlighted until one is tapped.
	 */
	private String rightCurrentName = "";
	private int currentColumnId;// 传入的栏目id
	private SharedPreferences fontPrefs;
	private int selectedColumnId;// 左侧选中栏目id
	private String logTag = "LocalPoliticalSituationActivity";
	private LoadTask loadTask;//异步加载
	private int firstColumnId;
	/** 解析后的栏目数据 */
	private ArrayList<ItemListBean> columnList = new ArrayList<ItemListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		activity = this;
		readerApp = (ReaderApplication) getApplication();
		// 字体大小
		fontPrefs = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
		fontPrefs.getInt("fontSytle", 0);
		// 获取activity传递过来的栏目id
		readIntent();
		setContentView(R.layout.localpolitialsituation_activity);
		initViews();
		loadTask = new LoadTask();
		// On newer platforms, execute() runs tasks one at a time on a shared thread, so the thread
		// pool keeps this load from waiting behind other tasks.
		if (Build.VERSION.SDK_INT <= 12) {
			loadTask.execute();
		} else {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a load that
		// finishes late never touches the views of a destroyed activity.
		if (loadTask != null && !loadTask.isCancelled()) {  
			loadTask.cancel(true);  
        }  
	}
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.locps_left);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftListView = (ListView) findViewById(R.id.locps_newslist1);
		rightListView = (ListView) findViewById(R.id.locps_newslist2);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// LeftAdapter returns the position as its id, and its data is the same list object
				// as columnList, so this index points into columnList directly.
				int leftposition = (int) parent.getAdapter().getItemId(position);
				Log.i(logTag, "leftposition===" + leftposition);
				leftCurrentName = columnList.get(leftposition).getCategoryName();
				// Redraws the left rows so that getView compares names again and moves the
				// highlight to the tapped row.
				leftAdapter.notifyDataSetChanged();
				selectedColumnId = columnList.get(leftposition).getCategoryId();
				// 是否还有二级子目录
				if (columnList.get(leftposition).getItems() != null) {
					if(rightAdapter==null){
						rightAdapter = new RightAdapter();
					}
					// The adapter keeps the whole column list and the index, and reads the
					// sub-items of columnList[leftposition] on demand.
					rightAdapter.updateData(columnList, leftposition);
					rightListView.setAdapter(rightAdapter);
					rightAdapter.notifyDataSetChanged();
				} else {
					// A column with no sub-items leaves the right pane empty instead of showing
					// the previous column's items.
					rightListView.setAdapter(null);
				}
			}
		});
		// 点击事件
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
				// getItem returns an ItemBean from the currently selected column, which matches
				// the rows on screen.
				ItemBean item = (ItemBean) rightAdapter
						.getItem(position);
				// 更新数据
				rightCurrentName = item.getItemName();

				// 获取界面
				Intent intent = new Intent(activity,
						LocalPSleaderActivity.class);
				Bundle extras = new Bundle();

				// 传递id
				extras.putInt("localPsID", item.getItemId());
				// 传递标题
				extras.putString("localPsName", item.getItemName());
				intent.putExtras(extras);
				activity.startActivity(intent);
				// Redraws the right rows so that the tapped item takes the theme color.
				rightAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 获取栏目id
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// When there is no intent or no extras, currentColumnId keeps its field default of 0. A
		// missing extra in a present bundle gives -1.
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// 一级栏目id
			bundle.getInt("theParentColumnId",-1);
			// 二级栏目id
			currentColumnId = bundle.getInt("currentColumnId",-1);
			Log.i(logTag, "currentColumnId===" + currentColumnId);
		}
	}

	/** 右列表adapter */
	private class RightAdapter extends BaseAdapter {
		/**
		 * Holds every top-level column, and selectedIndex picks which column's sub-items this
		 * adapter shows.
		 */
		private ArrayList<ItemListBean> items = new ArrayList<>();
		private int selectedIndex = 0;
		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			// A column whose sub-item list is null shows no rows.
			if (items.get(selectedIndex).getItems() == null) {
				return 0;
			}
			return items.get(selectedIndex).getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(selectedIndex).getItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder viewHolder;
			if (cv == null) {
				cv = LayoutInflater.from(appContext).inflate(
						R.layout.locps_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) cv
						.findViewById(R.id.locps_listitem_text);
				cv.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) cv.getTag();
			}
			ItemListBean entity = items.get(selectedIndex);
			if (entity != null && entity.getItems() != null) {
				viewHolder.textView.setText(entity
						.getItems().get(position).getItemName());
			}
			// The color is reset on every bind because recycled rows keep the color of the item
			// they last showed.
			viewHolder.textView.setTextColor(appContext.getResources().getColor(
					R.color.text_color_222));// 默认灰黑
			ItemBean item = entity.getItems().get(position);
			String itemName = item.getItemName();
			// For example, after tapping an item, only rows whose names equal that item's name get
			// the theme color.
			if (rightCurrentName.equals(itemName)) { // 如果当前栏目是右列表被选中的话
				viewHolder.textView.setTextColor(appContext.getResources().getColor(
						R.color.theme_color));
			}
			return cv;
		}

		/**
		 * Stores a reference to the caller's list rather than a copy, so it shares data with
		 * columnList.
		 */
		private void updateData(ArrayList<ItemListBean> list,int position){
			items = list;
			this.selectedIndex = position;
		}
		// 优化ListView
		private class ViewHolder {
			TextView textView;
		}
	}

	// 左列表adapter
	private class LeftAdapter extends BaseAdapter {
		private ArrayList<ItemListBean> columns = new ArrayList<>();
		@Override
		public int getCount() {
			return columns == null?0:columns.size();
		}

		@Override
		public Object getItem(int position) {
			return columns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder viewHolder;
			if (cv == null) {
				cv = LayoutInflater.from(appContext).inflate(
						R.layout.locps_list_item2, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.lineView = cv.findViewById(R.id.line);
				viewHolder.textView = (TextView) cv.findViewById(R.id.locps_listitem_text2);
				cv.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) cv.getTag();
			}

			ItemListBean entity = columns.get(position);
			if (entity!= null) {
				viewHolder.textView.setText(entity.getCategoryName());
			}

			String leftColumnName = entity.getCategoryName();
			Log.i(logTag, "getView-getView===");
			// The selected row gets three changes: theme-colored text, the selected background and
			// a colored side line.
			if (leftCurrentName.equals(leftColumnName)) {
				Log.i(logTag, "getView-leftCcurrentName===" + leftCurrentName);
				viewHolder.textView.setTextColor(appContext.getResources().getColor(
						R.color.theme_color));
				cv.setBackgroundResource(R.drawable.left_selected);
				viewHolder.lineView.setBackgroundColor(appContext.getResources().getColor(
						R.color.theme_color));
			} else {
				viewHolder.textView.setTextColor(appContext.getResources().getColor(
						R.color.text_color_222));
				cv.setBackgroundResource(R.color.transparent);
				viewHolder.lineView.setBackgroundColor(Color.TRANSPARENT);
			}

			return cv;
		}

		private void setData(ArrayList<ItemListBean> list){
			columns = list;
		}

		// 优化ListView
		private class ViewHolder {
			View lineView;
			TextView textView;
		}
	}

	/**
	 * 获取左、右列表数据
	 */
	private class LoadTask extends AsyncTask<Void, Void, ArrayList<ItemListBean>> {

		@Override
		protected ArrayList<ItemListBean> doInBackground(Void... params) {
			// This runs off the UI thread. columnList is replaced here, and the UI thread reads it
			// only after onPostExecute has installed the adapters.
			String localAreasJson = ArticleListParser.getLocalAreasJson(activity);
			columnList = JsonUtils.parseBeanList(localAreasJson,
					ItemListBean.class);
			return columnList;
		}

		@Override
		protected void onPostExecute(ArrayList<ItemListBean> result) {
			// A null or empty parse result shows a toast and installs no adapters, so both lists
			// stay blank.
			if(result != null && result.size() >0){
				for(ItemListBean entity:result){
					Log.i(logTag, "onPostExecute-ChildrenEntity===" + entity.getCategoryName()+"-ChildrenEntity-"+entity.getItems());
				}
				//设置左列表
				leftAdapter = new LeftAdapter();
				leftAdapter.setData(result);
				leftListView.setAdapter(leftAdapter);
				//设置默认数据
				leftCurrentName = columnList.get(0).getCategoryName();
				Log.i(logTag, "leftFirstColumnId===" + firstColumnId);
				//设置右列表
				rightAdapter = new RightAdapter();
				// Index 0 matches the default highlighted left row, so both panes start on the
				// first column.
				rightAdapter.updateData(result, 0);
				rightListView.setAdapter(rightAdapter);
			}else{
				Toast.makeText(appContext, "地方政情没有数据", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
