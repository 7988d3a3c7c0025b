/*
 * Binds a list of collected items, each a string map, to list rows, filling the title, a relative
 * publish time and an answered flag according to the list type given at construction. getView
 * reuses row views through a holder kept in the view tag, and the holder looks up each child view
 * once and then keeps it. Each bind also sets a click listener that, for list types "8" and "9",
 * opens the news detail screen with the item's "fileId" as the news id. updateItems swaps the
 * backing list but does not notify, so the caller must call notifyDataSetChanged itself.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectAdapter2 extends BaseAdapter {

    private Activity activity;
    /**
     * Backing rows, read by key ("title", "publishtime", "isAnswered", "fileId"); getCount and
     * getView index into it directly, so it must not be null.
     */
    private List<HashMap<String, String>> items = null;
    /**
     * Decides which fields a row fills and whether a tap navigates; it is compared against the
     * strings "5", "6", "8" and "9".
     */
    private String listType ;
    /**
     * Handed on, as a string, in the Column passed to the detail screen.
     */
    private int columnStyle;

    private SharedPreferences fontPrefs;

    private String logTag = "CollectAdapterV2";

    /**
     * 上下文，传自activity
     * @param activity
     * @param items
     * 列表数据
     * @param listType  类型
     * @param columnStyle 栏目样式
     */
    public CollectAdapter2(Activity activity,List<HashMap<String,String>> items ,String listType,int columnStyle) {

        this.activity = activity;
        this.activity.getApplicationContext();
        this.items = items;
        this.listType = listType;
        this.columnStyle=columnStyle;
        fontPrefs = activity.getSharedPreferences("fontSytleMsg", Activity.MODE_PRIVATE);
        int savetEditorsizeSytle = fontPrefs.getInt("fontSytle", 0);
        ReaderApplication application = (ReaderApplication) activity.getApplication();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int listSize =  items.size();

        final HashMap<String,String> item =   items.get(position);
        Log.i(logTag, "收藏中位置为"+position+"的map==="+item);

        CollectViewHolder dvh = null;
        // A view is inflated only when none is offered for recycling; otherwise the holder stored
        // in the tag on first inflation is reused.
        if(convertView==null){
            convertView =  activity.getLayoutInflater().inflate(R.layout.adapter_item_collect, parent, false);
            dvh = new CollectViewHolder(convertView);
            convertView.setTag(dvh);
        }else{
            dvh = (CollectViewHolder)convertView.getTag();
        }
        TextView titleView = dvh.getTitleView();
        TextView timeView = dvh.getTimeView();
        TextView flagView = dvh.getFlagView();
        /**根据需要展开，加载不同的显示字段和布局**/
        if(!StringUtils.isBlank(listType) && listType.equals("5")){

            String title = MapUtils.getString(item, "title");
            // A blank formatted time is shown as empty text rather than left from a recycled row.
            String publishTime = DateUtils.formatRelativeTime(MapUtils.getString(item, "publishtime"));

            if(titleView!=null){
                titleView.setText(StringUtils.isBlank(title) ? "" : title);
            }
            if(timeView!=null){
                timeView.setText(StringUtils.isBlank(publishTime) ? "" : publishTime);
            }
            flagView.setVisibility(View.INVISIBLE);

        }else if(!StringUtils.isBlank(listType) && listType.equals("6")){



            String title = MapUtils.getString(item, "title");
            String publishTime = DateUtils.formatRelativeTime(MapUtils.getString(item, "publishtime"));
            String isAnswered = MapUtils.getString(item, "isAnswered");
            if(titleView!=null){
                titleView.setText(StringUtils.isBlank(title) ? "" : title);
            }
            if(timeView!=null){
                timeView.setText(StringUtils.isBlank(publishTime) ? "" : publishTime);
            }
            // The flag appears only when isAnswered is exactly the literal "已回答"; any other value,
            // including a missing key, hides it with INVISIBLE.
            if(flagView!=null && "已回答".equals(isAnswered)){
                flagView.setText(isAnswered);
                flagView.setVisibility(View.VISIBLE);
                flagView.setTextColor(activity.getResources().getColor(R.color.gray));
                flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
            }
            else{
                flagView.setVisibility(View.INVISIBLE);
            }

        }else if(!StringUtils.isBlank(listType) && listType.equals("9")){
            String title = MapUtils.getString(item, "title");
            String publishTime = DateUtils.formatRelativeTime(MapUtils.getString(item, "publishtime"));
            String isAnswered = MapUtils.getString(item, "isAnswered");
            if(titleView!=null){
                titleView.setText(StringUtils.isBlank(title) ? "" : title);
            }
            if(timeView!=null){
                timeView.setText(StringUtils.isBlank(publishTime) ? "" : publishTime);
            }
            if(flagView!=null && "已回答".equals(isAnswered)){
                flagView.setText(isAnswered);
                flagView.setVisibility(View.VISIBLE);
                flagView.setTextColor(activity.getResources().getColor(R.color.gray));
                flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
            }
            else{
                // Type "9" hides the flag with GONE instead, so the row closes up the flag's
                // space.
                flagView.setVisibility(View.GONE);
            }

        }
        /**给列表加载监听事件**/
        Log.d(logTag,item.toString());
        // The listener is set again on every bind because the captured item changes when a row
        // view is recycled for another position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String articleType = MapUtils.getString(item, "articleType");

                // Only types "8" and "9" navigate; a tap on any other type does nothing.
                if("8".equals(listType) ||"9".equals(listType) ){
                    int theNewsID = MapUtils.getInt(item, "fileId");
                    //get a column
                    Column column = new Column();
                    // The int style is appended to an empty string to turn it into the string the
                    // Column setter takes.
                    column.setColumnStyle(columnStyle + "");

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("column", column);
                    // The list size is read at tap time, so it reflects any list set through
                    // updateItems.
                    bundle.putInt("totalCounter", items.size());
                    bundle.putInt("theNewsID", theNewsID);
                    bundle.putInt("countPraise", 0);
                    bundle.putString("thisParentColumnName", "");
                    bundle.putString("fullNodeName", "");
                    // The same "fileId" value goes out under both "theNewsID" and "news_id".
                    bundle.putInt("news_id", theNewsID);
                    intent.putExtras(bundle);
                    intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                    activity.startActivity(intent);

                }
            }
        });

        return convertView;
    }

    /**
     * Holds one row's three TextViews; each getter calls findViewById on its first use and returns
     * the stored view after that.
     */
    private class CollectViewHolder{
        private View itemView = null;
        private TextView titleView = null;
        private TextView timeView = null;
        private TextView flagView = null;
        public CollectViewHolder(View itemView){
            this.itemView = itemView;
        }

        public TextView getFlagView(){
            if(null == flagView){
                flagView = (TextView)itemView.findViewById(R.id.collect_adapter_flag);
            }
            return flagView;
        }

        public TextView getTimeView(){
            if(null == timeView){
                timeView = (TextView)itemView.findViewById(R.id.collect_adapter_time);
            }
            return timeView;
        }

        public TextView getTitleView(){
            if(null == titleView){
                titleView = (TextView)itemView.findViewById(R.id.collect_adapter_item_title);
            }
            return titleView;
        }
    }

    /**
     * The adapter stores the given list itself, so later changes the caller makes to it appear on
     * the next redraw.
     */
    public void updateItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }
}
