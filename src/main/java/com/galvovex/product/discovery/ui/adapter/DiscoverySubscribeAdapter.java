/*
 * Binds each entry of app.recommendColumns into a row with a logo, the column name and a nested
 * list of that column's articles, looked up by column id in subItemsMap. Tapping the header or the
 * "more" view opens the column's own screen. Tapping an article goes through dispatchItemClick,
 * which turns its articleType into an itemType code and picks the matching column by the last "~"
 * segment of colName. It then calls one of the open* methods. Those methods read the fields
 * column, currentList and fullNodeName, which dispatchItemClick and getView overwrite. setSubItems
 * must run before rows are bound, or the nested lists get no adapter.
 */
package com.galvovex.product.discovery.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.adapter.NewsListAdapter3;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoverySubscribeAdapter extends BaseAdapter {
    private Context context = null;
    private Activity activity = null;
    /**
     * Routing code chosen by dispatchItemClick on each article click; the value is kept after the
     * click.
     */
    public int itemType;
    private ReaderApplication app;
    private int parentColumnId = 0;
    private String logTag = "MyDiscoveryItemAdapter";

    private String fullNodeName;

    /**
     * Articles for each column, keyed by column id. Rows whose id has no entry show an empty
     * nested list.
     */
    HashMap<Integer, ArrayList<HashMap<String, String>>> subItemsMap = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    private HashMap<String, String> currentMap = new HashMap<String, String>();
    /**
     * Articles of the nested list last clicked, set in dispatchItemClick. openNewsDetail reads its
     * size, so it must be set before that method runs.
     */
    private ArrayList<HashMap<String, String>> currentList = new ArrayList<>(); //选中的单元对应的列表

    /**
     * Starts as the column passed to the constructor and is replaced whenever a clicked article's
     * colName matches a recommended column. If nothing matches, it keeps the last match.
     */
    private Column column;

    public DiscoverySubscribeAdapter(Context context, ReaderApplication app, int parentColumnId, Column column) {
        this.context = context;
        this.activity = (Activity) context;
        this.app = app;
        this.parentColumnId = parentColumnId;
        this.column = column;
    }

    public void setSubItems(HashMap<Integer, ArrayList<HashMap<String, String>>> subItemMap){
        this.subItemsMap = subItemMap;
    }

    @Override
    public int getCount() {
        // A null column list counts as zero rows.
        return app.recommendColumns == null ? 0 : app.recommendColumns.size();
    }

    @Override
    public Object getItem(int position) {
        return app.recommendColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = View.inflate(context, R.layout.subscribelist_item,null);

        RelativeLayout columnLayout = (RelativeLayout) view.findViewById(R.id.subscribelist_item_column);
        NewUIRoundImageView image = (NewUIRoundImageView) view.findViewById(R.id.subscribelist_item_image);
        TextView text = (TextView) view.findViewById(R.id.subscribelist_item_text);
        View more = view.findViewById(R.id.subscribelist_item_more);

        LinearLayoutForListView itemsList = (LinearLayoutForListView) view.findViewById(R.id.subscribelist_item_LV);

        final Column subscribeColumn = app.recommendColumns.get(position);
        if(subscribeColumn != null) {
            final int columnId = subscribeColumn.getColumnId();
            String columnName = subscribeColumn.getColumnName();
            // This field is overwritten on each bind and again on each item click, so item-click
            // reporting uses the node name of the clicked row. A blank value falls back to the column name.
            fullNodeName = subscribeColumn.getFullNodeName();
            if(StringUtils.isBlank(fullNodeName)){
                fullNodeName = columnName;
            }

            text.setText(columnName);

            // The phone icon is preferred, and the pad icon is used when the phone icon is blank.
            String logo = subscribeColumn.getPhoneIcon();
            if(StringUtils.isBlank(logo)){
                logo = subscribeColumn.getPadIcon();
            }
            // Connected and on Wi-Fi: the logo is loaded with Glide. Connected but not on Wi-Fi:
            // only the placeholder image is shown.
            if (app.appSettings.connState) {
                if (app.appSettings.isWifi) {
                    Glide.with(context).load(logo).asBitmap()
                            .fitCenter()
                            .placeholder(R.drawable.discovery_listview_header)
                            .into(image);
                } else {
                    image.setImageResource(R.drawable.discovery_listview_header);
                }
            } else {
                // With no connection the Glide load is still started, with the same placeholder.
                Glide.with(context).load(logo).asBitmap()
                        .fitCenter()
                        .placeholder(R.drawable.discovery_listview_header)
                        .into(image);
            }

            final ArrayList<HashMap<String, String>> columnNewsList = subItemsMap.get(columnId);
            if (columnNewsList != null) {
                // The nested list gets its adapter only when subItemsMap holds articles for this
                // column id.
                itemsList.setAdapter(new NewsListAdapter3(activity, columnNewsList, parentColumnId, "", subscribeColumn.getColumnId(), subscribeColumn));
            }

            itemsList.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, Object obj, int position) {
                    Log.i(logTag, "onItemClicked: obj:" + obj + ",position:" + position);
                    // The clicked item's text form is parsed into a key/value map; clicks that
                    // give a null or empty map are ignored.
                    currentMap = ArticleListParser.parseToMap(obj.toString());
                    if (currentMap != null && currentMap.size() > 0) {
                        Log.i(logTag, "thisMap===" + String.valueOf(currentMap));
                        fullNodeName = StringUtils.isBlank(subscribeColumn.getFullNodeName()) ? subscribeColumn.getColumnName() : subscribeColumn.getFullNodeName();
                        dispatchItemClick(currentMap,columnNewsList,position);
                    }
                }
            });

        }

        // The header and the "more" view both open the same column screen for this row.
        columnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColumn(subscribeColumn);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColumn(subscribeColumn);
            }
        });

        return view;
    }

    /**
     * Opens the special-topic screen, passing linkID as the node id and fileId as the news id.
     */
    protected void openSpecialActivity(HashMap<String, String> thisMap) {
        String linkId = MapUtils.getString(thisMap, "linkID");
        int fileIdInt = MapUtils.getInt(thisMap,"fileId");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", linkId);
        bundle.putInt("newsid",fileIdInt);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Reports event type 5 for the column before the screen opens. The column id is passed both as
     * a string under "thisAttID" and inside the serialized Column.
     */
    private void openColumn(Column column) {
        EventReporter
                .getInstance(app)
                .reportEventType5(column.getColumnId());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(logTag, "intoColumn: column:" + column);
        bundle.putString("thisAttID", "" + column.getColumnId());
        bundle.putSerializable("column", column);
        bundle.putInt("theParentColumnID", parentColumnId);
        bundle.putString("columnName", column.getColumnName());
        bundle.putBoolean("isFromSubscribe", true);
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDiscoveryDetailActivity.class);
        activity.startActivity(intent);

    }

    /**
     * When a text view is given, it is grayed to mark the item as read. dispatchItemClick always
     * passes null, so no color changes from that path. The column fields in the bundle come from
     * the column field, which the latest click may have replaced.
     */
    protected void openImageViewer(TextView et,TextView times,HashMap<String, String> thisMap,int position) {
        if(et != null) {
            et.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(logTag, "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId",MapUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", column.getColumnId() + "");
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap,"countPraise"));
        bundle.putString("theParentColumnName", column.getColumnName());
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title",MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType",MapUtils.getString(thisMap, "articleType"));
        if(column != null){
            bundle.putString("fullNodeName",column.getFullNodeName());
        }
        bundle.putInt("news_id", MapUtils.getInt(thisMap,"fileId"));
        bundle.putInt("column_id", parentColumnId);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reports the click with fileId and the current fullNodeName. It then picks the preview image
     * from picSmall, falling back to picMiddle and then picBig, and routes by type.
     */
    protected void dispatchItemClick(HashMap<String, String> thisMap, ArrayList<HashMap<String, String>> thisList, int position) {
        EventReporter
                .getInstance(app)
                .reportEventType0(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        String contentUrl = MapUtils.getString(thisMap, "contentUrl");
        String articleType = MapUtils.getString(thisMap, "articleType");
        String leftImageUrl = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(leftImageUrl)) {
            leftImageUrl = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(leftImageUrl)) {
            leftImageUrl = MapUtils.getString(thisMap, "picBig");
        }

        String isBigPic = MapUtils.getString(thisMap, "isBigPic");
        // isBigPic must be blank or numeric. Any nonzero value replaces articleType with "Big" for
        // routing only; the map's own articleType is read again in the itemType 13 branch.
        if (!StringUtils.isBlank(isBigPic) && Integer.parseInt(isBigPic) != 0) {
            articleType = "Big";
        }

        // Maps articleType strings to itemType codes. Both "82" and "6" become 10 (live), and any
        // unlisted type becomes 1 (plain news).
        if ("7".equals(articleType)) {
            itemType = 2;
        } else if ("8".equals(articleType)) {
            itemType = 3;
        } else if ("4".equals(articleType)) {
            itemType = 4;
        } else if ("1".equals(articleType)) {
            itemType = 5; //图片
        } else if ("3".equals(articleType)) {
            itemType = 6; //专题
        } else if ("Big".equals(articleType)) {
            itemType = 13; //大图
        } else if ("68".equals(articleType)) {
            itemType = 7;
        } else if ("70".equals(articleType)) {
            itemType = 8;
        } else if ("71".equals(articleType)) {
            itemType = 9;
        } else if ("82".equals(articleType)) {
            itemType = 10; //直播详情
        } else if ("6".equals(articleType)) {
            itemType = 10; //直播详情
        } else {
            itemType = 1;
        }
        // Stored for openNewsDetail, which passes the size of this list as the total item count.
        currentList = thisList;
        String categoryId = MapUtils.getString(thisMap, "colName");

        //根据栏目名在recommendColumns中对比获取column
        String columnName = categoryId.substring(categoryId.lastIndexOf("~") + 1);
        // The first recommended column with exactly this name becomes the target column; a blank
        // name never matches.
        for (int i = 0; i < app.recommendColumns.size(); i++) {
            if (!StringUtils.isBlank(columnName)&&columnName.equals(app.recommendColumns.get(i).getColumnName())) {
                column = app.recommendColumns.get(i);
                break;
            }
        }
        //跳转到对应类型的详情
        if (4 == itemType || 3 == itemType) {
            openLinkOrVideo(null,null,thisMap,position);
        } else if(1 == itemType || 8 == itemType || 9 == itemType) { //新闻详情
            openNewsDetail(null,null,thisMap,position,leftImageUrl);
        }else if(2 == itemType){
            if (contentUrl.contains("getArticleContent")) {
                openNewsDetail(null,null,thisMap,position,leftImageUrl);
            } else {
                openLinkOrVideo(null,null,thisMap,position);
            }
        } else if(5 == itemType) { //图片
            openImageViewer(null,null,thisMap,position);
        } else if(6 == itemType) { //专题
            openSpecialActivity(thisMap);
        } else if (7 == itemType) {
            //不处理
        } else if(10 == itemType) { //直播

            openLivingDetail(thisMap);

        } else if (13 == itemType) { //大图
            // Reparses the map's own articleType, with blank counting as 0. Example: articleType
            // "0" with isBigPic "1" opens the news detail, while articleType "1" with isBigPic "1"
            // opens the image viewer.
            int pictureType = !StringUtils.isBlank(MapUtils.getString(thisMap, "articleType")) ? Integer.parseInt(MapUtils.getString(thisMap, "articleType")) : 0;
            if (pictureType == 0) {
                openNewsDetail(null,null,thisMap,position,leftImageUrl);
            } else {
                openImageViewer(null,null,thisMap,position);
            }
        }
    }

    /**
     * Copies the live fields from the map into a SeeLiving and opens the live detail screen.
     */
    protected void openLivingDetail(HashMap<String, String> thisMap) {
        SeeLiving seeLiving = new SeeLiving();
        Log.i(logTag, logTag + "-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapUtils.getInt(thisMap,"countPraise");
        // The live item's id comes from linkID, while the numeric news id below comes from fileId.
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");

        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        // fileId must be a numeric string here, because Integer.valueOf throws
        // NumberFormatException otherwise.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * Both the position in the clicked list and the list's size are passed, taking the size from
     * currentList.
     */
    protected void openNewsDetail(TextView et ,TextView times, HashMap<String, String> thisMap, int position, String leftImageUrl) {
        if(et != null) {
            et.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("imageUrl", leftImageUrl);
        bundle.putString("columnId", column.getColumnId() + "");
        MapUtils.getString(thisMap, "extproperty");
        bundle.putInt("totalCounter", currentList.size());
        bundle.putInt("currentID", position);
        bundle.putInt("theNewsID", MapUtils.getInt(thisMap,"fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap,"countPraise"));
        bundle.putString("thisParentColumnName", column.getColumnName());
        // The bundle's "fullNodeName" is given the column name, not the column's full node name.
        bundle.putString("fullNodeName", column.getColumnName());
        bundle.putInt("news_id", MapUtils.getInt(thisMap,"fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", leftImageUrl);
        bundle.putString("theTitle",MapUtils.getString(thisMap, "title"));
        intent.putExtras(bundle);

        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }
    //  url详情页或视频播放
    protected void openLinkOrVideo(TextView et ,TextView times, HashMap<String, String> thisMap, int position) {
        if(et != null) {
            et.setTextColor(Color.parseColor("#a7a7a7"));
        }
        // Opens a video when videoUrl is non-empty, and otherwise opens contentUrl in the in-app
        // web view.
        String urlContent = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(logTag, "要播放的url====" + videoUrl);
        if(videoUrl != null && !videoUrl.equals("")){
            Log.i(logTag, "广告稿件中有视频资源");
            // The video is started only when a network is available; otherwise a network error
            // toast is shown.
            if (InfoHelper.checkNetWork(context)) {
                Log.i(logTag, "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                try {
                    activity.startActivityForResult(intent,202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }else{
            Log.i(logTag, "广告稿件中没有视频资源");
            if (urlContent.startsWith("HTTP://")) {
                urlContent = "http" + urlContent.substring(4);
            } else if (urlContent.startsWith("HTTPS://")) {
                urlContent = "https" + urlContent.substring(5);
            }

            Log.i(logTag, logTag + "-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", urlContent);
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl",MapUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID",MapUtils.getInt(thisMap,"fileId"));
            bundle.putString("title",MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl",MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("fullNodeName", column.getFullNodeName());
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(logTag, "Nothing available to handle " + intent);
            }
        }
    }

}
