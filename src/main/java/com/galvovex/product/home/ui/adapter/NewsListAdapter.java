/*
 * Renders a list of article records, each a string map, as ListView rows, picks one of several row
 * layouts per record, and opens the matching detail screen on tap. getItemViewType reads
 * articleType, bigPic, an optional embedded module JSON and the column style to choose a numeric
 * row type. It also stores that type in the shared viewType field, which the binding code reads
 * afterwards. getView then either returns a cached module view holding a nested recommendation
 * list, or inflates or reuses a row whose tag is an ItemHolder and calls its bind to fill title,
 * tag, cover image, info slots and read-state colours. A tap goes through dispatchItemClick, which
 * records the read and picks one of the open methods by row type; each of those reports the click
 * and starts an activity with a Bundle of the record's fields.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.follow.QuestionListPresenter;
import com.galvovex.product.govaffairs.adapter.AskGovRecommendAdapter;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.adapter.QuestionRecommendAdapter;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.ReadRecordStore;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.widget.TagTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Extends ArrayAdapter but overrides getItem, getCount and getView, so row content always comes
 * from dataList and the layout resource 0 handed to the superclass is never inflated by it.
 */
public class NewsListAdapter extends ArrayAdapter<HashMap<String, String>> {

    /**
     * The activity used to start detail screens and for Glide; when the adapter is created inside
     * a child activity, the constructor sets this to the parent.
     */
    Activity activity;
    /**
     * The activity exactly as passed in, used for inflation, strings, toasts and read-record
     * checks.
     */
    Context context;
    private LayoutInflater inflater = null;
    /**
     * The records shown; each map holds string fields such as fileId, title, articleType and
     * picture URLs. It can be replaced later by setDataList or updateData, and may be null, in
     * which case getCount reports zero.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    /**
     * Column path sent to reporters and detail screens: the column's full node name when a column
     * is given, otherwise the parent column name.
     */
    private String fullNodeName;
    private int parentColumnId = 0;
    private String parentColumnName = "";
    private String linkId;
    private ReaderApplication app = null;
    /**
     * Query fragments completed in the constructor by appending values; for example columnId 42
     * turns columnIdParam into "&columnId=42", which is then sent as the columnId extra.
     */
    private String sizeParam = "&size=";
    private String columnIdParam = "&columnId=";
    /**
     * Row type from the most recent getItemViewType call. bind reads this field, not its own
     * parameter, for the tag label and the duration badge, so it must have been set for the same
     * position just before bind, as getView does.
     */
    public int viewType;
    /**
     * Recomputed on every news or video open from the record's extproperty; only the latest value
     * is kept.
     */
    private boolean isScore;
    private boolean isMyFocus = false;
    private FocusData focusData;
    private boolean scribeArticle = false;
    private Column column;
    /**
     * fileId of the row that shows the last-position marker; the default -1 matches no row unless
     * some record's fileId is -1.
     */
    private int selectedId = -1;
    /**
     * Holds module row views outside ListView recycling: getView returns module rows from here
     * instead of reusing convertView.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Refreshed when the user taps the last-position marker; null when either shorter constructor
     * is used, so that tap then does nothing.
     */
    private final NewsColumnListFragment fragment;
    /**
     * True only when a column with style "214" (in any letter case) is given; sent with each
     * article click report.
     */
    private boolean isStyle214;
    /**
     * Compared with 202 in MultiImageHolder to drop the third picture.
     */
    private int sourceType;

    /**
     * Delegates with no fragment, so the last-position marker has nothing to refresh.
     */
    public NewsListAdapter(Activity a,
                           ArrayList<HashMap<String, String>> newsList, int parentColumnId,
                           String parentColumnName, int childColumnsize, int columnId,
                           int sourceType, Column currentColumn) {
        this(a, newsList, parentColumnId, parentColumnName, childColumnsize,
                columnId, sourceType, currentColumn, null);
    }

    /**
     * Stores the list by reference, derives the column-dependent fields and builds the query
     * fragments. The activity's application is cast to ReaderApplication, so the adapter can only
     * be created inside that application.
     */
    public NewsListAdapter(Activity a,
                           ArrayList<HashMap<String, String>> list, int parentColumnId,
                           String parentColumnName, int childColumnsize, int columnId,
                           int sourceType, Column currentColumn,
                           NewsColumnListFragment fragment) {
        super(a, 0, list);
        this.fragment = fragment;
        viewCache = new HashMap<Integer, View>();
        if (currentColumn != null) {
            if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
                isStyle214 = true;
            } else {
                isStyle214 = false;
            }
        }
        this.sourceType = sourceType;
        boolean isNewsImagePage = "NewsImagePage".equals(sourceType);
        // When the activity is hosted in a parent activity, screens are started from the parent
        // instead.
        activity = a.getParent() == null ? a : a.getParent();
        context = a;
        inflater = LayoutInflater.from(context);
        this.dataList = list;
        app = (ReaderApplication) activity.getApplication();
        String serverBaseUrl = app.serverBaseUrl;
        this.parentColumnId = parentColumnId;
        this.parentColumnName = parentColumnName;
        // Runs once per instance, so each adapter carries its own columnId suffix.
        columnIdParam = columnIdParam + columnId;
        sizeParam = sizeParam + context.getString(R.string.NewsListTopImageSize) + "&resolution=" + app.cacheKey;

