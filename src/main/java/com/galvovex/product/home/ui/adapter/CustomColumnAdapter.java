/*
 * Shows the selected ("above") columns in a grid and, in edit mode, lets the user remove a
 * non-fixed column, which moves it into the list shown by a companion under-adapter. The first
 * fixedCount positions are drawn greyed and never get the remove icon. A removal updates both
 * lists and both adapters, shifts the shared selected position, caches both lists under keys built
 * from the channel type and site id, then tells the listener that edit mode is on. setColumns,
 * setUnderAdapter and setGridView must all be called before any remove icon is tapped.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.view.DragGridView;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import java.util.ArrayList;

public class CustomColumnAdapter extends BaseAdapter {

    private GridView gridView;
    private Context context;
    private LayoutInflater inflater; // 视图容器
    private ArrayList<Column> aboveColumns = new ArrayList<Column>();
    public ArrayList<Column> underColumns ;

    /**
     * Static, so every instance reads the same flag; while it is true, rows at or past fixedCount
     * show the remove icon.
     */
    public static boolean editMode = false;
    private OnColumnChangeListener listener;
    private int fixedCount;

    private int channelType;

    /**
     * Static and shared like editMode; getView highlights the row at this index and resets it to 0
     * when it falls outside 0..getCount()-1.
     */
    public static int selectedPosition;//选中的position


    protected String logTag = "CustomAboveColumnAdapter";

    public CustomUnderColumnAdapter underAdapter;

    ReaderApplication application;

    public CustomColumnAdapter(Context context,int channelType, OnColumnChangeListener onColumnChangeListener,int fixedCount) {
        this.context = context;
        this.channelType = channelType;
        inflater = LayoutInflater.from(context);
        listener = onColumnChangeListener;
        application = (ReaderApplication) this.context.getApplicationContext();
        this.fixedCount = fixedCount;
    }

    public interface OnColumnChangeListener {
        public void onEditModeChanged(boolean isEditMode);
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return aboveColumns == null ? 0 : aboveColumns.size();
    }

    @Override
    public Object getItem(int position) {
        return aboveColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 动态刷新数据
     */
    public void refresh(int selectedPosition) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no text, color or
        // listener carries over from an earlier row.
        convertView =  inflater.inflate(R.layout.custom_gridview_item, parent, false);
        final TextView item_text = (TextView) convertView.findViewById(R.id.custom_item_text);
        ImageView item_image = (ImageView) convertView.findViewById(R.id.custom_item_image);

        // For fixed rows this color is overwritten further down, so a fixed row never shows the
        // theme highlight.
        if (selectedPosition == position) {
            String str=item_text.getText().toString();
            item_text.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else if(application.isNight){
            item_text.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            item_text.setTextColor(context.getResources().getColor(R.color.text_color_333));
        }
        // The reset runs after this row's color has been chosen, so it affects only rows drawn
        // later; e.g. with 5 columns and selectedPosition 7 it becomes 0.
        if (selectedPosition>(getCount()-1)||selectedPosition<0){
            selectedPosition=0;
        }

        item_text.setText(aboveColumns.get(position).getColumnName());
        if(position<fixedCount&&!TextUtils.isEmpty(aboveColumns.get(position).getColumnName())){
            if(application.isNight){
                item_text.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                item_text.setTextColor(context.getResources().getColor(R.color.text_color_999));
            }
            item_text.setBackgroundResource(R.color.cardBgColor);
        }

        if(editMode && position>=fixedCount){
            item_image.setVisibility(View.VISIBLE);
            // Every row drawn sets this static flag, so it keeps the value from the last row
            // bound.
            DragGridView.isDragging = true;
            item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The column goes into underColumns only if no entry there has the same name;
                    // with a duplicate name it is just dropped from the above list.
                    boolean isRepeat = false;
                    Column channel = aboveColumns.get(position);
                    for (Column column:underColumns){
                        if (column.getColumnName().equals(channel.getColumnName())){
                            isRepeat = true;
                        }
                    }
                    if (!isRepeat)
                        underColumns.add(channel);

                    Log.i(logTag, "underColumns.size()===" + underColumns.size());
                    for (int i = 0; i < underColumns.size(); i++)
                        Log.i(logTag, "i==" + i + ",==" + underColumns.get(i).toString());

                    // Keeps the highlight on the same column: selected 3 and removing 1 gives 2;
                    // removing 0 while 0 is selected gives -1, which getView then resets to 0.
                    if(selectedPosition>-1 && selectedPosition>=position){
                        selectedPosition --;
                    }
                    underAdapter.setColumns(underColumns);
                    underAdapter.notifyDataSetChanged();
                    // position is the one captured at bind time; the notifyDataSetChanged that
                    // follows rebinds every row so the remaining listeners capture the shifted
                    // positions.
                    aboveColumns.remove(position);
                    gridView.setSelection(underAdapter.getCount() - 1);
                    notifyDataSetChanged();

                    // Both lists are copied into new ColumnsResponse objects, so the cache holds
                    // the columns as they stand after this removal.
                    ColumnsResponse response1 = new ColumnsResponse();
                    response1.columns = new ArrayList<>();
                    response1.columns.addAll(aboveColumns);

                    ColumnsResponse response2 = new ColumnsResponse();
                    response2.columns = new ArrayList<>();
                    response2.columns.addAll(underColumns);

                    for (Column column : aboveColumns) {
                        Log.i(logTag,logTag + "AAAA-0:" + column.getColumnName());
                    }

                    for (Column column : underColumns) {
                        Log.i(logTag,logTag + "AAAA-1:" + column.getColumnName());
                    }

                    String siteId = ReaderApplication.siteId + "";
                    // Keys join the channel type and site id, e.g. channel 1 on site 3 gives
                    // "cache_selected_columns_1_siteID_3".
                    ConfigLoader.getInstance().cacheManager.put("cache_selected_columns_" + channelType+"_siteID_"+siteId, response1);
                    ConfigLoader.getInstance().cacheManager.put("cache_unselected_columns_"+ channelType+"_siteID_"+siteId, response2);

                    listener.onEditModeChanged(true);

                }
            });



        }else{
            item_image.setVisibility(View.GONE);
            DragGridView.isDragging = false;
        }


        return convertView;
    }

    public void setColumns(ArrayList<Column> aboveColumns, ArrayList<Column> underColumns) {
        this.aboveColumns = aboveColumns;
        this.underColumns = underColumns;
    }

    public void setUnderAdapter(CustomUnderColumnAdapter underAdapter) {
        this.underAdapter = underAdapter;
    }

}
