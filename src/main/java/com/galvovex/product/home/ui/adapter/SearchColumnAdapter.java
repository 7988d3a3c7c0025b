/*
 * Fills a ListView with columns. Each row shows a name, a description, an icon, and either an add
 * or a cancel button, chosen by whether the column is already in the application's
 * recommendColumns list. Add and cancel both set the application's reload flag and pass the
 * column, with the source values stored by setFilter, to the subscribe presenter. Tapping the row
 * itself opens HomeColumnNewsListActivity for that column. setListener must be called before any
 * add or cancel tap, because listener is used without a null check.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.NewsSubscribePresenterIml;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.home.ui.HomeColumnNewsListActivity;

import java.util.ArrayList;

public class SearchColumnAdapter extends BaseAdapter {

    private String tag = "SearchColumnAdapter";
    private ReaderApplication app = null;

    private ArrayList<Column> columns;
    private NewsSubscribePresenterIml listener;
    private Context context;


    //default is -1
    private String sourceId = "-1";

    /**
     * sourceName and sourceExtra start empty and, like sourceId, change only through setFilter.
     * They are passed unchanged to the presenter calls.
     */
    private String sourceName="";
    private String sourceExtra="";

    /**
     * The list is stored as given, so later changes the caller makes to it appear once the list
     * view is refreshed.
     */
    public SearchColumnAdapter(ReaderApplication app,Context context,  ArrayList<Column> columns) {
        super();
        this.app = app;
        Activity activity = (Activity) context;
        this.context = context;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // A null list, whether from the constructor or from setColumns, shows as an empty list.
        if (columns== null)
        {
            return 0;
        }
        return columns.size();
    }

    @Override
    public Object getItem(int i) {
        // Neither getItem nor getView checks bounds, so positions must stay below getCount.
        return columns.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored. As a result, no row
        // carries listeners or button visibility left over from another column.
        View convertViewUser =  View.inflate(context,R.layout.searchcolumn_listitem,null);
        TextView columnName=(TextView) convertViewUser.findViewById(R.id.searchcolumn_item_columnname);
        ImageView columnimage = (ImageView) convertViewUser.findViewById(R.id.searchcolumn_item_image);
        TextView columnInfo = (TextView) convertViewUser.findViewById(R.id.searchcolumn_item_info);
        ImageView right_add=(ImageView) convertViewUser.findViewById(R.id.searchcolumn_right_add);
        ImageView right_cancel=(ImageView) convertViewUser.findViewById(R.id.searchcolumn_right_cancel);

        final Column column = columns.get(position);
        if (column != null) {
            String colimage = null;
            String columnname=column.getColumnName();
            String columninfo=column.getDescription();
            // A blank name or description leaves the layout's default text in place.
            if (!StringUtils.isBlank(columnname)) {
                columnName.setText(columnname);
            }
            if (!StringUtils.isBlank(columninfo)) {
                columnInfo.setText(columninfo);
            }
            // The pad icon is preferred, and the phone icon is used when the pad icon is blank.
            // For example, a blank pad icon with a phone icon of "a.png" loads "a.png".
            colimage = column.getPadIcon();
            if (StringUtils.isBlank(colimage))
            {
                colimage = column.getPhoneIcon();
            }

            AppSettings settings = app.appSettings;

            // The image loads whenever connState is false. When it is true, Wi-Fi (isWifi)
            // chooses between loading and showing the static nflogo drawable.
            if (settings.connState)
            {
                if (settings.isWifi)
                {
                    Glide.with(context).load(colimage)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(columnimage);
                }else
                {
                    columnimage.setImageResource(R.drawable.nflogo);
                }
            }else
            {
                Glide.with(context).load(colimage)
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(columnimage);
            }

            //监听
            ArrayList<Column> recommendColumns = app.recommendColumns;
            // Membership uses List.contains, so it depends on how Column defines equals. A null or
            // empty recommend list shows the add button, just as a column missing from the list
            // does.
            if (recommendColumns != null && recommendColumns.size() > 0  && app.recommendColumns.contains(column)) {
                right_add.setVisibility(View.GONE);
                right_cancel.setVisibility(View.VISIBLE);
            } else {
                right_add.setVisibility(View.VISIBLE);
                right_cancel.setVisibility(View.GONE);
            }

            right_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // subscriptionsReloadNeeded is set on both add and cancel, before the presenter is called.
                    app.subscriptionsReloadNeeded = true;

                    final int columnId = column.getColumnId();
                    final String columnName = column.getColumnName();

                    Log.i(tag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);

                    listener.subscribeColumn(column,sourceId,sourceName,sourceExtra);
                }
            });
            right_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    app.subscriptionsReloadNeeded = true;

                    final int columnId = column.getColumnId();
                    final String columnName = column.getColumnName();

                    Log.i(tag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);

                    // Unsubscribing passes sourceId and sourceExtra but not sourceName.
                    listener.unsubscribeColumn(column,sourceId,sourceExtra);
                }
            });
        }

        // The row tap is set even when the column is null. It sends the column as a Serializable
        // and also as separate id and name strings, with isFromSubscribe set to true.
        convertViewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The int id is turned into a string by appending "", so 42 becomes "42".
                bundle.putString("thisAttID", column.getColumnId() + "");
                bundle.putSerializable("column",column);
                bundle.putString("columnName", column.getColumnName());
                bundle.putBoolean("isFromSubscribe",true);
                intent.putExtras(bundle);
                intent.setClass(context,HomeColumnNewsListActivity.class);
                context.startActivity(intent);
            }
        });

        return convertViewUser;
    }

    public void setListener(NewsSubscribePresenterIml listener) {
        this.listener = listener;
    }

    /**
     * The values are only stored. Every row's add or cancel handler reads these fields at click
     * time, so a new filter applies to the next tap without rebinding.
     */
    public void setFilter(String sourceId,String sourceName,String sourceExtra){
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceExtra = sourceExtra;
    }

    /**
     * Only the reference is replaced and no notification is sent. The caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }
}
