/*
 * Shows one news column as a pull-to-refresh list: readArguments takes the Column from the
 * arguments, initPresenter starts a NewsListPresenter, and that presenter drives the view through
 * the HomeDataView, ColumnTitleView and LiveNoticeView methods. Full loads land in showModules,
 * which replaces newsList, reinserts module rows and calls updateAdapter. Further pages land in
 * showTopItems, and showCount keeps the id that the next loadMore sends. updateAdapter builds an
 * adapter chosen by column style on its first call and refreshes it afterwards. firstFileId
 * carries the old top row across a refresh so the adapter can mark where already-seen rows begin.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.NewsListPresenter;
import com.galvovex.product.column.view.ColumnTitleView;
import com.galvovex.product.column.view.HomeDataView;
import com.galvovex.product.column.view.LiveNoticeView;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.ColumnWrapperAdapter;
import com.galvovex.product.home.ui.adapter.FupinNewsAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter2;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.SearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setupListView receives this fragment as its ListActionListener, whose refresh and loadMore are
 * implemented below.
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements HomeDataView, NewsListBaseFragment.ListActionListener, ColumnTitleView, LiveNoticeView {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    private NewsListPresenter presenter;

    /**
     * Null until updateAdapter first runs. After that it holds a NewsListAdapter2,
     * FupinNewsAdapter or ColumnWrapperAdapter depending on the column style, so later code checks
     * its type before casting.
     */
    BaseAdapter adapter = null;
    @Bind(R.id.main_news)
    LinearLayout layout;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;
    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;

    Column column = null;// 当前视图关联的Column对象
    private String columnName = "";

    /**
     * Read from the theParentColumnID argument, 0 when absent, and passed to the presenter and
     * NewsListAdapter2.
     */
    protected int parentColumnId = 0;

    /**
     * Never assigned after this, so NewsListAdapter2 always receives 0.
     */
    private int dataIndex = 0;
    private int lastDocId = 0;// 加载更多用,新闻加载的最后一条newsId值

    /**
     * Never reassigned: each load clears and refills this same list in place, and module rows sit
     * in it beside the news rows.
     */
    protected ArrayList<HashMap<String, String>> newsList = new ArrayList<>();// 存放新闻列表

    /**
     * Module rows that insertModuleItems places into newsList. It may be null, because
     * showDualLists passes null.
     */
    protected List<InsertModuleBean> insertModules = new ArrayList<>();
    private boolean showTitleBar;
    @Bind(R.id.tv_home_title)
    TextView titleName;
    @Bind(R.id.title_bar_layout)
    View titleBar;

    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * Filled by showLiveNotices. hasLiveNotices marks notices not yet handed to a newly built
     * ColumnWrapperAdapter, and createAdapter clears it once it hands them over.
     */
    private ArrayList<LiveNotivceModel> liveNotices = new ArrayList<>();
    private boolean hasLiveNotices = false;

    /**
     * Set by refresh and cleared in showModules, but only for a style 214 column when it shows the
     * refresh toast.
     */
    private boolean refreshing = false;
    /**
     * Always 0 here; passed as the initially selected tab of the third-level column bar.
     */
    private int thirdColumnSelected = 0;

    /**
     * 页面展示第一条新闻的fileId，刷新后用于占位判断
     */
    private Integer firstFileId = 0;
    /**
     * Set only when the column style is non-empty; onCreateView shows the toolbar when it is 4003.
     */
    private String columnType = "";
    /**
     * The second list from showModules or showDualLists, given to ColumnWrapperAdapter at creation
     * and through setAdItems on each update.
     */
    private ArrayList<HashMap<String, String>> secondaryList;

    /**
     * Numeric form of the column style string, 0 when that string is empty.
     */
    private int columnStyle;
    SearchBar searchBar;

    /**
     * 加载更多的时候，通过id获取数据
     */
    private void loadNextData() {
        ProcessUtils.logMessage(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);

        // lastDocId is the value last given by showCount, or 0 before any.
        presenter.loadMore(lastDocId);

    }

    // 首先移除已经存在的模块数据，再插入新的模块数据
    private void insertModuleItems() {
        // 先移除已经存在的模块数据
        Iterator<HashMap<String, String>> iterator = newsList.iterator();
        // An Iterator allows rows to be removed during the walk without a
        // ConcurrentModificationException. Stripping old module rows first keeps repeated calls
        // from piling up duplicates.
        while (iterator.hasNext()) {
            HashMap<String, String> item = iterator.next();
            String key = "module";
            if (!StringUtils.isBlank(item.get(key))) {
                iterator.remove();
            }
        }
        // 判断当前列表中新闻数量是否足够插入模块
        if (insertModules != null && insertModules.size() > 0) {
            // Modules are inserted in list order, and each insert shifts later rows, so a later
            // module's position counts the module rows inserted before it. A position above the
            // list size is skipped, and a position equal to it appends.
            for (InsertModuleBean insteModule : insertModules) {
                if (newsList == null || insteModule.position > newsList.size()) {
                    continue;
                }
                // Example: position 2 with rows [top, top, top, normal] skips the top row at 2 and
                // inserts at 3. With no normal row at or after 2, the module goes to the end.
                int pos = findNormalNewsIndex(newsList, insteModule.position);
                HashMap<String, String> item = new HashMap<>();
                // The whole module is stored as JSON under the module key, which is how the
                // removal loop and isNormalNews recognise module rows.
                item.put("module", JsonUtils.toJson(insteModule));
                newsList.add(pos, item);
            }
        }
    }

    /**
     * Returns the first index at or after position whose row is normal news. Returns the list size
     * when there is none, so the module then goes to the end of the list.
     */
    private int findNormalNewsIndex(ArrayList<HashMap<String, String>> newsList, int position) {
        for (int pos = position; pos < newsList.size(); pos++) {
            HashMap<String, String> news = newsList.get(pos);
            if (isNormalNews(news)) {
                return pos;
            }
        }
        return newsList.size();
    }

    /**
     * A row is normal unless isTop is the string true, its position field is above 0, or it has a
     * module key, even a blank one.
     */
    private boolean isNormalNews(HashMap<String, String> news) {
        String key = "isTop";
        if (news.containsKey(key) && "true".equals(news.get(key))) {
            return false;
        }
        key = "position";
        if (news.containsKey(key) && MapUtils.getInt(news, key) > 0) {
            return false;
        }
        key = "module";
        if (news.containsKey(key)) {
            return false;
        }
        return true;
    }

    private void addSearchHeader() {
        searchBar = new SearchBar(activity);
        // Added as a list header, so it scrolls with the rows; it opens SearchNewsActivity when
        // tapped.
        newsListFragment.addHeaderView(searchBar);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, SearchNewsActivity.class);
                startActivity(intent);
            }
        });

    }

    private void setupAdapter() {

        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }

        //记住最新的columnid
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    /**
     * Because this subscription is sticky, the last posted FlagEvent is also delivered right after
     * register. Removing it stops it from being delivered again; the event is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(ApiState.FlagEvent event) {
        ProcessUtils.logMessage(TAG, TAG + "-ListViewToTop-" + event.flag);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void detailPageFollow(ApiState.IntHolder intHolder) {
        // Only for column style index 220. It adds the file to app.readIds, raises the first
        // matching row's countPraise by one and stores it back as a string (for example 7 becomes
        // "8"), then redraws.
        if (220 == column.getColumnStyleIndex()) {
            int fileid = intHolder.value ;
            app.readIds.add(fileid);
            for (HashMap<String, String> news : newsList) {
                if(fileid == MapUtils.getInt(news, "fileId")){
                    int countPraise = MapUtils.getInt(news, "countPraise") +1;
                    news.put("countPraise",countPraise+"");
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        // Lets showModules show the refresh toast for style 214 columns.
        refreshing = true;
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);
        /*
        记录列表当前最新的一条fileId，刷新后传递给adapter用于占位判断
         */
        if (newsList.size() > 0) {
            // A missing or non-numeric fileId lands in the catch and leaves the marker at 0.
            try {
                firstFileId = Integer.valueOf(newsList.get(0).get("fileId"));//缓存当前最新的一条filedId，用于刷新之后的占位
            } catch (Exception e) {
                e.printStackTrace();
                firstFileId = 0;
            }
        } else {
            firstFileId = 0;
        }
        presenter.reload();
        // Live notices are reloaded with the list only for style index 225, as in initPresenter.
        if(column !=null && column.getColumnStyleIndex() == 225){
            presenter.loadLiveNotice(app.apiBaseUrl, "" + ReaderApplication.siteId);
        }
    }

    @Override
    public void showTitle(String title) {
        // The title text is unused; this only hides the third-level column bar.
        thirdColummBg.setVisibility(View.GONE);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);//不显示头部视图后的分割线
        newsListFragment.setDividerHeight(0);

        // The submit screen is started with an empty bundle.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(columnName) && columnName.equals(ReaderApplication.appChannel)) {
            addSearchHeader();
        }

    }

    @Override
    public void loadMore() {
        // Without a network, only the loading indicator is closed, so it does not keep spinning.
        if (InfoHelper.checkNetWork(activity)) {
            loadNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // showTitleBar comes from the arguments and defaults to false; the title shows the column
        // name.
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The toolbar appears only when the app setting mode is 0 and the column type is 4003.
        if (app.appSettings.mode == 0 && !StringUtils.isBlank(columnType) && "4003".equals(columnType)) {
            home_toolbar_layout.setVisibility(View.VISIBLE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initPresenter() {
        // column and parentColumnId must already be set by readArguments, because they are handed
        // to the presenter here.
        presenter = new NewsListPresenter(activity, this, column, parentColumnId, app);

        firstFileId = presenter.getCachedLastDocId();//获取初始的缓存fileId，用于判断标题的占位

        presenter.setLiveView(this);
        if(column !=null && column.getColumnStyleIndex() == 225){
            presenter.loadLiveNotice(app.apiBaseUrl, "" + ReaderApplication.siteId);
        }

        presenter.start();
        presenter.setView(this);

        presenter.loadSubColumns();

    }

    // 实现Fragment的懒加载，增加懒加载中，Fragment从可见变为不可见
    @Override
    protected void onUserInvisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected void onUserVisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserVisible-");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(CodeMessage message) {
        // Only code 2 reacts: the rows are refreshed and the app font is reapplied to the main
        // layout.
        if (message.code == 2) {
            updateAdapter();
            if (layout != null) {
                LayoutUtil.applyFont(activity, layout, app.getFontTypeface());
            }
        }
    }

    @Override
    public void showColumnItems(final ArrayList<Column> columns) {


        // For styles 227 and 205 the sub-columns go into the ColumnWrapperAdapter; any other style
        // puts them in the third-level tab bar. Null or empty input changes nothing in the first
        // case and hides the bar in the second.
        if(column.getColumnStyleIndex() == 227||
                column.getColumnStyleIndex() == 205){
            //这两种样式时，子栏目交给adapter展示
            if (adapter != null) {
                if (adapter instanceof ColumnWrapperAdapter) {
                    if (columns != null && columns.size() > 0) {
                        ArrayList<Column> allCols = new ArrayList<>();
                        // A 205 column drops sub-columns that are themselves 205; for example,
                        // styles [205, 227, 205] leave only the 227 one.
                        if (column.getColumnStyleIndex() == 205) {
                            //过滤掉同为205样式的子栏目
                            for(int index = 0 ; index < columns.size();index++){
                                if (columns.get(index).getColumnStyleIndex() != 205) {
                                    allCols.add(columns.get(index));
                                }
                            }
                        }else{
                            allCols.addAll(columns);
                        }

                        ((ColumnWrapperAdapter) adapter).setColumnList(allCols);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }else{
            if (columns != null && columns.size() > 0) {
                // Old tabs are cleared first so repeated calls do not add duplicates.
                thirdColumnView.clearTabs();
                thirdColummBg.setVisibility(View.VISIBLE);
                thirdColumnView.setup(activity, columns, thirdColumnSelected,
                        new BaseActivity.OnIndexChangedListener() {
                            @Override
                            public void onIndexChanged(int index) {
                                // This local column shadows the field and is the tapped
                                // sub-column.
                                Column column = columns.get(index);
                                if (column != null) {
                                    Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                                    // 点击栏目上报
                                    EventReporter.getInstance(app).reportEventType5(column.getColumnId());

                                    // Opens the tapped sub-column in ColumnFragmentActivity,
                                    // passing its id, name and Column object as extras.
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("thisAttID", column.getColumnId());
                                    bundle.putString("columnName", "" + column.getColumnName());
                                    bundle.putSerializable("column", column);
                                    intent.putExtras(bundle);
                                    intent.setClass(context,
                                            ColumnFragmentActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
            } else {
                if (null != thirdColummBg) {
                    thirdColummBg.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void showLiveNotices(ArrayList<LiveNotivceModel> notivceModels) {
        // If no adapter exists yet, updateAdapter builds one and createAdapter hands these notices
        // over. Otherwise they only reach a ColumnWrapperAdapter of style index 225.
        hasLiveNotices = true;
        this.liveNotices = notivceModels;
        updateAdapter();
    }

    BaseAdapter createAdapter() {
        ProcessUtils.logMessage(TAG, TAG + "-currentColumn-" + column.toString());
        BaseAdapter adapter;
        // Style strings are compared ignoring case: 214 gets NewsListAdapter2, 220 gets
        // FupinNewsAdapter, and any other style gets a ColumnWrapperAdapter.
        if (column.getColumnStyle().equalsIgnoreCase("214")) {
            adapter = new NewsListAdapter2(context, newsList, parentColumnId, columnName, column.getColumnTopNum(), dataIndex, columnStyle, column, this);
        } else if (column.getColumnStyle().equalsIgnoreCase("220")) {
            adapter = new FupinNewsAdapter(context, newsList, column);
        } else {
            ColumnWrapperAdapter columnWrapperAdapter = new ColumnWrapperAdapter(context, newsList, column, this, secondaryList);
            adapter = columnWrapperAdapter;

            // Pending notices are handed over once, and the flag is cleared.
            if (hasLiveNotices && liveNotices != null) {
                hasLiveNotices = false;
                columnWrapperAdapter.setLiveModels(liveNotices);
            }
            // The inner adapter is cast to NewsListAdapter and given firstFileId, the top row from
            // before the refresh.
            NewsListAdapter newsAdapter = (NewsListAdapter) columnWrapperAdapter.getInnerAdapter();
            newsAdapter.setSelectedId(firstFileId);
        }
        return adapter;
    }

    public void updateAdapter() {
        if (adapter != null) {
            // Each adapter kind is updated in its own way; a type that matches no branch is only
            // notified.
            if (column.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter instanceof NewsListAdapter2)
                    ((NewsListAdapter2) adapter).updateData(newsList, column);
            } else {
                if (adapter instanceof NewsListAdapter) {
                    ((NewsListAdapter) adapter).updateData(newsList, column);
                    ((NewsListAdapter) adapter).setSelectedId(firstFileId);//刷新之后重新占位
                } else if (adapter instanceof ColumnWrapperAdapter) {
                    ((ColumnWrapperAdapter) adapter).setAdItems(secondaryList);
                    // The wrapper gets the secondary list and its inner NewsListAdapter the
                    // current firstFileId; live notices are reapplied only for style index 225.
                    BaseAdapter innerAdapter = ((ColumnWrapperAdapter) adapter).getInnerAdapter();
                    if (innerAdapter instanceof NewsListAdapter) {
                        ((NewsListAdapter) innerAdapter).setSelectedId(firstFileId);//刷新之后用于重新占位
                    }
                    if (liveNotices != null && column != null && column.getColumnStyleIndex() == 225) {
                        ((ColumnWrapperAdapter) adapter).setLiveModels(liveNotices);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // The first data for this fragment creates and attaches the adapter.
            setupAdapter();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The null checks cover calls that arrive before the views are bound.
        if(newsListFragment!=null)
        newsListFragment.onRefreshComplete();
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Later methods dereference column without checks, so the column argument is required.
        column = (Column) bundle.getSerializable("column");

        if (bundle.containsKey("theParentColumnID")) {
            parentColumnId = bundle.getInt("theParentColumnID");
        } else {
            parentColumnId = 0;
        }

        columnName = column.getColumnName();
        // An empty style gives 0; any other value must be numeric, or parseInt throws
        // NumberFormatException. columnType is read only when the style is non-empty.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
            columnType = column.getColumnType();
        }
        showTitleBar = bundle.getBoolean("showTitleBar", false);

        ProcessUtils.logMessage(TAG, TAG + "--columnStyle:" + columnStyle);
    }


    @Override
    public void setBusyState(boolean isRefreshing, boolean isLoadingMore) {
        // isRefreshing and autoLoadEnabled are inherited from NewsListBaseFragment.
        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            newsListFragment.startRefreshing();
        }

        this.autoLoadEnabled = isLoadingMore;
    }

    @Override
    public void showDualLists(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> secondaryList) {
        showModules(newsList, secondaryList, null);
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> secondaryList,List<InsertModuleBean> modules) {
        // Stored even when null; insertModuleItems then only strips the old module rows.
        insertModules = modules;
        // A null list keeps the current rows and carousel; modules are still reapplied and the
        // adapter refreshed.
        if (newsList != null) {
            this.secondaryList = secondaryList;
            this.newsList.clear();
            if (newsList.size() > 0) {
                ProcessUtils.logMessage(TAG, TAG + "-getNewData-" + newsList.size());
                boolean hasNewItemsAbove = false;

				/*
				 * 查找上次第一条数据在新列表中的位置，即可知道是取得的新内容还是刷新的旧内容
				 */
                int size = newsList.size();
                // Example: an old top fileId of 500 and new fileIds [510, 505, 500] find 500 at
                // index 2, so firstFileId stays 500. [500, 499] finds it at 0, and a list without
                // 500 finds nothing; both reset it to 0.
                for (int i = 0; i < size; i++) {
                    int listFileId = Integer.valueOf(newsList.get(i).get("fileId"));
                    if (firstFileId == listFileId) {
                        if (i != 0) {//如果第一条相同证明已经显示过了，属于刷新重复
                            hasNewItemsAbove = true;
                        }
                        break;
                    }
                }

                // firstFileId stays non-zero only when newer rows sit above the old top row;
                // updateAdapter passes it on to the adapter.
                if (!hasNewItemsAbove) {
                    firstFileId = 0;
                }
                this.newsList.addAll(newsList);
            }
        }

        // 插入模块数据
        insertModuleItems();

        // Module rows are already in place when the adapter is refreshed or first built; the
        // refresh indicator is closed after that.
        updateAdapter();
        isRefreshing = false;
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }

        //刷新提示toast
        if (refreshing && column.getColumnStyle().equalsIgnoreCase("214")) {
            // Cleared only here, so for other styles refreshing stays true after a refresh.
            refreshing = false;
            ToastUtil.showCustomToast(activity, null, "已为您加载了最新数据");
        }
    }

    @Override
    public void showCount(int lastDocId) {
        // Kept for loadNextData, which sends it as the point to continue from.
        this.lastDocId = lastDocId;
    }

    @Override
    public void setBusy(boolean hasMore) {
        // hasMore both allows further loading and shows or hides the list footer.
        this.autoLoadEnabled = hasMore;
        setFooterVisible(hasMore);
    }

    @Override
    public void showTopItems(ArrayList<HashMap<String, String>> newsList) {
        if (newsList.size() > 0) {
            ProcessUtils.logMessage(TAG, TAG + "-getNextData-" + newsList.size());
            // onBottomReached clears isLoadingMore before it asks for a further page, so that page
            // is appended; only a set flag replaces the list. An empty list changes nothing.
            if (isLoadingMore) {
                this.newsList.clear();
            }
            this.newsList.addAll(newsList);
            updateAdapter();
        }
    }

}
