/*
 * Shows a two-pane picker for adding subscriptions: a left list of parent columns, a right list of
 * child columns with subscribe and unsubscribe buttons, and a keyword search panel that replaces
 * both lists while it is open. initData() builds the presenter, registers this activity as its
 * column, subscribe and search view, and requests the left list for parentColumnId. The presenter
 * delivers results through the interface methods showMoreColumns, showColumns, showSearchResults
 * and onSubscribeResult. Subscription state is shared through app.recommendColumns:
 * onSubscribeResult adds or removes columns there, and the right adapter reads it to decide
 * whether each row shows the add button or the cancel button.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.NewsSubscribePresenterIml;
import com.galvovex.product.column.view.ColumnLoadView;
import com.galvovex.product.column.view.ColumnSearchView;
import com.galvovex.product.column.view.ItemClickListener;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.discovery.ui.adapter.SearchDiscoveryColumnAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

//增加订阅栏目
public class AddSubscribeColumnActivity extends NewsListBaseActivity implements ItemClickListener,
        ColumnLoadView, ColumnSearchView {
    /**
     * Tag used for every Log.i call in this activity, including the calls made from the adapters.
     */
    private String logTag = "AddSubscribeColumnActivity";
    @Bind(R.id.btn_left)
    FrameLayout back;
    @Bind(R.id.addsubscribe_search)
    LinearLayout searchLayout;//搜索框
    @Bind(R.id.addsubscribe_data)
    LinearLayout showDataLayout;//显示数据
    @Bind(R.id.search_show)
    FrameLayout searchShowData;//搜索结果
    @Bind(R.id.addsubscribe_progressbar)
    NfProgressBar showDataProgress;//加载进度条
    @Bind(R.id.addsubscribe_newslist1)
    ListView leftListView;//父栏目列表
    @Bind(R.id.addsubscribe_newslist2)
    ListView rightListView;//子栏目列表
    @Bind(R.id.addsubscribe_right_progressbar)
    NfProgressBar rightProgressBar;//加载进度条
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceEditText etKeyWord;//搜索框
    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView searchImageView;
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView searchClear;
    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews searchListView;//搜索结果
    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;
    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;

    /**
     * Parent columns shown in the left list. showMoreColumns replaces it together with the left
     * adapter, so a left-row position indexes into the same list the adapter draws.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    private HashMap<Integer, Drawable> drawables = new HashMap<Integer, Drawable>();
    private NewsSubscribePresenterIml presenter;
    private LeftColumnAdapter leftAdapter;
    private RightColumnAdapter rightAdapter;
    /**
     * Position highlighted in the left list. It starts at 0, so the first row is highlighted
     * before any click.
     */
    private int selectedLeftIndex = 0;
    /**
     * Last keyword submitted, either from the search button or from the keyboard's search action.
     */
    private String searchKeyword;
    /**
     * Stays -1 when no launch bundle is given or the bundle lacks the key. This value scopes both
     * the parent-list load and the keyword search.
     */
    private int parentColumnId = -1;//父栏目id

    /**
     * These defaults ("0", "", "") remain in effect when no account or member is present. They are
     * sent with every subscribe request and passed to the search adapter.
     */
    private String userId = "0";
    private String userNickname = "";
    private String deviceId = "";
    /**
     * Created on the first non-empty search result and reused after that, so it stays null until a
     * search succeeds.
     */
    private SearchDiscoveryColumnAdapter searchAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.addsubscribecolumn_activity;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Settings read by the base list activity: refresh and bottom loading are off, the footer is
     * on, and the title bar is off.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isFooterShown() {
        return true;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    /**
     * Shows the right list and hides its progress bar. showLoadError does the opposite, so after a
     * load error the right pane shows the spinner instead of the list.
     */
    public void showRightList() {
        rightListView.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_left, R.id.bt_searchcolumn_searchbt, R.id.bt_searchcolumn_clearbt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // The null check covers the case where the fields have been cleared by unbind.
                if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                    showDataLayout.setVisibility(View.VISIBLE);
                    searchShowData.setVisibility(View.GONE);
                    llSearchLoading.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.bt_searchcolumn_searchbt:
                //搜索
                searchKeyword = etKeyWord.getText().toString();
                // An empty keyword shows a toast and no request is sent. The check is on length
                // only, so a keyword of three spaces (length 3) is still searched.
                if (searchKeyword != null && searchKeyword.length() > 0) {
                    showDataLayout.setVisibility(View.GONE);
                    searchShowData.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    // The panel switches to the loading mask first. showSearchResults later hides
                    // the mask and shows either the result list or the no-result layout.
                    presenter.searchColumns(searchKeyword, parentColumnId);
                } else {
                    Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_searchcolumn_clearbt:
                // Clearing the text fires the TextWatcher below, which makes the clear button
                // invisible again.
                etKeyWord.setText(null);
                break;
        }
    }

    /**
     * 意图信息传递
     */
    @Override
    protected void initData(Bundle bundle) {
        // The parent id comes from the extra "theParentColumnId", with -1 as the fallback.
        if (bundle != null) {
            parentColumnId = bundle.getInt("theParentColumnId", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the search rows when the screen comes back, so their subscribe buttons match
        // app.recommendColumns as it is now.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // The user id and nickname are copied only when both the account and its member entity are
        // present. Otherwise the field defaults stay.
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity memberEntity = account.getMember();
            if (memberEntity != null) {
                userId = memberEntity.getUid();
                userNickname = memberEntity.getNickname();
            }
        }
        deviceId = AppUtils.getUserOtherId(context);

        // The three view roles are registered before loadMoreColumns is called, so the first
        // result already has a screen to reach.
        presenter = new NewsSubscribePresenterIml(context, app);
        presenter.setColumnView(this);
        presenter.setSubscribeView(this);
        presenter.setSearchView(this);
        presenter.loadMoreColumns(parentColumnId);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before notifyDataSetChanged so the repaint moves the
                // highlight to the tapped row.
                selectedLeftIndex = position;
                leftAdapter.notifyDataSetChanged();

                // position indexes into the activity's columns, which is the same list the left
                // adapter was built from in showMoreColumns.
                Column column = columns.get(position);
                if (column != null) {
                    int columnId = column.getColumnId();
                    Log.i(logTag, "onItemClick: columnId:" + columnId + ",ColumnName:" + column.getColumnName());
                    // Asks the presenter for the tapped parent's children and logs a type-5 event
                    // with that column id.
                    presenter.refreshColumns(columnId);
                    EventReporter.getInstance(app).reportEventType5(columnId);
                }

            }
        });

        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses a blank check: text made only of spaces hides the clear button. INVISIBLE
                // keeps the button's space in the layout.
                if (StringUtils.isBlank(etKeyWord.getText().toString())) {
                    searchClear.setVisibility(View.INVISIBLE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action repeats the search-button logic. Returning true
                // consumes the action, while any other action returns false and keeps the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = etKeyWord.getText().toString();
                    if (searchKeyword != null && searchKeyword.length() > 0) {
                        showDataLayout.setVisibility(View.GONE);
                        searchShowData.setVisibility(View.VISIBLE);
                        llSearchLoading.setVisibility(View.VISIBLE);
                        presenter.searchColumns(searchKeyword, parentColumnId);
                    } else {
                        Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void showColumns(ArrayList<Column> columnList) {
        // The adapter is created and attached only on the first call. Later calls swap in the new
        // list and redraw.
        if (rightAdapter != null) {
            rightAdapter.setColumns(columnList);
            rightAdapter.notifyDataSetChanged();
        } else {
            rightAdapter = new RightColumnAdapter(columnList);
            rightAdapter.notifyDataSetChanged();
            rightListView.setAdapter(rightAdapter);
        }

        // A null or empty list still reaches showRightList, so the pane shows an empty list
        // together with the toast.
        if (columnList == null || columnList.size() <= 0) {
            ToastUtil.showShortToast(context, "此栏目下没有数据");
        }
        showRightList();
    }

    @Override
    public void showLoadError() {
        // Hides the list and shows the right progress bar; no error text is shown.
        rightListView.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoreColumns(ArrayList<Column> columns) {
        // Calls showLoading, which in this class reveals the data layout and hides the progress
        // bar. That step runs even when the list is empty.
        showLoading();
        // With a null or empty list, the previous columns and left adapter are kept and only a
        // toast is shown.
        if (columns != null && columns.size() > 0) {
            this.columns = columns;
            leftAdapter = new LeftColumnAdapter(columns);
            leftListView.setAdapter(leftAdapter);
        } else {
            ToastUtil.showShortToast(context, "没有数据");
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {
        // Hides the data layout and shows the progress bar, the reverse of what showLoading does
        // here.
        showDataLayout.setVisibility(View.GONE);
        showDataProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        showDataLayout.setVisibility(View.VISIBLE);
        showDataProgress.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResults(ArrayList<Column> columnList) {
        // Closes the soft keyboard only when some view has focus, because the window token comes
        // from that view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        llSearchLoading.setVisibility(View.GONE);
        if (columnList != null && columnList.size() > 0) {
            // Both branches give the adapter the presenter as its search listener, turn on search
            // mode and pass the same subscriber identity. Only the first branch attaches the
            // adapter to the list.
            if (searchAdapter == null) {
                searchAdapter = new SearchDiscoveryColumnAdapter(app, context, columnList);
                searchAdapter.setSearchListener(presenter);
                searchAdapter.setSearchMode(true);
                searchAdapter.setSubscriber(userId, userNickname, deviceId);
                searchListView.setAdapter(searchAdapter);
            } else {
                searchAdapter.setColumns(columnList);
                searchAdapter.setSearchListener(presenter);
                searchAdapter.setSearchMode(true);
                searchAdapter.setSubscriber(userId, userNickname, deviceId);
                searchAdapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        } else {
            // With no results the list is hidden and the no-result layout shown.
            llSearchNoResult.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubscribeResult(String status, Column tempColumn, HashMap<String, String> result) {
        // A success toast needs a non-empty map whose "success" value is exactly "true". For
        // example, {"success":"false"} with status "Add" gives the retry toast. A non-empty map
        // without the "success" key shows nothing, and a null or empty map shows the
        // request-failed toast.
        if (result != null && result.size() > 0) {
            String tempSuccess;
            if (result.containsKey("success")) {
                tempSuccess = result.get("success");
                if (!StringUtils.isBlank(tempSuccess) && "true".equals(tempSuccess)) {
                    if ("Add".equals(status)) {
                        ToastUtil.showShortToast(context, "订阅成功");
                        Log.i(logTag, "onPostExecute: tempColumn:" + tempColumn);

                        //添加到readApp.recommendColumns中
                        app.recommendColumns.add(tempColumn);
                        rightAdapter.notifyDataSetChanged();
                    } else if ("Cancle".equals(status)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        Log.i(logTag, "onPostExecute: tempColumn:" + tempColumn);

                        //移除出readApp.recommendColumns中
                        app.recommendColumns.remove(tempColumn);
                        rightAdapter.notifyDataSetChanged();
                    }
                    // The search rows read the same shared list, so they are refreshed too.
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                    Log.i(logTag, "onPostExecute: readApp.subscribeColumn:" + app.recommendColumns);
                } else {
                    if ("Add".equals(status)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(status)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        } else {
            ToastUtil.showShortToast(context, "请求失败");
        }
    }

    //父栏目适配器
    private class LeftColumnAdapter extends BaseAdapter {
        /**
         * Parent columns drawn by this adapter. getCount treats a null list as empty.
         */
        private ArrayList<Column> columns = new ArrayList<Column>();

        public LeftColumnAdapter(ArrayList<Column> columns) {
            super();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no state carries
            // over from a recycled row.
            convertView = View.inflate(context, R.layout.addsubscribe_left, null);
            TextView columnNameText = (TextView) convertView.findViewById(R.id.addsubscribe_left_text);
            View bottomLine = convertView.findViewById(R.id.addsubscribe_left_bottom);

            Column column = columns.get(position);
            if (column != null) {
                String columnName = column.getColumnName();
                columnNameText.setText(columnName);
            }

            // The selected row gets the darker text color and a visible bottom line. Other rows
            // get the lighter color and an INVISIBLE line, which keeps the row height the same.
            if (selectedLeftIndex == position) {
                columnNameText.setTextColor(getResources().getColor(R.color.text_color_333));
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                columnNameText.setTextColor(getResources().getColor(R.color.text_color_999));
                bottomLine.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    //子栏目适配器
    private class RightColumnAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();

        public RightColumnAdapter(ArrayList<Column> columns) {
            super();
            this.columns = columns;
        }

        /**
         * Only swaps the list reference; the caller must call notifyDataSetChanged, as showColumns
         * does.
         */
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
            convertView = View.inflate(context, R.layout.addsubscribe_right, null);
            LinearLayout columnLayout = (LinearLayout) convertView.findViewById(R.id.addsubscribe_right_column);
            ImageView columnFace = (ImageView) convertView.findViewById(R.id.addsubscribe_right_column_image);
            TextView columnTitle = (TextView) convertView.findViewById(R.id.addsubscribe_right_column_name);
            TextView columnCount = (TextView) convertView.findViewById(R.id.addsubscribe_right_column_count);
            ImageView columnAdd = (ImageView) convertView.findViewById(R.id.addsubscribe_right_add);
            ImageView columnCancle = (ImageView) convertView.findViewById(R.id.addsubscribe_right_cancel);

            // column is final because the three click listeners below capture it.
            final Column column = columns.get(position);
            if (column != null) {
                String columnName = column.getColumnName();
                int rssCount = column.getRssCount();

                //判断是否订阅
                if (app.recommendColumns != null && app.recommendColumns.size() > 0) {
                    if (app.recommendColumns.contains(column)) {
                        columnAdd.setVisibility(View.GONE);
                        columnCancle.setVisibility(View.VISIBLE);
                    } else {
                        columnAdd.setVisibility(View.VISIBLE);
                        columnCancle.setVisibility(View.GONE);
                    }
                } else {
                    columnAdd.setVisibility(View.VISIBLE);
                    columnCancle.setVisibility(View.GONE);
                }

                columnTitle.setText(columnName);
                // The subscriber count is joined to the label, for example 12 becomes "12订阅".
                columnCount.setText(rssCount + "订阅");

                String columnFaceURL = column.getColumnImage();
                // When the column image URL is blank, the phone icon URL is used instead.
                if (StringUtils.isBlank(columnFaceURL)) {
                    columnFaceURL = column.getPhoneIcon();
                }

                // Connected on Wi-Fi loads the image through Glide, and connected without Wi-Fi
                // shows only the default image. When there is no connection, Glide is still asked
                // to load, with the default image as placeholder and all variants cached on disk.
                if (app.appSettings.connState) {
                    if (app.appSettings.isWifi) {
                        //glide加载图片
                        Glide.with(context).load(columnFaceURL)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.default_image).into(columnFace);
                    } else {
                        columnFace.setImageResource(R.drawable.default_image);
                    }
                } else {
                    //glide加载图片
                    Glide.with(context).load(columnFaceURL)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_image).into(columnFace);
                }
            }

            // Tapping the row body opens the discovery detail screen for this column and passes
            // its id as a string, the column itself, the parent id, its name and
            // isFromSubscribe=true.
            columnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    bundle.putString("thisAttID", column.getColumnId() + "");
                    bundle.putSerializable("column", column);
                    // This extra's key ends in "ID", while initData(Bundle) reads a key ending in
                    // "Id". The two are separate keys.
                    bundle.putInt("theParentColumnID", parentColumnId);

                    bundle.putString("columnName", column.getColumnName());
                    bundle.putBoolean("isFromSubscribe", true);

                    intent.putExtras(bundle);
                    //跳转到发现分类栏目详情
                    intent.setClass(context, NewsDiscoveryDetailActivity.class);
                    startActivity(intent);
                }
            });

            columnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // columnChanged is set as soon as the button is tapped, whatever the result.
                    // The button itself changes only after onSubscribeResult updates
                    // app.recommendColumns and redraws the list.
                    app.columnChanged = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    //订阅当前栏目
                    presenter.subscribeColumn(column, userId, userNickname, deviceId);
                }
            });

            // Unsubscribing sends the user id and device id but no nickname. The row switches back
            // to add through the same onSubscribeResult path.
            columnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.columnChanged = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    //取消订阅当前栏目
                    presenter.unsubscribeColumn(column, userId, deviceId);
                }
            });
            return convertView;
        }
    }
}
