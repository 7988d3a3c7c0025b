/*
 * Searches discovery columns under a parent column and lets the user subscribe to results or
 * cancel a subscription. initData(Bundle) reads the parent id, and initData() reads the user's
 * uid, nickname and device id. initPresenter registers this activity as the presenter's search
 * view and subscribe callback, and hooks the keyboard's search action. Both the search button and
 * the keyboard action show the loading mask and call loadNews with the keyword and parent id.
 * showSearchColumns hides the mask and fills the result list. Subscribe actions go from the
 * adapter to the presenter and come back through onSubscribeResult, which updates the shared
 * recommendation list.
 */
package com.galvovex.product.discovery.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.discovery.loader.NewsDiscoveryPresenter;
import com.galvovex.product.discovery.ui.adapter.SearchDiscoveryColumnAdapter;
import com.galvovex.product.discovery.view.ColumnSearchView;
import com.galvovex.product.discovery.view.DiscoveryScrollCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchDiscoveryColumnActivity extends BaseActivity implements DiscoveryScrollCallback,ColumnSearchView {

    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews lvSearchResult;
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceEditText etKeyWord;
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView imgClearBtn;
    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView ImgSearchBtn;

    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;//搜索无结果
    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;//搜索加载中

    private SearchDiscoveryColumnAdapter searchAdapter;

    private NewsDiscoveryPresenter searchPresenter;
    private String tag = "SearchSubscribeColumnActivity";

    private String keyword;

    /**
     * Stays 0 with no extras, and becomes -1 when extras exist without "theParentColumnId".
     */
    private int parentColumnId;

    /**
     * These defaults remain when there is no account or member, and they are what the result
     * adapter receives.
     */
    private String uid = "0";
    private String nickname = "";
    private String deviceId = "";

    @OnClick({R.id.bt_searchcolumn_clearbt, R.id.bt_searchcolumn_searchbt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_searchcolumn_clearbt:
                // Clearing only empties the text field, so the last results stay on screen.
                etKeyWord.setText(null);
                break;
            case R.id.bt_searchcolumn_searchbt:
                keyword = etKeyWord.getText().toString();
                // The text from getText().toString() is not null here, so this test rejects empty
                // input. An empty keyword gets a short prompt toast and sends no request.
                if (keyword != null && keyword.length() > 0) {
                    // The mask shown here is hidden again only in showSearchColumns.
                    llSearchLoading.setVisibility(View.VISIBLE);
                    searchPresenter.loadNews(keyword,parentColumnId);
                } else {
                    Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        //获取用户信息
        Account accountBean = getAccount();
        if(accountBean != null){
            Account.MemberEntity memberEntity = accountBean.getMember();
            if(memberEntity != null){
                uid = memberEntity.getUid();
                nickname = memberEntity.getNickname();
            }
        }

        deviceId = AppUtils.getUserOtherId(context);
    }

    @Override
    protected void initPresenter() {
        searchPresenter = new NewsDiscoveryPresenter(context, this.readerApp);
        searchPresenter.setSearchView(this);
        searchPresenter.setSubscribeCallback(this);
        // Repeats the search button's logic for the keyboard's search key. Returning true consumes
        // that action, and every other action returns false so the default handling still runs.
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        keyword = etKeyWord.getText().toString();
                        if (keyword != null && keyword.length() > 0) {
                            llSearchLoading.setVisibility(View.VISIBLE);
                            searchPresenter.loadNews(keyword,parentColumnId);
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
    public void showSearchColumns(ArrayList<Column> listShowColumns) {
        // The keyboard is hidden through the focused view's window token, so this is skipped when
        // nothing has focus.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        llSearchLoading.setVisibility(View.GONE);
        if (listShowColumns != null && listShowColumns.size() > 0) {
            // The adapter is made once and then reused. Later searches swap in the new columns,
            // set the listener and subscriber identity again, and notify the list.
            if (searchAdapter == null) {
                searchAdapter = new SearchDiscoveryColumnAdapter(readerApp, context, listShowColumns);
                searchAdapter.setSubscribeListener(searchPresenter);
                searchAdapter.setSubscriber(uid,nickname,deviceId);
                lvSearchResult.setAdapter(searchAdapter);
            } else {
                searchAdapter.setColumns(listShowColumns);
                searchAdapter.setSubscribeListener(searchPresenter);
                searchAdapter.setSubscriber(uid,nickname,deviceId);
                searchAdapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
            lvSearchResult.setVisibility(View.VISIBLE);
        } else {
            // On an empty result the earlier list is hidden and the no-result view shown.
            llSearchNoResult.setVisibility(View.VISIBLE);
            lvSearchResult.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleText() {
        return "搜索";
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initData(Bundle extras) {
        if(extras != null){
            // The default -1 applies only when extras exist but lack the key.
            parentColumnId = extras.getInt("theParentColumnId", -1);
        }

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_column;
    }

    @Override
    public void onSubscribeResult(String subscribeType, Column tempColumn, HashMap<String, String> resultMap) {
        // A null or empty map shows a request-failed toast. A non-empty map without a "success"
        // key shows nothing.
        if(resultMap != null && resultMap.size() > 0){
            if(resultMap.containsKey("success")){
                String success = resultMap.get("success");
                // Only the exact string "true" counts as success, so "TRUE" or "1" take the
                // failure branch.
                if(!StringUtils.isBlank(success)
                        && "true".equals(success)){
                    // subscribeType is compared with "Add" and "Cancle" exactly as spelled, so any
                    // other value shows no toast.
                    if("Add".equals(subscribeType)){
                        ToastUtil.showShortToast(context,"订阅成功");
                        Log.i(tag, "onPostExecute: tempColumn:" + tempColumn);
                        // Adds the column to the shared list the discovery fragment also uses,
                        // then redraws the results. This relies on searchAdapter already existing
                        // from an earlier non-empty search.
                        readerApp.recommendColumns.add(tempColumn);

                        searchAdapter.notifyDataSetChanged();
                    }else if("Cancle".equals(subscribeType)){
                        ToastUtil.showShortToast(context,"取消订阅成功");
                        Log.i(tag, "onPostExecute: tempColumn:" + tempColumn);
                        // List.remove(Object) drops only the first element equal to tempColumn
                        // under Column.equals.
                        readerApp.recommendColumns.remove(tempColumn);
                        searchAdapter.notifyDataSetChanged();
                    }
                }//订阅失败
                else{
                    if("Add".equals(subscribeType)){
                        ToastUtil.showShortToast(context,"订阅失败，请重试");
                    }else if("Cancle".equals(subscribeType)){
                        ToastUtil.showShortToast(context,"取消订阅失败，请重试");
                    }
                }
            }
        }else{
            ToastUtil.showShortToast(context, "请求失败");
        }
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown as short toasts.
        ToastUtil.showShortToast(context,message);
    }
}
