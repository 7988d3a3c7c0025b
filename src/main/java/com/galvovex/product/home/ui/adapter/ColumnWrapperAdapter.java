/*
 * Wraps a news list adapter and puts extra header rows above its rows, chosen by the column's
 * style index. rebuildItems copies the source articles and moves up to the column's top count of
 * pictured items into a carousel list, leaving the rest in bottomItems. It then inserts ads into
 * both lists by their 1-based adOrder and counts the header rows in headerCount. getCount,
 * getItem, getItemViewType and getView shift positions by headerCount and hand the remaining rows
 * to the inner adapter, which is built over bottomItems. The setters only store data: rebuildItems
 * runs from the constructor and from notifyDataSetChanged, so new data shows only after that call.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.view.LiveComingViewStyle;
import com.galvovex.product.view.ThirdColumnStyle2;
import com.galvovex.product.view.ThirdColumnStyle3;
import com.galvovex.product.widget.NewHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ColumnWrapperAdapter extends BaseAdapter {

    Activity activity ;
    BaseAdapter innerAdapter;
    private ReaderApplication app;

    /**
     * Kept as given and copied at the start of every rebuild, so this class never adds to or
     * removes from it.
     */
    private ArrayList<HashMap<String, String>> sourceItems = null;
    private ArrayList<HashMap<String, String>> topItems = new ArrayList<HashMap<String, String>>();
    /**
     * Cleared and refilled on each rebuild, never reassigned, so the list object handed to the
     * inner adapter in the constructor stays the one that holds the rows.
     */
    private ArrayList<HashMap<String, String>> bottomItems = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> adItems;
    private ArrayList<Column> columnList = new ArrayList<Column>();
    private ArrayList<LiveNotivceModel> liveModels = new ArrayList<LiveNotivceModel>();
    private DynamicHeightImageView topImage;//顶部那张图片
    private View headerView;
    Column column;

    /**
     * Number of rows shown before the first inner-adapter row; only rebuildItems sets it.
     */
    int headerCount = 0;
    /**
     * Header types are numbered past the inner adapter's own types. With N inner types they are
     * header N, style2 N+1, style3 N+2, image N+3 and live N+4, so getViewTypeCount returns N+5
     * and every type stays below it. The fields are static, so each new instance overwrites them.
     */
    static int headerViewType ;
    static int style2ViewType;
    static int style3ViewType;
    static int imageViewType;
    static int liveViewType;


    public ColumnWrapperAdapter(Activity activity, ArrayList<HashMap<String, String>> items, Column column, NewsColumnListFragment fragment, ArrayList<HashMap<String, String>> adItems) {
        super();
        this.adItems = adItems;
        app = (ReaderApplication) activity.getApplication();
        this.sourceItems = items;
        this.activity = activity;
        this.column = column;
        // Runs before innerAdapter exists; it only fills the lists and headerCount, which the
        // inner adapter and the count methods read afterwards.
        rebuildItems();

        innerAdapter = new NewsListAdapter(activity, bottomItems, this.column.columnId, this.column.getColumnName(),column.getColumnTopNum(), this.column.columnId, column.getColumnStyleIndex(), column, fragment);
        headerViewType = innerAdapter.getViewTypeCount();
        style2ViewType = innerAdapter.getViewTypeCount() + 1;
        style3ViewType = innerAdapter.getViewTypeCount() + 2;
        imageViewType = innerAdapter.getViewTypeCount() + 3;
        liveViewType = innerAdapter.getViewTypeCount() + 4;

    }

    private void rebuildItems() {
        if (sourceItems == null) {
            return;
        }
        ArrayList<HashMap<String, String>> tmpList = new ArrayList<HashMap<String, String>>();
        tmpList.addAll(sourceItems);

        this.topItems.clear();
        this.bottomItems.clear();
        // The carousel takes at most the column's top count, capped by the number of articles: a
        // top count of 5 over 3 articles gives 3.
        int headCount = Math.min(tmpList.size(), this.column.getColumnTopNum());
        //把图文放到顶部轮播图
        Iterator<HashMap<String, String>> iterator  = tmpList.iterator();

        // The size check comes before next(), so scanning stops as soon as the carousel is full.
        // Items without a picture are skipped and stay in the bottom list. With a top count of 2
        // and articles [A without picture, B, C, D], top becomes [B, C] and bottom becomes [A, D].
        while(iterator.hasNext()){
            if (topItems.size() >= headCount) {
                break;
            }
            HashMap<String, String> item = iterator.next();
            String picUrl = pickPicUrl(item);
            if (!StringUtils.isBlank(picUrl)) {
                topItems.add(item);
                iterator.remove();
            }
        }

        bottomItems.addAll(tmpList);

        if(adItems != null){
            // Ads are keyed by adOrder, so when two ads of the same kind share an order, only the
            // later one in adItems is kept.
            Map<Integer, HashMap<String, String>> topADsMap = new HashMap<Integer, HashMap<String, String>>();
            Map<Integer, HashMap<String, String>> bottomADsMap = new HashMap<Integer, HashMap<String, String>>();
            for(HashMap<String, String> item: adItems){
                switch (com.galvovex.product.config.MapUtils.getInt(item, "type")){
                    case 1://顶部
                        topADsMap.put(com.galvovex.product.config.MapUtils.getInt(item, "adOrder"),item);
                        break;
                    case 2://底部
                        bottomADsMap.put(com.galvovex.product.config.MapUtils.getInt(item, "adOrder"),item);
                        break;
                    default:
                        break;
                }
            }

            //顶部广告按adOrder插入到top队列
            for (Map.Entry<Integer, HashMap<String, String>> entry : topADsMap.entrySet()){
                HashMap<String, String> ad = new HashMap<String, String>(entry.getValue()); // each rebuild marks the title once
                ad.put("articleType","8");
                ad.put("picSmall",ad.get("imgUrl"));
                ad.put("title",ad.get("title")+" [推广]");
                // adOrder is 1-based: an ad with order 1 inserted into [B, C] gives [ad, B, C]. An
                // order past the end, such as 5, appends the ad instead.
                if(com.galvovex.product.config.MapUtils.getInt(ad, "adOrder") > topItems.size()){
                    topItems.add(ad);
                }else{
                    topItems.add(com.galvovex.product.config.MapUtils.getInt(ad, "adOrder") - 1, ad);
                }
            }

            for (Map.Entry<Integer, HashMap<String, String>> entry : bottomADsMap.entrySet()){
                // These ad maps are edited in place rather than copied. The keys written are the
                // same on each rebuild, so repeated rebuilds leave them unchanged.
                HashMap<String, String> ad = entry.getValue();
                ad.put("articleType","8");
                ad.put("picSmall",ad.get("imgUrl"));
                if(com.galvovex.product.config.MapUtils.getInt(ad, "adOrder") > bottomItems.size()){
                    bottomItems.add(ad);
                }else{
                    bottomItems.add(com.galvovex.product.config.MapUtils.getInt(ad, "adOrder") - 1, ad);
                }
            }
        }

        // Counted in the same order that getItemViewType assigns header positions for each style.
        headerCount = 0;

        if (this.topItems.size() > 0) { //增加新闻图文新闻轮播图
            headerCount++;
        }

        //综合列表样式
        if (this.column.getColumnStyleIndex() == 227) {
            headerCount++;

        }

        //如果栏目样式为图集,增加顶部大图
        if (this.column.getColumnStyleIndex() == 216) {
            headerCount++;
        }

        // Style 205 always ends with two header rows. With carousel items, that row counts 1 and
        // the next check adds 1. Without them, this check adds 1 and the next adds another.
        if (this.column.getColumnStyleIndex() == 205 && headerCount == 0) {
            headerCount++;
        }
        if (this.column.getColumnStyleIndex() == 205) {
            headerCount++;
        }
        //显示直播列表
        if (this.column.getColumnStyleIndex() == 225) {//如果栏目是直播
            // The live row is counted only if liveModels is non-empty when the rebuild runs, so
            // setLiveModels needs a following notifyDataSetChanged.
            if(liveModels!=null&&liveModels.size()>0){//直播列表不为空
                headerCount++;
            }
        }

    }

    /**
     * Takes effect at the next rebuild, which notifyDataSetChanged performs.
     */
    public void setAdItems(ArrayList<HashMap<String, String>> adItems){
        this.adItems = adItems;
    }

    /**
     * Read directly by getItemViewType and getView, so no rebuild is needed, only a redraw.
     */
    public void setColumnList(ArrayList<Column> columns) {
        this.columnList = columns;
    }

    @Override
    public int getCount() {

        return innerAdapter.getCount() + headerCount;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no data item and return null.
        return position >= headerCount ? innerAdapter.getItem(position - headerCount) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The inner type is looked up only for positions inside bottomItems. Header positions
        // start at 0 and take their type from the style switch below.
        int currentItemViewType = 0;
        int pos = position - headerCount;
        if (pos >= 0 && bottomItems.size() > pos) {
            currentItemViewType = innerAdapter.getItemViewType(position - headerCount);
        }
        int columnStyle = this.column.getColumnStyleIndex();
        // Header order per style: 225 is carousel then live, 227 is carousel then the style2 grid,
        // 216 is the image then the carousel, 205 is carousel then the column grid, and any other
        // style is the carousel alone.
        switch (columnStyle) {

            case 225://直播栏目
                if (position == 0) {
                    if (topItems.size() > 0) {
                        currentItemViewType = headerViewType;
                    }else{
                        if(null!=liveModels&&liveModels.size()>0){
                            currentItemViewType = liveViewType;
                        }
                    }

                } else if (position == 1) {
                    if (topItems.size() > 0) {
                        if(null!=liveModels&&liveModels.size()>0){
                            currentItemViewType = liveViewType;
                        }
                    }
                }
                break;
            case 227://综合列表结构
                if (position == 0) {
                    if(topItems.size() > 0){
                        currentItemViewType = headerViewType;
                    }else{
                        currentItemViewType = style2ViewType;
                    }
                } else if (position == 1) {
                    if (topItems.size() > 0) {
                        currentItemViewType = style2ViewType;
                    }
                }
                break;
            case 216:
                if (position == 0) {
                    currentItemViewType = imageViewType;
                } else if (position == 1 && topItems.size() > 0) {
                    currentItemViewType = headerViewType;
                }
                break;
            case 205: {
                // Style 205 always shows a header view at position 0, even with no carousel items.
                if (position == 0) {
                    currentItemViewType = headerViewType;
                }

                if (position == 1) {
                    currentItemViewType = style2ViewType;
                    if (columnList != null) {
                        // Two or fewer columns use the style3 layout and more use style2; a null
                        // list keeps style2.
                        if (columnList.size() <= 2) {
                            currentItemViewType = style3ViewType;
                        } else {
                            currentItemViewType = style2ViewType;
                        }
                    }

                }
            }

                break;
            default:
                if (position == 0) {
                    if (this.topItems.size() > 0) {
                        currentItemViewType = headerViewType;
                    }
                }
                break;
        }

        return currentItemViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType == imageViewType) {
            // Built once and reused on later calls until notifyDataSetChanged clears it.
            if (topImage == null) {
                topImage = new DynamicHeightImageView(activity);
                topImage.setHeightRatio(0.4531);
                topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AppSettings setting = app.appSettings;
                // The pad icon is loaded when connState is off, or when it is on and the device is
                // on Wi-Fi; otherwise the default logo is shown.
                if (!setting.connState) {
                    Glide.with(activity).load(this.column.getPadIcon())
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo)
                            .into(topImage);
                } else {
                    if (setting.isWifi) {
                        Glide.with(activity).load(this.column.getPadIcon())
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo)
                                .into(topImage);
                    } else {
                        topImage.setImageResource(R.drawable.list_image_default_logo);
                    }
                }
            }
            return topImage;
        }  else if (viewType == headerViewType){
            // Built once from the current topItems and cached. notifyDataSetChanged clears it, so
            // the next call builds it again from the rebuilt list.
            if (headerView == null) {
                int topCount = topItems.size();
                NewHeaderView headerView =new NewHeaderView(activity, column.columnId, column.getColumnName(), this.column.columnId+"",topCount , column);
                headerView.setRatio(1.3333);
                headerView.setHeaderInfo(topItems);
                this.headerView = headerView;
            }

            return headerView;
        } else if (viewType == style2ViewType) {//综合列表样式
            // These header rows are created new on each call; convertView is not reused for them.
            return new ThirdColumnStyle2(activity, columnList);
        } else if (viewType == style3ViewType) {//综合列表样式
            return new ThirdColumnStyle3(activity, columnList);
        }  else if(viewType==liveViewType){//直播栏目
            return new LiveComingViewStyle(activity, liveModels);
        }else {

            // Inner positions are shifted down by the number of header rows.
            return innerAdapter.getView(position-headerCount, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Before innerAdapter is assigned, a single type is reported.
        return (innerAdapter != null ? innerAdapter.getViewTypeCount() + 5 : 1);
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are dropped and the lists rebuilt before super notifies, so the list asks for
        // counts and types against fresh data. The inner adapter is told last.
        topImage = null;
        headerView = null;
        rebuildItems();
        super.notifyDataSetChanged();
        innerAdapter.notifyDataSetChanged();
    }

    /**
     * Tries picMiddle, then picBig, then picSmall, each time moving on only when the previous
     * value is blank.
     */
    private String pickPicUrl(HashMap<String, String> article) {
        String pickedPicUrl = null;
        pickedPicUrl = article.get("picMiddle");
        if (StringUtils.isBlank(pickedPicUrl)) {
            pickedPicUrl = article.get("picBig");
        }
        if (StringUtils.isBlank(pickedPicUrl)) {
            pickedPicUrl = article.get("picSmall");
        }

        // An empty result becomes null, so callers test a single case.
        if (pickedPicUrl != null && pickedPicUrl.length() > 0) {
            return pickedPicUrl;
        } else {
            return null;
        }
    }

    public BaseAdapter getInnerAdapter() {
        return innerAdapter;
    }

    public void setLiveModels(ArrayList<LiveNotivceModel> liveModels) {
        this.liveModels = liveModels;
    }
}
