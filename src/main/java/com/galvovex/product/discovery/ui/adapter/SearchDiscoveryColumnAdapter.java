/*
 * Binds a list of Column objects to rows that show a name, a description, a logo, and an add or
 * cancel button. Which button shows depends on whether ReaderApplication.recommendColumns already
 * contains the column. A button click sets app.subscriptionsReloadNeeded and forwards the column
 * and the stored user fields to one of two listeners, chosen by isSearchMode. A row click opens
 * NewsDiscoveryDetailActivity for that column. Click handlers read the mode, listener and user
 * fields at click time.
 */
package com.galvovex.product.discovery.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.NewsSubscribePresenterIml;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.discovery.loader.NewsDiscoveryPresenter;

import java.util.ArrayList;

/**
 * 功能：推荐的栏目列表和发现搜索模块的栏目列表
 */
public class SearchDiscoveryColumnAdapter extends BaseAdapter {
    private String logTag = SearchDiscoveryColumnAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<Column> columns;
    private ReaderApplication app = null;
    /**
     * These defaults are sent until setSubscriber is called.
     */
    private String userId = "-1";
    private String userName = "";
    private String deviceId = "";

    private NewsDiscoveryPresenter subscribeListener;
    private NewsSubscribePresenterIml searchListener;
    private boolean isSearchMode;//是否是搜索模式

    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException; it
     * is also used to inflate rows, load images and start the detail screen.
     */
    public SearchDiscoveryColumnAdapter(
            ReaderApplication app,
            Context context, ArrayList<Column> columns) {
        this.app = app;
        Activity activity = (Activity) context;

        this.context = context;
        this.columns = columns;
    }


    @Override
    public int getCount() {

        // A null list counts as empty.
        return columns == null ? 0
                : columns.size();
    }

    @Override
    public Object getItem(int position) {

        // Assumes columns is non-null and position is in range; otherwise this throws.
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * A new row is inflated on every call, so each row gets fresh listeners bound to this
     * position's column.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        view = View.inflate(context, R.layout.searchcolumn_listitem, null);
        //左侧栏目名
        final TextView columnNameTxtView = view.findViewById(R.id.searchcolumn_item_columnname);
        //左侧栏目logo
        final ImageView columnLogoImgView = view
                .findViewById(R.id.searchcolumn_item_image);
        final TextView columnDescribeTxtView = view.findViewById(R.id.searchcolumn_item_info);
        //右侧添加按钮
        final ImageView addImgView = view
                .findViewById(R.id.searchcolumn_right_add);
        //右侧取消按钮
        final ImageView deleteImgView = view
                .findViewById(R.id.searchcolumn_right_cancel);

        final Column column = columns.get(position);
        if (column != null) {
            String columnName = column.getColumnName();
            String columnDescribe = column.getDescription();
            // A blank name or description leaves the text view's layout default in place.
            if (!StringUtils.isBlank(columnName)) {
                columnNameTxtView.setText(columnName);
            }

            if (!StringUtils.isBlank(columnDescribe)) {
                columnDescribeTxtView.setText(columnDescribe);

            }

            String coverImgURL = column.getColumnImage();
            // On Wi-Fi the logo is loaded with Glide, and on another connection only the nflogo
            // image is set. With no connection Glide is still asked to load it, which with
            // DiskCacheStrategy.ALL can be served from the disk cache.
            if (app.appSettings.connState) {
                if (app.appSettings.isWifi) {
                    Glide.with(context).load(coverImgURL)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(columnLogoImgView);
                } else {
                    columnLogoImgView.setImageResource(R.drawable.nflogo);
                }

            } else {

                Glide.with(context).load(coverImgURL)
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(columnLogoImgView);

            }
            //推荐栏目中已包含该栏目时显示取消按钮，否则显示添加按钮
            if (app.recommendColumns != null
                    && app.recommendColumns.size() > 0
                    && app.recommendColumns.contains(column)) {     //推荐栏目中包含当前栏目
                addImgView.setVisibility(View.GONE);
                deleteImgView.setVisibility(View.VISIBLE);
            } else {
                addImgView.setVisibility(View.VISIBLE);
                deleteImgView.setVisibility(View.GONE);

            }

            //==================添加逻辑
            addImgView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The flag is raised before the listener call, so it stays set even if that
                    // call throws.
                    app.subscriptionsReloadNeeded = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:"+position+",columnId:"+columnId+",columnName:"+columnName);
                    // Only the listener for the current mode is called, so the matching setter
                    // must run before any click. Adding passes userName.
                    if(isSearchMode){
                        //搜索结果中订阅
                        searchListener.subscribeColumn(column,userId,userName,deviceId);
                    }else {
                        //推荐列表中订阅
                        subscribeListener.addTopicSubscription(column,userId,userName,deviceId);
                    }
                }
            });

            //==================取消逻辑
            deleteImgView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    app.subscriptionsReloadNeeded = true;

                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:"+position+",columnId:"+columnId+",columnName:"+columnName);
                    // Cancelling passes userId and deviceId but not userName.
                    if(isSearchMode){
                        //搜索结果中取消订阅
                        searchListener.unsubscribeColumn(column,userId,deviceId);
                    }else {
                        //推荐列表中取消订阅
                        subscribeListener.cancelTopicSubscription(column,userId,deviceId);
                    }
                }
            });
        }
        //==================栏目内容列表的事件
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Rows bound to a null column still get this listener, so the check keeps a click
                // from dereferencing null.
                if (column == null) return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail screen receives the id as a string under thisAttID, the column
                // itself, its name, and isFromSubscribe set to true.
                bundle.putString("thisAttID",
                        column.getColumnId() + "");
                bundle.putSerializable("column", column);
                bundle.putString("columnName", column.getColumnName());
                bundle.putBoolean("isFromSubscribe", true);
                intent.putExtras(bundle);
                intent.setClass(context, NewsDiscoveryDetailActivity.class);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 设置是否为搜索模式
     * @param b 是否为搜索模式
     */
    public void setSearchMode(boolean b) {
        this.isSearchMode = b;
    }

    public void setSubscribeListener(NewsDiscoveryPresenter subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    public void setSearchListener(NewsSubscribePresenterIml searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * 设置订阅用户
     * @param userId 用户id
     * @param userName  用户昵称
     * @param deviceId 设备id
     */
    public void setSubscriber(String userId,String userName,String deviceId){
        // Click handlers read these fields when clicked, so a later call also changes what rows
        // already built will send.
        this.userId = userId;
        this.userName = userName;
        this.deviceId = deviceId;
    }

    public void setColumns(ArrayList<Column> columnList) {
        // Only the reference changes; the list shows the new data once notifyDataSetChanged is
        // called.
        this.columns = columnList;
    }
}
