/*
 * Shows the detail screen for one news column: a collapsing header with the column's images,
 * description, article count and subscriber count, above a list that can switch between articles
 * and questions. onCreate reads the Column from the intent, loads the cached account, builds the
 * action bar and views, then starts a NewsListPresenter. That presenter's callbacks (showList,
 * appendList, showPage, showLoading) fill dataList and drive paging. A NewsDiscoveryPresenter
 * sends subscribe and unsubscribe requests and reports back through onSubscribeResult. The list's
 * scroll listener moves and fades the header, allows pull-to-refresh only at the top, and asks for
 * the next page at the bottom.
 */
package com.galvovex.product.discovery.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.BaseFragmentActivity;
import com.galvovex.product.discovery.view.AlphaForegroundColorSpan;
import com.galvovex.product.discovery.view.DiscoveryView;
import com.galvovex.product.discovery.view.DiscoveryScrollCallback;
import com.galvovex.product.discovery.loader.NewsListPresenter;
import com.galvovex.product.discovery.loader.NewsDiscoveryPresenter;
import com.galvovex.product.discovery.ui.adapter.DiscoveryQuestionAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves as the view for both presenters and as its own refresh listener, so presenter results
 * arrive as calls on this instance.
 */
public class NewsDiscoveryDetailActivity extends BaseFragmentActivity implements DiscoveryView, DiscoveryScrollCallback, SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private ReaderApplication app;
    private LinearLayout topHeaderLayout;
    private TypefaceTextView titleText, abstractText, articleTitleText, articleNumText, fansText, fansNumText;
    private View listHeaderView, headerView;
    private ImageView padHeaderPicture, phoneHeaderLogo, careStateImage;
    private ListView listView;
    private FooterView footerView;

    private Column column;
    private int columnId;
    private NewsListAdapter adapter;
    private View backView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsListPresenter dataLoader;
    private NewsDiscoveryPresenter subscribeManager;
    private LinearLayout careLayout;

    private TypefaceTextView articlesTab, questionsTab, titleView;
    private View articleSplitView;
    private DiscoveryQuestionAdapter questionAdapter;
    private int textColor;
    private String columnName = "";

    /**
     * minTranslationY is the most negative offset the header may take, so the header stops once
     * only an action-bar-high strip of it stays on screen.
     */
    private int headerHeight, minTranslationY, actionBarHeight;
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private AccelerateDecelerateInterpolator mSmoothInterpolator;
    /**
     * Reused by getActionBarHeight when it resolves the theme attribute.
     */
    private TypedValue typedValue = new TypedValue();

    /**
     * The one list handed to NewsListAdapter. showList replaces its contents, appendList extends
     * it, and refreshAdapter pushes it back into the adapter.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * Holds "articles" or "questions". The tab click handlers compare against it to decide whether
     * to swap the list's adapter.
     */
    private String currentTab = "articles";


    /**
     * Set once a load-more has been requested at the bottom, and cleared when the last row leaves
     * view, so each arrival at the bottom asks for at most one page.
     */
    private boolean loadingMore = false;
    /**
     * Both come from the list presenter, through showPage and showLoading(boolean), and gate
     * loadMore.
     */
    private int pageIndex = 0;
    private boolean hasMore = false;
    /**
     * Decides whether a tap on the care button cancels or adds the subscription. bindColumnData
     * sets it and onSubscribeResult updates it.
     */
    private boolean subscribed = false;
    private CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.instance);

    /**
     * userId stays "0" and nickname stays empty when no account is cached.
     */
    private String userId = "0";//用户id
    private String nickname = "";
    private String deviceId = "";
    /**
     * True while a subscribe or unsubscribe request is pending. onSubscribeResult clears it.
     */
    private boolean processing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = (ReaderApplication) getApplicationContext();
        // Must run first, because bindColumnData, createAdapter and the presenter all read column
        // and columnId.
        readIntent();

        // A missing or blank cached account, or one without a member, leaves the anonymous
        // defaults in place.
        Account account=loadAccount();
        if(account!=null){
            Account.MemberEntity member=account.getMember();
            if(member!=null){
                userId=member.getUid();
                nickname=member.getNickname();
            }
        }
        deviceId= AppUtils.getUserOtherId(context);


        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        headerHeight = this.getResources().getDimensionPixelSize(R.dimen.llheader_height1);
        // For example, a 300 px header with a 56 px action bar gives -244, so the header can slide
        // up at most 244 px.
        minTranslationY = -headerHeight + getActionBarHeight();

        setContentView(R.layout.newsdiscoverydetatil_activity);


        // Must come before initViews, which attaches click listeners to careLayout and backView,
        // and those views are only found here.
        initActionBar();

        initViews();

        bindColumnData();

        // The footer must exist before the presenter calls showLoading(boolean), which adds or
        // removes it.
        initFooter();

        dataLoader = new NewsListPresenter(context, this, column, 0, app);

        dataLoader.start();

        subscribeManager = new NewsDiscoveryPresenter(context, app);
        // Subscription results arrive in onSubscribeResult, the only place that clears processing.
        subscribeManager.setSubscribeCallback(this);

        setScrollListener();


    }

    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Approximate pixel distance scrolled, worked out from the first visible row, not
                // a true scroll offset.
                int scrollY = getScrollY();
                int tempScrollY = getScrollY();
                ProcessUtils.logMessage("NewsDiscoveryDetaiActivity", "tempScrollY:" + tempScrollY);

                // The negated scroll moves both header views up with the list until they reach
                // minTranslationY, where they stop.
                headerView.setTranslationY(Math.max(-scrollY, minTranslationY));
                topHeaderLayout.setTranslationY(Math.max(-tempScrollY, minTranslationY));

                // Fraction of the header already collapsed: with minTranslationY -244 and a scroll
                // of 122, the header sits at -122 and ratio is 0.5.
                float ratio = clamp(headerView.getTranslationY() / minTranslationY, 0.0f, 1.0f);

                // Header texts switch between two levels rather than fading smoothly: at ratio 0.5
                // they get 0 from 200 px of scroll onward and 1 below that.
                if (tempScrollY >= 200) {
                    setHeaderAlpha(Math.abs(ratio - 1.0f) - 0.5f);
                } else {
                    setHeaderAlpha(Math.abs(ratio - 1.0f) + 0.5f);
                }

                // The title stays hidden until ratio reaches 0.8 and is fully shown at 1. At ratio
                // 0.9 its alpha is 0.5.
                setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));

                // Pull-to-refresh is allowed only when the list is at the very top, so a downward
                // drag mid-list scrolls instead of refreshing.
                if (tempScrollY != 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }

                // True once the last row is at least partly visible.
                if (visibleItemCount + firstVisibleItem > totalItemCount - 1) {
                    // 滚动到底部了
                    if (firstVisibleItem > 0 && !loadingMore) {
                        loadMore();
                        // Set even when loadMore sends no request because hasMore is false, so the
                        // bottom is not polled again until the user scrolls away.
                        loadingMore = true;
                    }
                } else {
                    loadingMore = false;
                }

            }
        });
    }


    /**
     * Sets the text on every call, so the title always shows the current columnName.
     */
    private void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
        titleView.setText(columnName);
    }


    /**
     * Applies one alpha to all header texts and the split line, so they fade together.
     */
    private void setHeaderAlpha(float alpha) {
        ProcessUtils.logMessage("NewsDiscoveryDetaiActivity", "alpha:" + alpha);
        titleText.setAlpha(alpha);
        abstractText.setAlpha(alpha);

        articleTitleText.setAlpha(alpha);
        articleNumText.setAlpha(alpha);

        articleSplitView.setAlpha(alpha);
        fansText.setAlpha(alpha);

        fansNumText.setAlpha(alpha);

    }

    /**
     * The first data delivery creates the adapter and attaches it. Later deliveries push dataList
     * into the existing adapter and redraw.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.updateData(dataList, column);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    /**
     * The column's style is parsed as an int. A non-numeric columnStyle makes Integer.parseInt
     * throw NumberFormatException.
     */
    private NewsListAdapter createAdapter() {
        NewsListAdapter newsListAdapter = new NewsListAdapter(this,
                dataList, columnId, "", column.getColumnTopNum(), columnId,
                Integer.parseInt(column.getColumnStyle()), column);

        newsListAdapter.setScribeArticle(true);
        return newsListAdapter;
    }

    /**
     * Attaches the adapter only when the list view exists.
     */
    private void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null && listView != null) {
            listView.setAdapter(adapter);
        }
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.discoverydetial_swipe_refresh_widget);

        swipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipeRefreshLayout.setOnRefreshListener(this);


        listView = (ListView) findViewById(R.id.listview);

        topHeaderLayout = (LinearLayout) findViewById(R.id.discoverydetail_ll);
        titleText = (TypefaceTextView) findViewById(R.id.discoverydetail_header_title);
        abstractText = (TypefaceTextView) findViewById(R.id.discoverydetail_header_abstract);
        articleTitleText = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_title);
        articleNumText = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_num);
        articleSplitView = findViewById(R.id.discoverydetail_header_article_split);
        fansText = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_fans);
        fansNumText = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_fansnum);

        padHeaderPicture = (ImageView) findViewById(R.id.header_picture);
        // Inflated with listView as parent but not attached. It is added as a list header below,
        // and getScrollY uses its height.
        listHeaderView = getLayoutInflater().inflate(R.layout.view_header_discovery, listView, false);
        LinearLayout topHeaderView = (LinearLayout) findViewById(R.id.top_header);
        headerView = findViewById(R.id.header);
        phoneHeaderLogo = (ImageView) findViewById(R.id.header_logo);
        listView.addHeaderView(listHeaderView);

        textColor = getResources().getColor(R.color.black);
        SpannableString s = new SpannableString(columnName);


        questionAdapter = new DiscoveryQuestionAdapter(context);
        final AlphaForegroundColorSpan mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(textColor);
        articlesTab = (TypefaceTextView) findViewById(R.id.discoverydetail_header_articles);
        questionsTab = (TypefaceTextView) findViewById(R.id.discoverydetail_header_questions);

        articlesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When articles is already the current tab, the user only gets a toast and the
                // adapter stays as it is.
                if (!StringUtils.isBlank(currentTab) && !currentTab.equals("articles")) {
                    currentTab = "articles";
                    if (adapter != null && listView != null) {
                        listView.setAdapter(adapter);
                    }
                } else {
                    ToastUtil.showShortToast(context, "当前就是文章");
                }
            }
        });


        questionsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isBlank(currentTab) && !currentTab.equals("questions")) {
                    currentTab = "questions";
                    if (questionAdapter == null) {
                        questionAdapter = new DiscoveryQuestionAdapter(context);
                    }
                    // The article adapter is kept, so switching back to articles reattaches it
                    // with its data intact.
                    listView.setAdapter(questionAdapter);
                } else {
                    ToastUtil.showShortToast(context, "当前就是问答");
                }
            }
        });

        findViewById(R.id.discoverydetail_split);


        // careLayout was found in initActionBar. Taps are ignored, with a toast, while an earlier
        // request is still pending.
        careLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(!processing){
                   processing = true;
                   // Marks the application's subscription list as needing a reload before the
                   // request goes out, whatever its result.
                   app.subscriptionsReloadNeeded = true;

                   if (subscribed) {
                       subscribeManager.cancelTopicSubscription(column, userId, deviceId);
                   } else {
                       subscribeManager.addTopicSubscription(column, userId, nickname, deviceId);
                   }
               }else{
                   ToastUtil.showShortToast(context,"正在处理，请稍后");
               }

            }
        });

        // The back button in the custom action bar just closes this screen.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Skips all binding when no Column was passed. The header then keeps its layout defaults and
     * subscribed stays false.
     */
    private void bindColumnData() {
        if (column != null) {
            String imageUrl = column.getPhoneIcon();
            if (!StringUtils.isBlank(imageUrl)) {
                // Only the case where connState is true and isWifi is false skips Glide and shows
                // the bundled placeholder. In every other case Glide loads the URL and may serve
                // it from its disk cache.
                if (app.appSettings.connState) {
                    if (app.appSettings.isWifi) {
                        Glide.with(this).load(imageUrl).asBitmap()
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.discoverydetial_header)
                                .into(phoneHeaderLogo);

                    } else {
                        phoneHeaderLogo.setImageResource(R.drawable.discoverydetial_header);
                    }
                } else {

                    // Same request as the Wi-Fi branch.
                    Glide.with(this).load(imageUrl).asBitmap()
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.drawable.discoverydetial_header).into(phoneHeaderLogo);

                }
            }


            String imageUrl2 = column.getPadIcon();
            if (!StringUtils.isBlank(imageUrl2)) {
                if (app.appSettings.connState) {
                    if (app.appSettings.isWifi) {
                        // Same network rule as the phone logo, applied to the larger pad picture
                        // with its own placeholder.
                        Glide.with(this).load(imageUrl2)
                                .centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default_big)
                                .into(padHeaderPicture);

                    } else {
                        padHeaderPicture.setImageResource(R.drawable.list_image_default_big);
                    }
                } else {

                    Glide.with(this).load(imageUrl2)
                            .centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.drawable.list_image_default_big).into(padHeaderPicture);

                }
            }


            titleText.setText(columnName);
            abstractText.setText(column.getDescription());

            fansNumText.setText(column.getRssCount() + "");
            articleNumText.setText(column.getArtCount() + "");


            // Derives the initial subscribed flag and care icon from the application's column
            // list, not from the server.
            if (isSubscribed(column)) {
                careStateImage.setImageResource(R.drawable.subscribe_cancle);
                subscribed = true;
            } else {
                careStateImage.setImageResource(R.drawable.subscribe_plus);
                subscribed = false;
            }
        }
    }

    /**
     * Builds the custom toolbar and keeps its title, back button and care views in fields for
     * later steps. The home and up icons are turned off so only the custom view shows.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);

        View customView = View.inflate(context, R.layout.discovery_toorbar_customize, null);
         titleView = (TypefaceTextView) customView.findViewById(R.id.tv_discovery_title);
         backView=customView.findViewById(R.id.back);

         careLayout=(LinearLayout)customView.findViewById(R.id.discoverydetail_header_care);
         careStateImage=(ImageView)customView.findViewById(R.id.discoverydetail_header_care_state);


        actionBar.setCustomView(customView,lp);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);// 返回
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public void onRefresh() {
        ProcessUtils.logMessage("NewsDiscoveryDetaiActivity","onRefresh");
        if(dataLoader != null){
            dataLoader.refresh();
        }
    }


    /**
     * Assumes all rows share the first visible row's height. With the first row at position 2, top
     * -10, height 100 and a 300 px list header, the result is 10 + 200 + 300 = 510.
     */
    public int getScrollY() {
        View child = listView.getChildAt(0);
        if (child == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = child.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = listHeaderView.getHeight();
        }

        return -top + firstVisiblePosition * child.getHeight() + headerHeight;
    }

    /**
     * Limits value to the range [min, max]. clamp(1.4, 0, 1) returns 1.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }


    /**
     * Resolves the theme's action bar size once and caches it. A cached 0 counts as not yet
     * resolved, so resolution runs again.
     */
    public int getActionBarHeight() {
        if (actionBarHeight != 0) {
            return actionBarHeight;
        }
        getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        return actionBarHeight;
    }


    /**
     * Builds the footer without attaching it. setFooterVisible attaches it when the presenter
     * reports more pages.
     */
    public void initFooter() {
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    @Override
    public void appendList(ArrayList<HashMap<String, String>> list) {

        // An empty page changes nothing and does not touch the adapter.
        if (list.size() > 0) {
            ProcessUtils.logMessage("NewsDiscoveryDetaiActivity", "-getNextData-" + list.size());
            dataList.addAll(list);
            refreshAdapter();
        }
    }

    @Override
    public void showList(ArrayList<HashMap<String, String>> list) {

        dataList.clear();
        dataList.addAll(list);

        refreshAdapter();

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Sends nothing when the presenter has not reported more pages. Otherwise it requests using
     * the page index last given in showPage.
     */
    public void loadMore() {
        ProcessUtils.logMessage("NewsDiscoveryDetaiActivity", "onGetBottom");
        if (dataLoader != null && hasMore) {
            dataLoader.loadMore(pageIndex);
        }
    }

    @Override
    public void showPage(int pageIndex) {

        this.pageIndex = pageIndex;
    }

    @Override
    public void showLoading(boolean hasMore) {
        this.hasMore = hasMore;
        setFooterVisible(hasMore);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showArticleCount(boolean success, int artCount) {
        if (success) {
            articleNumText.setText(artCount + "");
        } else {
            articleNumText.setText(artCount + "");
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String err) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showFooter(boolean b, boolean b1) {

    }

    /**
     * The count check adds the footer at most once, provided it is the list's only footer.
     * Removing it when it is absent leaves the list unchanged.
     */
    public void setFooterVisible(boolean visible) {
        if (visible) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * columnName defaults to empty when the extra is absent. A missing intent or extras leaves
     * column null and columnId at 0.
     */
    public void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                columnName = extras.getString("columnName", "");
                column = (Column) extras.getSerializable("column");
                if (column != null) {
                    // A passed Column's own id takes precedence over the "thisAttID" extra.
                    columnId = column.getColumnId();
                } else {
                    // Without a Column, the id comes from the string extra "thisAttID", which must
                    // parse as a decimal int.
                    String columnIdStr = extras.getString("thisAttID");
                    columnId = Integer.parseInt(columnIdStr);
                }
            }
        }

    }

    /**
     * Reads the logged-in account cached under a key scoped by site id. It returns null when
     * nothing is cached or the cached string is blank.
     */
    public Account loadAccount() {
        Account account = null;
        String accountStr = null;
        accountStr = cacheManager.getAsString("login_siteID_"
                + ReaderApplication.siteId);
        if (accountStr != null && !accountStr.trim().equals("")) {
            account = Account.objectFromData(accountStr);
        }
        return account;
    }

    /**
     * Matches on columnId against the application-wide recommendColumns list, which
     * onSubscribeResult keeps current.
     */
    private boolean isSubscribed(Column column) {
        // 看看新闻集合中有没有
        for (Column cl : ReaderApplication.getInstance().recommendColumns) {
            if (cl.getColumnId() == column.getColumnId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSubscribeResult(String key, Column column,HashMap<String, String> map) {
          // A null or empty map counts as a failed request.
          if(map!=null&&map.size()>0){
              if(map.containsKey("success")){
                   String result=map.get("success");
                   // Only the exact string "true" under "success" counts as success. A missing
                   // "success" key gives no toast at all.
                   if(!StringUtils.isBlank(result)&&"true".equals(result)){
                       if ("Add".equals(key)) {
                           ToastUtil.showShortToast(context, "订阅成功");
                           // Adds the column to the shared list so isSubscribed reports it on
                           // later screens.
                           app.recommendColumns.add(column);
                           careStateImage.setImageResource(R.drawable.subscribe_cancle);
                           subscribed=true;
                       } else if ("Cancle".equals(key)) {
                           ToastUtil.showShortToast(context, "取消订阅成功");
                           // Removing through the iterator avoids ConcurrentModificationException
                           // and drops every entry with this column's id, including duplicates.
                           Iterator<Column> iterator = app.recommendColumns.iterator();
                           while (iterator.hasNext()) {
                               if (iterator.next().getColumnId() == column.getColumnId()) {
                                   iterator.remove();
                               }
                           }
                           careStateImage.setImageResource(R.drawable.subscribe_plus);
                           subscribed=false;

                       }

                   }else{
                       // On failure the icon and subscribed flag stay unchanged, so another tap
                       // retries the same action.
                       if ("Add".equals(key)) {
                           ToastUtil.showShortToast(context, "订阅失败，请重试");
                       }else if ("Cancle".equals(key)) {
                           ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                       }

                   }

              }

          }else{
              ToastUtil.showShortToast(context, "请求失败");
          }
        // Reached on every path, so the care button accepts taps again after any result.
        processing=false;
    }


}
