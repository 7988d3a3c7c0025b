/*
 * Shows a two-panel picker for discovery columns under one parent column, plus a keyword search
 * panel that takes its place. initData builds the presenter, wires it to this activity and loads
 * columns for parentColumnId. The left list is filled through showSearchResult and the right list
 * through showColumns. Tapping a left category asks the presenter to refresh the right list.
 * Search text goes to presenter.loadNews and comes back through showSearchColumns. Add and cancel
 * taps go to the presenter, and onSubscribeResult edits the shared application.recommendColumns
 * list. The right adapter reads that list to pick each row's icon.
 */
package com.galvovex.product.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.discovery.ui.adapter.SearchDiscoveryColumnAdapter;
import com.galvovex.product.discovery.view.ColumnSearchView;
import com.galvovex.product.discovery.view.DiscoveryColumnView;
import com.galvovex.product.discovery.view.DiscoveryScrollCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.discovery.loader.NewsDiscoveryPresenter;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements three view interfaces so one presenter can report column lists, search results and
 * subscription outcomes back to this screen.
 */
public class AddDiscoveryColumnActivity extends NewsListBaseActivity implements DiscoveryScrollCallback,
        DiscoveryColumnView, ColumnSearchView {
    private String logTag = "AddDiscoveryColumnActivity";

    @Bind(R.id.btn_left)
    FrameLayout back;

    @Bind(R.id.addsubscribe_data)
    LinearLayout showDataLayout;

    @Bind(R.id.search_show)
    FrameLayout searchShowData;
    @Bind(R.id.addsubscribe_progressbar)
    NfProgressBar showDataProgress;

    // 左侧listView
    @Bind(R.id.addsubscribe_newslist1)
    ListView leftListView;

    // 右侧listView
    @Bind(R.id.addsubscribe_newslist2)
    ListView rightListView;
    // 右侧的加载圈
    @Bind(R.id.addsubscribe_right_progressbar)
    NfProgressBar rightProgressBar;

    // 为左侧当前显示的列表 初始化为0
    private int selectedLeftIndex = 0;

    HashMap<Integer, ArrayList<Column>> loadedSubscribeColumns = new HashMap<Integer, ArrayList<Column>>();

    /**
     * Swaps the right progress bar for the list. showColumns calls it after the adapter data is
     * set, whether or not the list is empty.
     */
    public void showRightListView() {
        rightListView.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews searchListView;

    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;

    // 加载...
    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;
    // 搜索按钮
    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView ImgSearchBtn;
    // edittext
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceEditText etKeyWord;
    // 清除按钮
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView imgClearBtn;

    // 左侧的数据
    private ArrayList<Column> leftColumns = new ArrayList<Column>();

    /**
     * Null until initData creates it. The search button, the keyboard search action, left-row taps
     * and the add and cancel icons all call it.
     */
    private NewsDiscoveryPresenter presenter;

    /**
     * One handler for the three bound click views, chosen by id. The back view first closes the
     * search panel if it is showing, and only finishes the activity when the column panel is
     * already in front.
     */
    @OnClick({R.id.bt_searchcolumn_searchbt, R.id.btn_left, R.id.bt_searchcolumn_clearbt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:// 返回事件
                if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                    showDataLayout.setVisibility(View.VISIBLE);
                    searchShowData.setVisibility(View.GONE);
                    llSearchLoading.setVisibility(View.GONE);
                } else {
                    this.finish();
                }
                break;
            case R.id.bt_searchcolumn_searchbt:// 搜索按钮
                // The search button and the keyboard search action follow the same steps. An empty
                // keyword only shows a toast. Otherwise the column panel is hidden, the search
                // panel and its loading mask are shown, and the presenter searches within
                // parentColumnId.
                keyword = etKeyWord.getText().toString();
                if (keyword == null || keyword.length() <= 0) {
                    Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
                } else {
                    showDataLayout.setVisibility(View.GONE);
                    searchShowData.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    presenter.loadNews(keyword, parentColumnId);
                }
                break;
            case R.id.bt_searchcolumn_clearbt:// 清空按钮
                // 仅仅将edittext清空，不做其它的操作
                etKeyWord.setText(null);
                break;
        }
    }

    // 启动此搜索页的时候,需要传递一个栏目ID过来
    @Override
    protected void initData() {
        // userId keeps "0" and nickname keeps "" when there is no account or no member. These
        // values are sent with every subscribe and cancel request and given to the search adapter.
        Account mAccount = getAccountInfo();
        if (mAccount != null) {
            Account.MemberEntity member = mAccount.getMember();
            if (member != null) {
                userId = member.getUid();
                nickname = member.getNickname();
            }
        }
        deviceId = AppUtils.getUserOtherId(context);
        // Starts with the column panel in front and the search panel hidden, which is the state
        // the back button checks.
        showDataLayout.setVisibility(View.VISIBLE);
        searchShowData.setVisibility(View.GONE);
        // The presenter is wired to all three view roles before the first load, so any result it
        // delivers reaches this activity.
        presenter = new NewsDiscoveryPresenter(context, application);
        presenter.setColumnView(this);
        presenter.setSubscribeCallback(this);
        presenter.setSearchView(this);
        presenter.loadMoreColumns(parentColumnId);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before notifyDataSetChanged so the redraw highlights the
                // tapped row. position indexes leftColumns, which showSearchResult keeps in step
                // with the left adapter's list.
                selectedLeftIndex = position;
                leftAdapter.notifyDataSetChanged();
                Column column = leftColumns.get(position);
                if (column != null) {
                    int columnId = column.getColumnId();
                    Log.i(logTag, "onItemClick: columnId:" + columnId + ",ColumnName:" + column.getColumnName());
                    // Reloads the right list for the tapped category and reports the tap by column
                    // id.
                    presenter.refreshColumns(columnId);
                    EventReporter.getInstance(application).reportEventType5(columnId);
                }
            }
        });
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = etKeyWord.getText().toString();
                    if (keyword == null || keyword.length() <= 0) {
                        Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
                    } else {
                        showDataLayout.setVisibility(View.GONE);
                        searchShowData.setVisibility(View.VISIBLE);
                        llSearchLoading.setVisibility(View.VISIBLE);
                        presenter.loadNews(keyword, parentColumnId);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData(Bundle extras) {
        if (extras != null) {
            // A missing key gives -1, the field's starting value. With no extras, every load and
            // search uses -1 as the parent id.
            parentColumnId = extras.getInt("theParentColumnId", -1);
        }
    }

    /**
     * Keeps the list it was given rather than a copy. It renders each category name with a bottom
     * bar shown only under the selectedLeftIndex row.
     */
    private class LeftColumnAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();

        public LeftColumnAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view never asks for rows from it.
            return columns == null ? 0 : columns.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. A row that isn't
            // selected therefore starts from the layout's default text style, and only the
            // selected row needs its color and size set.
            View leftView = View.inflate(context, R.layout.addsubscribe_left, null);
            // 类别名
            TextView leftCategoryName = (TextView) leftView.findViewById(R.id.addsubscribe_left_text);
            // 底部线
            View bottomView = leftView.findViewById(R.id.addsubscribe_left_bottom);
            Column column = columns.get(position);
            if (column != null) {
                String leftCategoryNameText = column.getColumnName();
                leftCategoryName.setText(leftCategoryNameText);
            }

            // 选中的时候这个条目要高亮显示(设置"左侧列表"的字体颜色，左侧当前栏目高亮显示)
            if (selectedLeftIndex == position) {
                leftCategoryName.setTextColor(getResources().getColor(R.color.text_color_333));
                leftCategoryName.setTextSize(18);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.INVISIBLE);
            }
            return leftView;
        }
    }

    /**
     * Lists the child columns of the tapped category. setColumns swaps the list so one adapter
     * serves every category.
     */
    private class RightColumnAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();

        public RightColumnAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        public void setColumns(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rightView = View.inflate(context, R.layout.addsubscribe_right, null);
            // 右侧的布局
            LinearLayout rightClassify = (LinearLayout) rightView.findViewById(R.id.addsubscribe_right_column);
            // 栏目的icon
            ImageView columnIcon = (ImageView) rightView.findViewById(R.id.addsubscribe_right_column_image);
            // 栏目名称
            TextView columnName = (TextView) rightView.findViewById(R.id.addsubscribe_right_column_name);
            // 栏目订阅数量
            TextView columnSubselfNum = (TextView) rightView.findViewById(R.id.addsubscribe_right_column_count);
            // 加号图标
            ImageView imgAdd = (ImageView) rightView.findViewById(R.id.addsubscribe_right_add);

            ImageView imgCancle = (ImageView) rightView.findViewById(R.id.addsubscribe_right_cancel);

            // column is final so the three click listeners below capture this row's column.
            final Column column = columns.get(position);
            if (column != null) {
                String columnNameText = column.getColumnName();
                // 获得订阅数量
                int subSelfNum = column.getRssCount();

                // 已经订阅的栏目要在列表中做特殊显示
                ArrayList<Column> dbColumns = application.recommendColumns;
                // The icon choice depends on contains(), so matching relies on Column.equals. A
                // null or empty recommendColumns shows every column as not subscribed.
                if (dbColumns != null && dbColumns.size() > 0) {
                    if (dbColumns.contains(column)) {
                        imgAdd.setVisibility(View.GONE);
                        imgCancle.setVisibility(View.VISIBLE);
                    } else {
                        imgAdd.setVisibility(View.VISIBLE);
                        imgCancle.setVisibility(View.GONE);
                    }
                } else {
                    imgAdd.setVisibility(View.VISIBLE);
                    imgCancle.setVisibility(View.GONE);
                }
                // 设置每个属性
                columnName.setText(columnNameText);
                // For example, a count of 12 shows as "12订阅".
                columnSubselfNum.setText(subSelfNum + "订阅");
                // 设置每个栏目的图标
                String iconUrl = column.getPhoneIcon();
                // Uses the pad icon when StringUtils.isBlank reports the phone icon blank.
                if (StringUtils.isBlank(iconUrl)) {
                    iconUrl = column.getPadIcon();
                }
                ProcessUtils.logMessage(logTag, "columnName:" + columnNameText + "imageUrl:" + iconUrl);
                AppSettings appSettings = application.appSettings;
                // Glide loads the icon, with the default image as placeholder, in two cases:
                // connected on Wi-Fi, or not connected at all. When connected on another network,
                // only the default image is set.
                if (appSettings.connState) {
                    if (appSettings.isWifi) {
                        Glide.with(context).load(iconUrl).asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.default_image)
                                .into(columnIcon);
                    } else {
                        columnIcon.setImageResource(R.drawable.default_image);
                    }

                } else {
                    Glide.with(context).load(iconUrl).asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.default_image)
                            .into(columnIcon);
                }
            }

            // 点击条目相应的操作，跳转到栏目详情
            rightClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the column id as a string under "thisAttID", the
                    // whole column as a serializable, the parent id under "theParentColumnID", the
                    // name, and isFromSubscribe set to true.
                    EventReporter.getInstance(application).reportEventType5(column.getColumnId());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("thisAttID", column.getColumnId() + "");
                    bundle.putSerializable("column", column);
                    bundle.putInt("theParentColumnID", parentColumnId);
                    bundle.putString("columnName", column.getColumnName());
                    bundle.putBoolean("isFromSubscribe", true);
                    intent.putExtras(bundle);
                    intent.setClass(context, NewsDiscoveryDetailActivity.class);
                    startActivity(intent);
                }
            });

            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // subscriptionChanged is set before the request, whatever its outcome. The
                    // icons themselves only change once onSubscribeResult edits recommendColumns.
                    application.subscriptionChanged = true;

                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    // 进行订阅操作
                    presenter.addTopicSubscription(column, userId, nickname, deviceId);
                }
            });
            imgCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel sends only userId and deviceId, with no nickname.
                    application.subscriptionChanged = true;

                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    // 进行取消订阅操作
                    presenter.cancelTopicSubscription(column, userId, deviceId);
                }
            });
            return rightView;
        }

    }

    private LeftColumnAdapter leftAdapter;
    private RightColumnAdapter rightAdapter;
    /**
     * Defaults for when no account is signed in. initData overwrites userId and nickname from the
     * member, and always sets deviceId.
     */
    private String userId = "0";
    private String keyword;
    private SearchDiscoveryColumnAdapter searchAdapter;
    private String nickname = "";
    private String deviceId = "";
    /**
     * Parent column used for the column load, the keyword search and the detail screen's extras.
     * It is set from extras in initData(Bundle).
     */
    private int parentColumnId = -1;

    @Override
    public void showLoading() {
        showDataLayout.setVisibility(View.VISIBLE);
        showDataProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        showDataLayout.setVisibility(View.GONE);
        showDataProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
    }

    /**
     * The first call creates the right adapter and attaches it. Later calls reuse it and only swap
     * its list. A null or empty list still replaces the old rows and then shows a toast, and the
     * list is made visible either way.
     */
    @Override
    public void showColumns(ArrayList<Column> columns) {

        if (rightAdapter != null) {
            rightAdapter.setColumns(columns);
            rightAdapter.notifyDataSetChanged();
        } else {
            rightAdapter = new RightColumnAdapter(columns);
            rightAdapter.notifyDataSetChanged();
            rightListView.setAdapter(rightAdapter);
        }
        if (columns == null || columns.size() <= 0) {
            ToastUtil.showShortToast(context, "此栏目下没有数据");
        }

        showRightListView();

    }

    @Override
    public void onLoadFinished() {
        rightListView.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchResult(ArrayList<Column> result) {
        // showLoading makes the column panel visible and hides its progress bar before the result
        // is applied.
        showLoading();

        // A non-empty result replaces leftColumns and the left adapter together, so the click
        // handler's index into leftColumns matches the rows shown. An empty or null result keeps
        // the previous list and only shows a toast.
        if (result != null && result.size() > 0) {
            this.leftColumns = result;
            leftAdapter = new LeftColumnAdapter(result);
            leftListView.setAdapter(leftAdapter);
        } else {
            ToastUtil.showShortToast(context, "没有数据");
        }
    }

    /**
     * The base list's header, refresh, footer and bottom loading are all switched off for this
     * screen.
     */
    @Override
    protected boolean isHeaderShown() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isFooterShown() {
        return false;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    // 显示搜索结果列表
    @Override
    public void showSearchColumns(ArrayList<Column> columns) {
        // 隐藏搜索框的输入法
        if (AddDiscoveryColumnActivity.this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(AddDiscoveryColumnActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        llSearchLoading.setVisibility(View.GONE);
        // 当搜索结果为空的时候进行相应的显示
        if (columns == null || columns.size() <= 0) {
            llSearchNoResult.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        } else {
            // 适配器
            if (searchAdapter == null) {
                searchAdapter = new SearchDiscoveryColumnAdapter(application, context, columns);
                searchAdapter.setSubscribeListener(presenter);
                searchAdapter.setSubscriber(userId, nickname, deviceId);
                searchListView.setAdapter(searchAdapter);
            } else {
                searchAdapter.setColumns(columns);
                searchAdapter.setSubscribeListener(presenter);
                searchAdapter.setSubscriber(userId, nickname, deviceId);
                searchAdapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        }
    }

    // 订阅回调
    @Override
    public void onSubscribeResult(String result, Column tempColumn, HashMap<String, String> map) {
        // A null or empty map means the request itself failed. A map without "success" produces no
        // toast at all.
        if (map != null && map.size() > 0) {
            if (map.containsKey("success")) {
                String successStatus = map.get("success");
                // 如果成功了
                if (!StringUtils.isBlank(successStatus) && "true".equals(successStatus)) {
                    if ("Add".equals(result)) {
                        ToastUtil.showShortToast(context, "订阅成功");
                        Log.i(logTag, "onPostExecute: tempColumn:" + tempColumn);
                        // Changing recommendColumns here is what flips the add and cancel icons.
                        // Only the adapter behind the visible panel is refreshed: the search panel
                        // if it is showing, otherwise the right list.
                        application.recommendColumns.add(tempColumn);
                        if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                            searchAdapter.notifyDataSetChanged();
                        } else {
                            rightAdapter.notifyDataSetChanged();
                        }
                    } else if ("Cancle".equals(result)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        Log.i(logTag, "onPostExecute: tempColumn:" + tempColumn);
                        // remove finds the entry through Column.equals, the same matching the
                        // right adapter's contains check uses to choose the icon.
                        application.recommendColumns.remove(tempColumn);
                        if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                            searchAdapter.notifyDataSetChanged();
                        } else {
                            rightAdapter.notifyDataSetChanged();
                        }
                    }
                } else {// 如果操作失败了
                    if ("Add".equals(result)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(result)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        } else {// 请求失败
            ToastUtil.showShortToast(context, "请求失败");
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Layout holding every id that the view binder looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.addsubscribecolumn_activity;
    }

}