        this.column = currentColumn;
        Log.i("NewsAdapter", "currentColumn===" + column);
        if (column != null) {
            fullNodeName = column.getFullNodeName();
        } else {
            fullNodeName = parentColumnName;
        }
    }


    /**
     * Shortest form: child column size 0, source type 0 and no fragment.
     */
    public NewsListAdapter(Activity a,
                           ArrayList<HashMap<String, String>> newsList, int parentColumnId,
                           String parentColumnName, int columnId,
                           Column currentColumn) {
        this(a, newsList, parentColumnId, parentColumnName, 0, columnId, 0,
                currentColumn);

    }

    /**
     * In card mode, gives the card left, top and right margins of cardMargin and no bottom margin,
     * so consecutive cards are spaced by the top margin alone; outside card mode the card's
     * parameters are left as inflated. Any exception is printed and swallowed, so a layout problem
     * leaves the row without margins instead of failing the list.
     */
    private void applyCardMargin(ItemHolder cardHolder) {
        try {
            if (app.appSettings.isCardMode) {
                // 卡片模式下给卡片加上边距
                if (null != cardHolder.cardView) {
                    int margin = app.appSettings.cardMargin;
                    // Only width and height are copied from the existing parameters into
                    // LinearLayout parameters, which assumes the card sits inside a LinearLayout.
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(cardHolder.cardView.getLayoutParams());
                    llp.setMargins(margin, margin, margin, 0);
                    cardHolder.cardView.setLayoutParams(llp);
                } else {
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(cardHolder.cardView.getLayoutParams());
                    llp.setMargins(0, 0, 0, 0);
                    cardHolder.cardView.setLayoutParams(llp);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for single-image and big-image rows; dividerView is the space between image and
     * title, shown only when a cover image is shown.
     */
    final class CardHolder extends ItemHolder {
        View dividerView;
    }

    /**
     * Holder for activity rows; createItemView fills only imageView and titleView, so bind skips
     * every part guarded by a null check.
     */
    final class ActivityHolder extends ItemHolder {

    }


    /**
     * Holder for the three-picture row (type 3). The base bind hides imageView because that type
     * has no cover URL, and this bind then sets all three pictures itself, re-showing the first.
     */
    private final class MultiImageHolder extends ItemHolder {
        ImageView image2View = null;
        ImageView image3View = null;

        @Override
        public void bind(final HashMap<String, String> map, Context context, View convertView, ReaderApplication app, final int viewType) {
            super.bind(map, context, convertView, app, viewType);
            // Blank picture fields are skipped rather than kept as gaps, so pictures move left:
            // with only pic1 and pic2 set, pic1 fills the first view and pic2 the second.
            ArrayList<String> imageUrls = new ArrayList<>();
            ArrayList<ImageView> imageViews = new ArrayList<>();
            imageViews.add(imageView);
            imageViews.add(image2View);
            imageViews.add(image3View);
            String pic0 = MapUtils.getString(map, "pic0");
            if (!StringUtils.isBlank(pic0)) {
                // A ".0" suffix is appended to each picture URL before it is loaded.
                imageUrls.add(pic0 + ".0");
            }
            String pic1 = MapUtils.getString(map, "pic1");
            if (!StringUtils.isBlank(pic1)) {
                imageUrls.add(pic1 + ".0");
            }
            String pic2 = MapUtils.getString(map, "pic2");
            // With source type 202 the third picture is never added, so the third view ends up
            // GONE.
            if (!StringUtils.isBlank(pic2) && NewsListAdapter.this.sourceType != 202) {
                imageUrls.add(pic2 + ".0");
            }
            // Each view is first reset to the placeholder; views with a URL are made visible and
            // loaded, and views past the end of the URL list are set to GONE. For example, two
            // URLs show two views and hide the third.
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setImageResource(R.drawable.nflogo);
                if (imageUrls.size() > 0 && i < imageUrls.size()) {
                    String picUrl = imageUrls.get(i);
                    if (!StringUtils.isBlank(picUrl)) {
                        imageViews.get(i).setVisibility(View.VISIBLE);
                        if (app.appSettings.connState) {//无图模式
                            if (app.appSettings.isWifi) {//无图模式并且连接到了wifi，显示图片
                                // Glide is bound to the hosting activity here, while the base bind
                                // binds it to the context.
                                Glide.with(activity).load(picUrl)
                                        .centerCrop()
                                        .fitCenter()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(imageViews.get(i));
                            } else {
                                imageViews.get(i).setImageResource(R.drawable.nflogo);
                            }
                        } else {//不是无图模式，显示图片
                            Glide.with(activity).load(picUrl)
                                    .centerCrop()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageViews.get(i));
                        }
                    } else {
                        imageViews.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Opens the topic page for a type 5 or 6 row: reports the click, submits a browse task, and
     * passes the record's linkID as the special node id together with title, small image, column
     * path and numeric fileId. The linkID is also kept in the linkId field.
     */
    protected void openSpecialPage(HashMap<String, String> map) {
        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        linkId = MapUtils.getString(map, "linkID");
        Intent intent2 = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", linkId);
        bundle.putString("title", MapUtils.getString(map, "title"));
        bundle.putString("imageUrl", getSmallImageUrl(map));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("newsid", MapUtils.getInt(map, "fileId"));
        intent2.putExtras(bundle);
        activity.startActivity(intent2);
    }


    /**
     * Default destination for tapped rows. After reporting, it packs the record into a Bundle;
     * several values go under two keys (fileId as theNewsID and news_id, parentColumnId as
     * thisParentColumnId and column_id, the image as imageUrl and leftImageUrl), so changing one
     * key still leaves the other being sent.
     */
    protected void openNewsDetail(TextView titleView, TextView abstractView, HashMap<String, String> map, String imageUrl) {
        // 新闻样式
        BigDataReporter.getInstance(app).submitArticleClick(MapUtils.getString(map, "fileId"), fullNodeName, isStyle214);

        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnIdParam);
        // A record counts as scored when extproperty contains "integral"; a blank or null
        // extproperty means not scored. Only scored records carry the whole dataList in the
        // Bundle.
        String extproperty = MapUtils.getString(map, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", dataList);
        }

        // Focus data is attached only after setMyFocus(true), and it is whatever setFocusData last
        // stored, null if never called.
        bundle.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            bundle.putSerializable("myfocusData", focusData);
        }
        // totalCounter is the size of the current list at tap time, not the row's position.
        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);

        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(map, "title"));
        bundle.putBoolean("scribeArticle", scribeArticle);
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens a live item. The SeeLiving object takes its fileId from linkID, while the newsid extra
     * is the record's fileId parsed with Integer.valueOf, which throws NumberFormatException when
     * fileId is blank or not a number.
     */
    protected void openLivingDetail(HashMap<String, String> map) {
        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-" + map.toString());
        seeLiving.countPraise = MapUtils.getInt(map, "countPraise");
        seeLiving.fileId = MapUtils.getString(map, "linkID");
        seeLiving.title = MapUtils.getString(map, "title");
        seeLiving.publishtime = MapUtils.getString(map, "publishtime");
        seeLiving.content = MapUtils.getString(map, "attAbstract");
        seeLiving.url = MapUtils.getString(map, "url");
        seeLiving.multimediaLink = MapUtils.getString(map, "multimediaLink");
        Intent intent3 = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("seeLiving", seeLiving);
        // sourceType is sent as the string "1", independent of this adapter's numeric sourceType
        // field.
        bundle3.putString("sourceType", "1");
        bundle3.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
        bundle3.putString("fullNodeName", fullNodeName);
        bundle3.putString("titleImageUrl", MapUtils.getString(map, "picMiddle"));
        intent3.putExtras(bundle3);
        activity.startActivity(intent3);

    }

    /**
     * Opens the picture gallery for types 3 and 4. Unlike the other open methods, fullNodeName is
     * sent only when a column was given, with no fallback to the parent column name; fileId goes
     * both as a string and as an int.
     */
    protected void openImageDetail(TextView titleView, TextView abstractView, HashMap<String, String> map) {

        BigDataReporter.getInstance(app).submitArticleClick(MapUtils.getString(map, "fileId"), fullNodeName, isStyle214);

        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i("NewsAdapter", "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(map, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(map, "contentUrl"));
        // A list tap always sends isCollect as false.
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(map, "fileId"));
        bundle.putString("columnId", columnIdParam);
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("theParentColumnName", parentColumnName);
        bundle.putString("version", MapUtils.getString(map, "version"));
        bundle.putString("title", MapUtils.getString(map, "title"));
        bundle.putString("articleType", MapUtils.getString(map, "articleType"));
        if (column != null) {
            bundle.putString("fullNodeName", column.getFullNodeName());
        }
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);

        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }


    //进视频详情
    protected void openVideoDetail(TextView titleView, TextView abstractView, HashMap<String, String> map, String imageUrl) {
        BigDataReporter.getInstance(app).submitArticleClick(MapUtils.getString(map, "fileId"), fullNodeName, isStyle214);
        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnIdParam);
        String extproperty = MapUtils.getString(map, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", dataList);
        }

        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);

        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        intent.putExtras(bundle);
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Handles ad rows. A record with a videoUrl is handed to an installed video player; otherwise
     * its contentUrl opens in the in-app web view, with a login gate for some vote pages.
     */
    protected void openAdItem(TextView titleView, TextView abstractView, HashMap<String, String> map) {

        BigDataReporter.getInstance(app).submitArticleClick(MapUtils.getString(map, "fileId"), fullNodeName, isStyle214);

        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        // - 广告条目
        String url = MapUtils.getString(map, "contentUrl");
        String playUrl = MapUtils.getString(map, "videoUrl");
        Log.i("NewsAdapter", "要播放的url====" + playUrl);
        if (playUrl != null && !playUrl.equals("")) {
            Log.i("NewsAdapter", "广告稿件中有视频资源");
            // Without a network connection no player is started and only a toast is shown.
            if (InfoHelper.checkNetWork(context)) {
                Log.i("NewsAdapter", "开始播放视频了");
                Uri uri = Uri.parse(playUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                try {
                    // When no installed app can play the video, ActivityNotFoundException is
                    // turned into a toast.
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.i("NewsAdapter", "广告稿件中没有视频资源");
            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }

            Log.i("NewsAdapter", "NewsAdapter-dealAdItemClick-thisMap:" + map.toString());
            Intent intent3 = new Intent(activity, LinkWebViewActivity.class);
            intent3.putExtra("URL", url);
            Bundle bundle3 = new Bundle();
            // Only vote pages go through the vote-type check; for any other page the uid extra is
            // never added.
            if (url.contains("vote.html?")) {
                String vType = StringUtil.voteType(url);
                Log.i("NewsAdapter", "NewsAdapter--vType--" + vType);
                if (vType != null && vType.equals("0")) {
                    // With vType "0" and the isLoggedIn flag false, the login page opens
                    // instead and the vote page is not shown.
                    if (!ReaderApplication.isLoggedIn) {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, NewLoginActivity.class));
                        return;
                    }
                    // A logged-in user's id is added as uid only when both the account and its
                    // member are present; otherwise the vote page opens without it.
                    Account account = ReaderApplication.getInstance().getAccount();
                    if (account != null) {
                        if (account.getMember() != null) {
                            bundle3.putString("uid", account.getMember().getUserid());

                        }

                    }
                }
            }
            // shareUrl is the record's contentUrl as stored, not the lower-cased URL sent as URL.
            bundle3.putString("shareUrl", MapUtils.getString(map, "contentUrl"));
            bundle3.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
            bundle3.putString("title", MapUtils.getString(map, "title"));
            bundle3.putString("imageUrl", MapUtils.getString(map, "picSmall"));
            bundle3.putString("title", MapUtils.getString(map, "title"));
            bundle3.putString("fullNodeName", fullNodeName);
            bundle3.putString("isHasShare", "true");
            intent3.putExtras(bundle3);
            // A missing web view activity is only logged, so the tap shows nothing.
            try {
                activity.startActivity(intent3);
            } catch (android.content.ActivityNotFoundException e) {
                Log.w("NewsAdapter", "Nothing available to handle " + intent3);
            }
        }
    }

    /**
     * Reads dataList directly; unlike getCount it does not guard against a null list.
     */
    @Override
    public HashMap<String, String> getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        // A null list, such as a nested module list whose JSON was blank or failed to parse, shows
        // as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids do not follow a record when the list changes.
        return position;
    }


    /**
     * Row types for embedded modules, chosen from the module's own type in getItemViewType: 0 maps
     * to 0x0D, 1 to 0x0E, 2 to 0x10, 3 to 0x11 and 4 to 0x12. They share one numbering with the
     * article row types, so they must stay distinct from 1 to 12, 19 and 20.
     */
    private static final int TYPE_MODULE_TOPCOLUMN = 0x0D;
    private static final int TYPE_MODULE_RECOMMEND = 0x0E;
    private static final int TYPE_MODULE_QUESTION_RECOMMEND = 0x10;
    private static final int TYPE_MODULE_ASKGOV_RECOMMEND = 0x11;
    private static final int TYPE_MODULE_FINDACTIVITY_RECOMMEND = 0x12;


    /**
     * True for the five module row types, which getView handles apart from holder-based rows;
     * createModuleView also applies it to the previous position to decide the top divider.
     */
    private boolean isModuleViewType(int type) {
        return type == TYPE_MODULE_TOPCOLUMN
                || type == TYPE_MODULE_RECOMMEND
                || type == TYPE_MODULE_QUESTION_RECOMMEND
                || type == TYPE_MODULE_ASKGOV_RECOMMEND
                || type == TYPE_MODULE_FINDACTIVITY_RECOMMEND;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie between 0 and this count minus 1;
        // the largest type used is 20, so 21 covers them all, and a type above 20 would need a
        // larger count.
        return 21;
    }

    /**
     * Sent with each news detail open as scribeArticle.
     */
    public void setScribeArticle(boolean scribeArticle) {
        this.scribeArticle = scribeArticle;
    }

    // 栏目样式为225时只显示阅读数(类型2)
    private ArrayList<Integer> getCardTypes() {
        // Info type 2 is the click count in setInfoText, so style 225 rows fill only the first
        // info slot.
        ArrayList<Integer> cardTypes = new ArrayList<>();
        cardTypes.add(2);
        return cardTypes;
    }


    /**
     * Chooses the row type in steps: a module JSON wins over articleType, then articleType picks a
     * base type, then bigPic equal to 1 promotes it to its big variant, and live rows in a style
     * 225 column become type 19. The result is stored in the viewType field as well as returned;
     * for a position outside the list nothing is computed and the previous value is returned.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < dataList.size()) {
            HashMap<String, String> item = dataList.get(position);
            String articleType = MapUtils.getString(item, "articleType");
            int bigPicFlag = 0;
            // bigPic must be blank or an integer string; anything else makes parseInt throw.
            if (!StringUtils.isBlank(MapUtils.getString(item, "bigPic"))) {
                bigPicFlag = Integer.parseInt(MapUtils.getString(item, "bigPic"));
            }
            if (!StringUtils.isBlank(item.get("module"))) {
                // The module JSON is parsed again on every call; module types other than 0 to 4
                // leave viewType at the value from the previous call.
                InsertModuleBean bean = JsonUtils.fromJson(item.get("module"), InsertModuleBean.class);
                int type = bean.type;
                if (type == 4) {
                    viewType = TYPE_MODULE_FINDACTIVITY_RECOMMEND;
                } else if (type == 1) {
                    viewType = TYPE_MODULE_RECOMMEND;
                } else if (type == 0) {
                    viewType = TYPE_MODULE_TOPCOLUMN;
                } else if (type == 2) {
                    viewType = TYPE_MODULE_QUESTION_RECOMMEND;
                } else if (type == 3) {
                    viewType = TYPE_MODULE_ASKGOV_RECOMMEND;
                }
            } else if ("7".equals(articleType)) {
                viewType = 11;
            } else if ("8".equals(articleType)) {
                viewType = 9;
            } else if ("1".equals(articleType)) {
                viewType = 3;
            } else if ("3".equals(articleType)) {
                viewType = 5;
            } else if ("72".equals(articleType)) {
                viewType = 11;
            } else if ("6".equals(articleType)) {
                viewType = 7;
            } else if ("2".equals(articleType)) {
                viewType = 12;
            } else {
                viewType = 1; //图文
            }

            // Each big-picture promotion applies only to its own base type, so a type 9 or 11 row
            // with bigPic 1 keeps its type.
            if (viewType == 1 && bigPicFlag == 1) {
                //图文大图
                viewType = 2;
            }

            if (viewType == 7 && bigPicFlag == 1) {
                //直播大图
                viewType = 8;
            }

            if (viewType == 3 && bigPicFlag == 1) {
                //组图大图
                viewType = 4;
            }
            if (viewType == 5 && bigPicFlag == 1) {
                //专题大图
                viewType = 6;
            }
            // This runs after the big-picture step, so in a style 225 column both 7 and its
            // promoted 8 become 19: articleType "6" with bigPic 1 goes 7, then 8, then 19.
            if (viewType == 7 || viewType == 8) {
                //直播类型
                if (column != null && column.getColumnStyleIndex() == 225) {
                    //栏目样式为225时使用直播条目样式
                    viewType = 19;
                }
            }

            // No earlier step produces 12 from another type, so placing the video promotion last
            // does not change its result.
            if (viewType == 12 && bigPicFlag == 1) {
                //视频大图
                viewType = 20;
            }
        }
        return viewType;
    }


    /**
     * Module rows return early with a view from createModuleView and ignore convertView; other
     * rows reuse convertView only when it already carries a holder in its tag, and are rebound on
     * every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (isModuleViewType(viewType)) {
            Log.i("AAA", "AAA-city-currentID:" + position);
            Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
            // The module JSON is parsed once more here to get the bean handed to createModuleView.
            return createModuleView(position, JsonUtils.fromJson(dataList.get(position).get("module"), InsertModuleBean.class), viewType);
        }

        // Because getItemViewType is implemented, ListView passes back only views of the same
        // type, so a tagged view already has the layout and holder this type needs.
        if (convertView == null || convertView.getTag() == null) {
            convertView = createItemView(viewType, convertView, parent);
        }
        // The app font is applied on every bind, so a font change also reaches recycled rows.
        LayoutUtil.applyFont(context, convertView, app.getFontTypeface());
        ItemHolder holder = (ItemHolder) convertView.getTag();
        Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
        // bind must follow the getItemViewType call above, since it reads the viewType field that
        // call set.
        holder.bind(dataList.get(position), context, convertView, app, viewType);
        return convertView;
    }

    /**
     * Inflates the layout for a non-module row type and stores a holder with its child views in
     * the view's tag. Types 2, 4, 6, 8, 9 and 20 share the big-image layout; 1, 5, 7 and 12 use
     * the left- or right-image layout from settings; 19 the live layout; 11 the activity layout; 3
     * the three-picture layout. Any other type returns convertView as passed in.
     */
    private View createItemView(int viewType, View convertView, ViewGroup parent) {
        ItemHolder holder;
        switch (viewType) {
            case 9:
            case 2:
            case 4:
            case 6:
            case 8:
            case 20:
                convertView = inflater.inflate(R.layout.store_ad_item, parent, false);
                holder = new CardHolder();
                ((CardHolder) holder).cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                ((CardHolder) holder).lastPositionView = convertView.findViewById(R.id.lastposition);
                ((CardHolder) holder).titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                ((CardHolder) holder).imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
                ((CardHolder) holder).tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                ((CardHolder) holder).detail0View = (TextView) convertView.findViewById(R.id.detail0);
                ((CardHolder) holder).detail1View = (TextView) convertView.findViewById(R.id.detail1);
                ((CardHolder) holder).detail2View = (TextView) convertView.findViewById(R.id.detail2);
                ((CardHolder) holder).detail3View = (TextView) convertView.findViewById(R.id.detail3);
                ((CardHolder) holder).imageCountView = (TextView) convertView.findViewById(R.id.image_count);
                ((CardHolder) holder).videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
                ((CardHolder) holder).durationView = (TextView) convertView.findViewById(R.id.video_length);
                // Margins are applied once at inflation, so a later card-mode change reaches only
                // newly inflated rows.
                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
            case 1:
            case 7:
            case 5:
            case 12:
                // The image side is read at inflation, so recycled rows keep the side they were
                // inflated with.
                if (app.appSettings.isImageLeft) {
                    convertView = inflater.inflate(R.layout.newslistview_item, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                holder = new CardHolder();
                ((CardHolder) holder).cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                ((CardHolder) holder).mediaIconView = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
                ((CardHolder) holder).lastPositionView = convertView.findViewById(R.id.lastposition);
                ((CardHolder) holder).titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                ((CardHolder) holder).abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                ((CardHolder) holder).imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                ((CardHolder) holder).detail0View = (TextView) convertView.findViewById(R.id.detail0);
                ((CardHolder) holder).detail1View = (TextView) convertView.findViewById(R.id.detail1);
                ((CardHolder) holder).detail2View = (TextView) convertView.findViewById(R.id.detail2);
                ((CardHolder) holder).detail3View = (TextView) convertView.findViewById(R.id.detail3);
                ((CardHolder) holder).tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                ((CardHolder) holder).dividerView = convertView.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
            case 19:
                convertView = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                holder = new CardHolder();
                ((CardHolder) holder).cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                ((CardHolder) holder).mediaIconView = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
                ((CardHolder) holder).lastPositionView = convertView.findViewById(R.id.lastposition);
                ((CardHolder) holder).titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                ((CardHolder) holder).abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                ((CardHolder) holder).imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                ((CardHolder) holder).detail0View = (TextView) convertView.findViewById(R.id.detail0);
                ((CardHolder) holder).detail1View = (TextView) convertView.findViewById(R.id.detail1);
                ((CardHolder) holder).detail2View = (TextView) convertView.findViewById(R.id.detail2);
                ((CardHolder) holder).detail3View = (TextView) convertView.findViewById(R.id.detail3);
                ((CardHolder) holder).tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                ((CardHolder) holder).dividerView = convertView.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
            case 11:
                convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
                holder = new ActivityHolder();
                ((ActivityHolder) holder).imageView = (ImageView) convertView.findViewById(R.id.imageView_top);
                ((ActivityHolder) holder).titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                TextView activityStartEndTime = (TextView) convertView.findViewById(R.id.activity_start_end_time);
                TextView endLine = (TextView) convertView.findViewById(R.id.end_line);
                TextView endAssist = (TextView) convertView.findViewById(R.id.end_assist);
                TextView activityStatus = (TextView) convertView.findViewById(R.id.activity_status);
                convertView.setTag(holder);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
                // The first picture goes into imageView, which the base bind touches as well as
                // this holder's own bind.
                holder = new MultiImageHolder();
                ((MultiImageHolder) holder).cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                ((MultiImageHolder) holder).lastPositionView = convertView.findViewById(R.id.lastposition);
                ((MultiImageHolder) holder).titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                ((MultiImageHolder) holder).imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                // 多图的ImageView
                ((MultiImageHolder) holder).image2View = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                ((MultiImageHolder) holder).image3View = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                ((MultiImageHolder) holder).tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                ((MultiImageHolder) holder).detail0View = (TextView) convertView.findViewById(R.id.detail0);
                ((MultiImageHolder) holder).detail1View = (TextView) convertView.findViewById(R.id.detail1);
                ((MultiImageHolder) holder).detail2View = (TextView) convertView.findViewById(R.id.detail2);
                ((MultiImageHolder) holder).detail3View = (TextView) convertView.findViewById(R.id.detail3);
                ((MultiImageHolder) holder).imageCountView = (TextView) convertView.findViewById(R.id.image_count);
                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
        }

        return convertView;
    }

    /**
     * Module views are inflated once per position and kept in viewCache. Later calls only refresh
     * the title, tag, more button, icon and divider. The cache is keyed by position and is
     * cleared when the data list is replaced.
     */
    private View createModuleView(int position, final InsertModuleBean module, int type) {

        // A cached view is returned for this position whatever module type the record at it now
        // has.
        View convertView = viewCache.get(position);
        String targetColumn;

        // Decides whether the previous row is also a module. At position 0 the index -1 is out of
        // range, so getItemViewType returns the viewType field, which getView has just set to this
        // module's type; the first module row therefore counts as following a module and its top
        // divider is hidden. The call also overwrites the viewType field.
        boolean isPre = isModuleViewType(getItemViewType(position - 1));
        if (convertView == null) {
            // default is written before three labelled cases, but Java tries the labels first, so
            // default runs only for the top-column type 0x0D and any unlisted type.
            switch (type) {
                case TYPE_MODULE_RECOMMEND:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_columns, null);
                    RecyclerView columns = (RecyclerView) convertView.findViewById(R.id.recommend_list_view);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    columns.setLayoutManager(mLayoutManager);

                    // Gson needs the TypeToken to build a typed ArrayList of Column from the
                    // module's list JSON.
                    Type dataType = new TypeToken<ArrayList<Column>>() {
                    }.getType();
                    ArrayList<Column> data = new Gson().fromJson(module.data.list, dataType);

                    //获取精确id的元素集合
                    Set<Integer> ids = new HashSet<>();
                    // When the app keeps a shared recommendation list, columns whose ids appear in
                    // the comma-separated subIDs are appended to it; for subIDs "3,7" the set is
                    // {3, 7} and only those two columns are appended. A part that is not a number,
                    // or null subIDs, throws before the filtering loop, and the catch then skips
                    // appending entirely.
                    if (app.recommendColumns != null) {
                        String subIDs = module.subIDs;
                        try {
                            String[] hs = subIDs.split(",");
                            for (String h : hs) {
                                ids.add(Integer.valueOf(h));
                            }
                            for (Iterator<Column> iterator = data.iterator(); iterator.hasNext(); ) {
                                // This local column shadows the adapter's column field inside the
                                // loop.
                                Column column = iterator.next();
                                if (ids.contains(column.getColumnId())) {
                                    app.recommendColumns.add(column);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    RecommendColumnAdapter columnAdapter = new RecommendColumnAdapter(context, data);
                    // The spacing between recommended columns comes from app settings.
                    columns.addItemDecoration(new RecommendColumnAdapter.SpacingItemDecoration(app.appSettings.columnItemSpacing));
                    columns.setAdapter(columnAdapter);
                    break;

                default:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView listView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    listView.setDividerHeight(0);

                    String data1 = module.data.list;
                    ArrayList<HashMap<String, String>> itemList = null;
                    try {
                        if (!StringUtils.isBlank(data1)) {
                            // itemList stays null when the list JSON is blank or parsing fails;
                            // the nested adapter then reports zero rows.
                            itemList = ArticleListParser.parse(data1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Builds a nested adapter of this same class from this adapter's column, so
                    // column must be non-null for this module type. The column's style index is
                    // passed as sourceType, so an index of 202 drops the third picture in nested
                    // three-picture rows.
                    listView.setAdapter(new NewsListAdapter(activity, itemList, parentColumnId, column.getColumnName(), 0, column.getColumnId(), column.getColumnStyleIndex(), column));
                    break;

                case TYPE_MODULE_FINDACTIVITY_RECOMMEND:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView activityList = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    Type type1 = new TypeToken<ArrayList<ActivityBean>>() {
                    }.getType();
                    // JsonUtils converts the list JSON with the given type token, and the
                    // unchecked cast expects an ArrayList back.
                    ArrayList<ActivityBean> activityList1 = (ArrayList<ActivityBean>) JsonUtils.fromJsonType(module.data.list, type1);
                    activityList.setDividerHeight(0);
                    activityList.setAdapter(new ActivityRecommendAdapter(activity, activityList1));
                    break;

                case TYPE_MODULE_QUESTION_RECOMMEND:
                    targetColumn = module.subIDs;
                    if (!StringUtils.isBlank(targetColumn)) {
                        // The follow ids in subIDs are handed to the presenter before the list is
                        // built; blank subIDs skip this step.
                        QuestionListPresenter.parseFollowIds(targetColumn);
                    }

                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView questionLists = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    questionLists.setDividerHeight(0);
                    Type cols = new TypeToken<ArrayList<QuestionListBean>>() {
                    }.getType();
                    ArrayList<QuestionListBean> data3 = new Gson().fromJson(module.data.list, cols);
                    QuestionRecommendAdapter adapter = new QuestionRecommendAdapter(activity, data3);
                    questionLists.setAdapter(adapter);
                    break;

                case TYPE_MODULE_ASKGOV_RECOMMEND:
                    // A fresh column with style 222 is given to the AskGov adapter; inside this
                    // case it shadows the adapter's column field.
                    Column column = new Column();
                    column.setColumnStyle(222);
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);

                    ListView askGov = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    askGov.setDividerHeight(0);
                    final ArrayList<AskGovBean> askGovBeans = JsonUtils.parseAskGovList(module.data.list);
                    AskGovRecommendAdapter recommendAdapter = new AskGovRecommendAdapter(activity, askGovBeans, column);
                    askGov.setAdapter(recommendAdapter);
                    break;
            }
            // The view is cached only after its nested adapter is set, so a throw while parsing
            // leaves nothing cached and the next call builds again.
            viewCache.put(position, convertView);
        }
        TextView v = (TextView) convertView.findViewById(R.id.news_item_title);
        if (v != null) {
            v.setText(module.name);
        }


        TextView tv_mark = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
        if (tv_mark != null) {
            tv_mark.setText(module.mark);
        }
        // Every module layout must contain show_more, because it is used without a null check; its
        // listener is replaced on each call.
        View showMore = convertView.findViewById(R.id.show_more);
        if (module.showMore()) {
            showMore.setVisibility(View.VISIBLE);
        } else {
            showMore.setVisibility(View.GONE);
        }
        showMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openModuleTarget(module);
            }
        });
        NewUIRoundImageView imageView = (NewUIRoundImageView) convertView.findViewById(R.id.news_item_image);
        View defaultLogoView = convertView.findViewById(R.id.news_item_image_default);
        String url;
        InsertModuleBean.TargetColumn target = module.targetColumn;
        // Without a target column the icon and logo views keep whatever state the cached view had.
        if (target != null) {
            url = target.icon;
            int firstStyle = target.style;
            // The logo is shown unless the target style is 216 and an icon URL is present; style
            // 216 with a blank icon, or style 215 with an icon, both show the logo.
            if (216 != firstStyle && 216 != firstStyle || StringUtils.isBlank(url)) {
                //当没有图片的时候显示logo图
                defaultLogoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

            } else {
                defaultLogoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // asBitmap loads the icon as a still bitmap into the round image view.
                Glide.with(context).load(url).asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(imageView);
            }

        }
        View line = convertView.findViewById(R.id.item_top_divider);

        // The top divider is hidden when the row above is also a module, so adjacent modules are
        // not split by a line.
        if (isPre) {
            if (line != null) {
                line.setVisibility(View.GONE);
            }

        } else {
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Opens the full column behind a module's more button through FragmentFactory, building a
     * Column from the module. The style follows the module type: 0 uses the target's own style and
     * id, 1 style 215 with the target id, 2 style 107, 3 style 222 and 4 style 221, the last three
     * without an id. Any other type opens nothing.
     */
    private void openModuleTarget(InsertModuleBean module) {
        Column column = new Column();
        switch (module.type) {
            case 0:
                // For type 0, a module without a target column opens nothing.
                if (module.targetColumn != null) {
                    //跳本栏目
                    column.setColumnName(module.name);
                    column.setColumnStyle(module.targetColumn.style);
                    column.setColumnId(module.targetColumn.id);
                    FragmentFactory.openColumn(context, column, app);
                }
                break;

            case 1:
                column.setColumnName(module.name);
                // Type 1 reads targetColumn without a null check, so such modules need a target
                // column.
                column.setColumnId(module.targetColumn.id);
                column.setColumnStyle(215);
                FragmentFactory.openColumn(context, column, app);
                break;
            case 2:
                column.setColumnName(module.name);
                column.setColumnStyle(107);
                FragmentFactory.openColumn(context, column, app);
                break;
            case 3:
                column.setColumnName(module.name);
                column.setColumnStyle(222);
                FragmentFactory.openColumn(context, column, app);
                break;
            case 4:
                column.setColumnName(module.name);
                column.setColumnStyle(221);
                FragmentFactory.openColumn(context, column, app);
                break;
            default:
                break;
        }
    }

    /**
     * Controls whether openNewsDetail attaches focusData.
     */
    public void setMyFocus(boolean myFocus) {
        isMyFocus = myFocus;
    }

    public void setFocusData(FocusData focusData) {
        this.focusData = focusData;
    }

    /**
     * Swaps the list by reference; nothing here calls notifyDataSetChanged, so the caller has to
     * trigger the refresh.
     */
    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
        viewCache.clear();
    }

    /**
     * Like setDataList but also replaces the column, which changes style-225 handling, info slots
     * and nested module columns on the next bind.
     */
    public void updateData(ArrayList<HashMap<String, String>> dataList, Column column) {
        this.column = column;
        this.dataList = dataList;
        viewCache.clear();
    }

    /**
     * Set to a record's fileId to show the last-position marker on that row at the next bind.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    /**
     * Prefers the middle picture, then the big one, then the small one; with only picBig set it
     * returns picBig, and with none set it returns the picSmall lookup result.
     */
    public static String getMiddleImageUrl(HashMap<String, String> map) {
        String imageUrl = MapUtils.getString(map, "picMiddle");
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapUtils.getString(map, "picBig");
        }
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapUtils.getString(map, "picSmall");
        }
        return imageUrl;
    }

    /**
     * Same fallback in the order small, middle, big; used for small-image rows and for the topic
     * page image.
     */
    public static String getSmallImageUrl(HashMap<String, String> map) {
        String imageUrl = MapUtils.getString(map, "picSmall");
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapUtils.getString(map, "picMiddle");
        }
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapUtils.getString(map, "picBig");
        }
        return imageUrl;
    }

    /**
     * Holds a row's child views and fills them from one record. Which fields are set depends on
     * the layout chosen in createItemView, so most of bind checks for null before touching a view;
     * titleView is set by every layout and is used unchecked.
     */
    class ItemHolder {
        TextView titleView = null;
        ImageView imageView = null;
        TextView abstractView = null;
        TextView detail0View = null;
        TextView detail1View = null;
        TextView detail2View = null;
        TextView detail3View = null;
        TagTextView tagView = null;
        LinearLayout cardView = null;
        View lastPositionView = null;
        ImageView mediaIconView = null;
        TextView imageCountView = null;
        TextView durationView = null;
        ImageView videoIconView = null;

        public void bind(final HashMap<String, String> map, Context context, View convertView, ReaderApplication app, final int viewType) {
            TextView infoView0 = detail0View;
            TextView infoView1 = detail1View;
            TextView infoView2 = detail2View;
            TextView infoView3 = detail3View;
            final String title = MapUtils.getString(map, "title");
            String tag = MapUtils.getString(map, "mark");
            final String videoUrl = MapUtils.getString(map, "videoUrl");
            titleView.setText(title);
            if (tagView != null) {
                Log.i("NewsAdapter", "tag===" + tag);
                // Reads the adapter's viewType field, which equals this row's type when called
                // from getView. Fixed labels go to ad (9), topic (5, 6) and live (7, 8) rows; type
                // 19 and all others show the record's mark, or hide the tag when it is blank. Tag
                // type 101 is used for ads, 104 for type 19 marks and 200 otherwise.
                int currentType = NewsListAdapter.this.viewType;
                if (currentType == 9) {
                    tagView.setText("광고");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(101);

                } else if (currentType == 5 || currentType == 6) {
                    tagView.setText("토픽");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);

                } else if (currentType == 7 || currentType == 8) {
                    tagView.setText("라이브");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                } else if (currentType == 19) {
                    if (!StringUtils.isBlank(tag)) {
                        tagView.setType(104);
                        tagView.setText(tag);
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else if (!StringUtils.isBlank(tag)) {
                    tagView.setText(tag);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);

                } else {
                    tagView.setVisibility(View.GONE);
                }
            }

            // The cover URL and image ratio depend on the row type: big types use the middle
            // picture with the big ratio, ads the middle picture with the ad ratio, type 19 the
            // middle picture with no ratio change, type 3 none, and the rest the small picture
            // with the small ratio. For a type 1 row with only picMiddle set, getSmallImageUrl
            // falls back to picMiddle.
            String coverUrl;
            switch (viewType) {
                case 4:
                case 6:
                case 8:
                case 2:
                case 20:
                    coverUrl = getMiddleImageUrl(map);
                    if (this.imageView != null && this.imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) this.imageView).setRatio(app.appSettings.bigImageRatio);
                    }
                    break;
                case 3:
                    coverUrl = null;
                    break;
                case 9:
                    coverUrl = getMiddleImageUrl(map);
                    if (this.imageView != null && this.imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) this.imageView).setRatio(app.appSettings.adImageRatio);
                    }
                    break;
                case 19:
                    coverUrl = getMiddleImageUrl(map);

                    break;
                default:
                    if (this.imageView != null && this.imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) this.imageView).setRatio(app.appSettings.smallImageRatio);
                    }
                    coverUrl = getSmallImageUrl(map);
                    break;
            }

            // A row with a cover and an image view shows the divider, the image and, for records
            // with a videoUrl, the media icon; otherwise image and divider are removed from the
            // layout and the media icon is made invisible.
            if (!StringUtils.isBlank(coverUrl) && this.imageView != null) {

                if (this instanceof CardHolder && ((CardHolder) this).dividerView != null) {
                    ((CardHolder) this).dividerView.setVisibility(View.VISIBLE);
                }

                imageView.setVisibility(View.VISIBLE);
                // The placeholder is set before loading, so a recycled row does not keep the
                // previous record's picture.
                this.imageView.setImageResource(R.drawable.nflogo);
                if (!StringUtils.isBlank(coverUrl)) {
                    Log.d("dbg", "NewsAdapter imageUrl == " + coverUrl);
                    Log.i("NewsAdapter", "setData: isSetOpen:" + app.appSettings.connState + ",isConnWIFI:" + app.appSettings.isWifi);
                    if (app.appSettings.connState) {//无图模式
                        if (app.appSettings.isWifi) {//无图模式并且连接到了wifi，显示图片
                            Glide.with(context).load(coverUrl)
                                    .centerCrop()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageView);
                        } else {
                            this.imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {//不是无图模式，显示图片
                        Glide.with(context).load(coverUrl)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(imageView);
                    }
                }

                // A videoUrl ending in ".mp3" gets the audio icon; any other videoUrl gets the
                // general media icon.
                if (!StringUtils.isBlank(videoUrl)) {
                    if (this.mediaIconView != null) {
                        if (videoUrl.endsWith(".mp3")) {
                            mediaIconView.setImageResource(R.drawable.media_icon_mp3);
                        } else {
                            mediaIconView.setImageResource(R.drawable.media_icon);
                        }
                        mediaIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (this.mediaIconView != null) {
                        // INVISIBLE rather than GONE keeps the icon's space in the layout.
                        mediaIconView.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                if (this.imageView != null) {
                    if (this instanceof CardHolder && ((CardHolder) this).dividerView != null) {
                        ((CardHolder) this).dividerView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.GONE);
                    if (mediaIconView != null) {
                        mediaIconView.setVisibility(View.INVISIBLE);
                    }
                }
            }


            // Only type 20 rows, inflated from the big-image layout, reach this branch, and that
            // layout provides the durationView and videoIconView used here without null checks.
            if (NewsListAdapter.this.viewType == 20) {
                int duration = MapUtils.getInt(map, "duration");
                // duration is in seconds. For example, 3725 gives "1:02:05", and 125 gives
                // "02:05", with no hour part.
                int minutes = duration / 60;
                int hours = minutes / 60;
                String hourPart, minutePart;
                if (hours > 0) {
                    hourPart = hours + ":";
                } else {
                    hourPart = "";
                }
                if (minutes % 60 < 10) {
                    minutePart = "0" + (minutes % 60) + ":";
                } else {
                    minutePart = (minutes % 60) + ":";

                }
                int seconds = duration % 60;
                String secondPart;
                if (seconds < 10) {
                    secondPart = "0" + seconds;
                } else {
                    secondPart = "" + seconds;
                }
                Log.e("NewsAdapter", "time = " + hours + (minutes % 60) + seconds);
                durationView.setText(hourPart + minutePart + secondPart);
                durationView.setVisibility(View.VISIBLE);
                videoIconView.setVisibility(View.VISIBLE);

            } else if (durationView != null && videoIconView != null) {

                // Other rows whose layout has these views hide the duration badge and video icon.
                durationView.setVisibility(View.GONE);
                videoIconView.setVisibility(View.GONE);
            }

            // Slot contents come from a list of info types: a style 225 column always uses [2], so
            // slot 0 shows the click count and slots 1 to 3 are hidden; otherwise the list comes
            // from app settings. A null or empty list leaves all four slots as they were.
            List<Integer> cardTypes;
            if (column != null && column.getColumnStyleIndex() == 225) {
                cardTypes = getCardTypes();
            } else {
                cardTypes = app.appSettings.listInfoTypes;
            }
            if (cardTypes != null && cardTypes.size() > 0) {
                if (cardTypes.size() > 0) {
                    setInfoText(infoView0, cardTypes.get(0), map);
                }
                if (cardTypes.size() > 1) {
                    setInfoText(infoView1, cardTypes.get(1), map);
                } else if (infoView1 != null) {
                    infoView1.setVisibility(View.GONE);
                }
                if (cardTypes.size() > 2) {
                    setInfoText(infoView2, cardTypes.get(2), map);
                } else if (infoView2 != null) {
                    infoView2.setVisibility(View.GONE);
                }
                if (cardTypes.size() > 3) {
                    setInfoText(infoView3, cardTypes.get(3), map);
                } else if (infoView3 != null) {                 // activity rows have no info slots
                    infoView3.setVisibility(View.GONE);
                }
            }
            // A picCount that is absent or not a number leaves pc at 0, which hides the count; the
            // exception is only printed.
            String picCount = MapUtils.getString(map, "picCount");
            int pc = 0;
            try {
                pc = Integer.valueOf(picCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (imageCountView != null) {
                if (pc > 0) {
                    imageCountView.setText(pc + "");
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.GONE);
                }
            }

            // The cover URL is captured for the click handler and sent as the detail screen's
            // image; it is null for three-picture rows.
            final String tUrl = coverUrl;
            // The listener is replaced on each bind, so a recycled view opens the record it now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dispatchItemClick(titleView, abstractView, map, tUrl, viewType);
                }
            });
            // Colours are set only while read records are enabled; otherwise a recycled title
            // keeps the colour it last had. In a style 225 column the title is white whether read
            // or not.
            if (CollectHelper.isEnabled(context)) {// 如果打开了阅读记录
                if (CollectHelper.hasRead(activity, context, MapUtils.getInt(map, "fileId"))) {// 如果已经阅读过

                    if (titleView != null) {
                        if (column != null && column.getColumnStyleIndex() == 225) {
                            titleView.setTextColor(Color.WHITE);
                        } else {
                            titleView.setTextColor(app.appSettings.readTextColor);
                        }
                    }
                    if (abstractView != null) {
                        // Read abstracts use a fixed grey that does not come from settings.
                        abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                    }

                } else {

                    if (titleView != null) {
                        if (column != null && column.getColumnStyleIndex() == 225) {
                            titleView.setTextColor(Color.WHITE);
                        } else {
                            titleView.setTextColor(app.appSettings.normalTextColor);
                        }
                    }

                    if (abstractView != null) {
                        abstractView.setTextColor(app.appSettings.normalTextColor);
                    }
                }
            }

            // The last-position marker shows on the row whose fileId equals selectedId. Tapping it
            // refreshes the fragment. A row without a fileId leaves the marker as the recycled
            // view had it, and so does a layout without the marker (activity rows).
            if (!StringUtils.isBlank(map.get("fileId")) && lastPositionView != null) {
                // fileId must be an integer string here; a non-numeric value throws
                // NumberFormatException.
                int fileId = Integer.valueOf(map.get("fileId"));
                if (selectedId == fileId) {
                    lastPositionView.setVisibility(View.VISIBLE);
                    lastPositionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fragment != null) {
                                fragment.refresh();
                            }
                        }
                    });
                } else {
                    lastPositionView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Records the read in ReadRecordStore and CollectHelper before opening, so the next bind
         * of the row shows the read colour. viewType here is the value captured when the row was
         * bound, not the adapter field. Types 12 and 20 open the video screen, 3 and 4 pictures, 5
         * and 6 topics, 7, 8 and 19 live items, 9 ads; the rest, including 1, 2 and 11, go to the
         * default branch.
         */
        public final void dispatchItemClick(TextView titleView, TextView abstractView, HashMap<String, String> map, String imageUrl, int viewType) {
            ReadRecordStore.saveReadRecord(map);
            CollectHelper.addReadRecord(activity, context, MapUtils.getInt(map, "fileId"));
            if (viewType == 12 || viewType == 20) {
                openVideoDetail(titleView, abstractView, map, imageUrl);
                return;
            }
            switch (viewType) {
                case 3:
                case 4:
                    openImageDetail(titleView, abstractView, map);
                    break;
                case 6:
                case 5:
                    openSpecialPage(map);
                    break;
                case 8:
                case 7:
                    openLivingDetail(map);
                    break;
                case 19:
                    openLivingDetail(map);
                    break;
                case 9:
                    openAdItem(titleView, abstractView, map);
                    break;
                default:
                    // articleType 4 and 12 have no row type of their own, so they arrive here as
                    // type 1 or, with bigPic 1, type 2, and are routed to the ad handler.
                    if (MapUtils.getInt(map, "articleType") == 4 || MapUtils.getInt(map, "articleType") == 12) {
                        // 广告的处理
                        openAdItem(titleView, abstractView, map);
                    } else {
                        openNewsDetail(titleView, abstractView, map, imageUrl);
                    }
            }

        }

        /**
         * Fills one info slot: 0 is the relative publish time, 1 the comment count, 2 the click
         * count with a different suffix in style 225 columns, and 3 always yields an empty string.
         * A blank or null result, including any type outside 0 to 3, hides the slot; a null
         * textView is skipped.
         */
        public void setInfoText(TextView textView, int type, HashMap<String, String> map) {
            String result = null;

            switch (type) {
                case 0:
                    result = DateUtils.formatRelativeTime(MapUtils.getString(map, "publishtime"));
                    break;
                case 1:
                    result = MapUtils.getString(map, "countDiscuss") + "사람들 댓글";
                    break;
                case 2:
                    String count = MapUtils.getString(map, "countClick");
                    if (column != null && column.getColumnStyleIndex() == 225) {
                        result = count + "관련된 사람들";
                    } else {
                        result = count + "독서";
                    }
                    break;
                case 3:

                    String source = MapUtils.getString(map, "source");
                    if (StringUtils.isBlank(source)) {
                        context.getResources().getString(R.string.app_name);
                    }
                    result = "";
                    break;

            }
            if (textView != null) {
                if (!StringUtils.isBlank(result)) {
                    textView.setText(result);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }

    }

}
