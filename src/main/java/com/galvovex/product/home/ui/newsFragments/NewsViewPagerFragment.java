/*
 * Hosts the home news screen: a ViewPager of per-column fragments with a tab bar, optional left
 * and right shortcut columns, and a popup where the user reorders, adds and opens columns. On
 * first visibility it reads saved city positions, registers on EventBus and starts a
 * ColumnPresenter. Its ColumnEditView callbacks (swapColumns, showSelectedColumns,
 * showUnselectedColumns) then fill columns, unselectedColumns and the side columns. Each time the
 * shown list changes, updateTitles, createFragments and setupPager run in that order, keeping
 * titles, fragments and columns index-aligned for onPageSelected. Popup edits are cached at once
 * but rebuild the pager only when the popup is dismissed.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.ColumnPresenter;
import com.galvovex.product.column.presenter.UpdatePresenter;
import com.galvovex.product.column.view.ColumnEditView;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.CustomColumnAdapter;
import com.galvovex.product.home.ui.adapter.CustomUnderColumnAdapter;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.FirstRunDialogHelper;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.RedDotUtils;
import com.galvovex.product.view.CustomGridView;
import com.galvovex.product.view.DragGridView;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pager listener, drag-grid click listener, column-editing view for the presenter,
 * and edit-mode listener for the popup's selected-column adapter.
 */
public class NewsViewPagerFragment extends BaseFragment implements DragGridView.OnDragItemClickListener, ColumnEditView, ViewPager.OnPageChangeListener, CustomColumnAdapter.OnColumnChangeListener {

    /**
     * Anchor that the column popup drops down from in showColumnPopup.
     */
    @Bind(R.id.popwindow_anchor)       View popwindow_anchor;

    @Bind(R.id.mainview_column)
    NiceTabLayout viewNewsBar;
    @Bind(R.id.vp_news)
    ViewPager vpNews;
    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;

    @Bind(R.id.home_column_right)
    ImageView columnBarRightBtn;
    @Bind(R.id.iv_news_subcribe)
    View newsSubcribe;
    @Bind(R.id.column_bar_layout)
    LinearLayout column_bar_layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    /**
     * Created on the first setupPager call and reused afterwards, so later rebuilds hand new lists
     * to updateData instead of replacing the adapter.
     */
    private NewsFragmentPagerAdapter pagerAdapter;
    /**
     * Read from the fragment arguments; it filters red-dot events, is passed to the presenter and
     * adapters, and is part of every cache key this class writes.
     */
    public int attId = 0;
    private String TAG = "NewsViewPagerFragment";
    /**
     * Index of the page last selected in the pager, copied into the popup adapter when the popup
     * opens.
     */
    private int currentPosition = 0;

    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Columns currently shown as pages, in page order; titles and fragments are rebuilt from it
     * and stay index-aligned with it.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Columns the user may add from the popup's lower grid; entries are removed as they are
     * tapped.
     */
    private ArrayList<Column> unselectedColumns = new ArrayList<Column>();
    /**
     * Last list passed to showSelectedColumns; chooseLocationColumn reads a saved city by index
     * from it.
     */
    private ArrayList<Column> columnList = new ArrayList<Column>();
    /**
     * Fragments backing the pager, one per entry of columns at the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;

    /**
     * Count of leading columns handed to the drag grid and the popup adapter as fixed.
     */
    private int fixedCount;

    /**
     * Set by edit mode or by popup edits; the popup's dismiss listener rebuilds the pager only
     * while it is true, then resets it.
     */
    public boolean columnsChanged = false;

    public PopupWindow popupWindow;


    /**
     * Index in columns of the first column whose style is "205", found in swapColumns; -1 until
     * one is found. A non-negative value defers the pager build until a city column fills that
     * slot.
     */
    private int locationIndex = -1;

    //城市栏目
    private int citySelectedPos = -1;
    /**
     * Side columns reached from the left and right buttons; set in swapColumns, and a null one
     * hides its buttons there.
     */
    private Column rightColumn, rightCityColumn;
    public Column leftColumn;
    private SharedPreferences prefs;
    /**
     * Saved positions read from preferences in onFirstUserVisible; -1 means nothing was saved.
     */
    private int rightCitySelectedPos = -1;

    /**
     * Picks one of five colors per title by position. For titleSize 7, switchNum is 1, so i 5 and
     * 6 map to j 0 and 1. For titleSize 12, switchNum is 2, so i 5 to 9 give j -5 to -1 and keep
     * the color of i 4, while i 10 and 11 map to 0 and 1.
     */
    private void addTabItems(int titleSize) {
        int switchNum = titleSize / 5;
        int styleId = R.color.white;
        for (int i = 0; i < titleSize; i++) {
            int j = i;
            if (j >= 5)
                j = i - switchNum * 5;

            // out-of-range indexes keep the previous color
            switch (j) {
                case 0:
                    styleId = R.color.columncolor0;
                    break;
                case 1:
                    styleId = R.color.columncolor1;
                    break;
                case 2:
                    styleId = R.color.columncolor2;
                    break;
                case 3:
                    styleId = R.color.columncolor3;
                    break;
                case 4:
                    styleId = R.color.columncolor4;
                    break;
            }
            TabItem tabItem = new TabItem(titles.get(i)
                    , getResources().getColor(styleId),
                    getResources().getColor(styleId));
            tabItems.add(tabItem);

        }
    }

    private List<TabItem> tabItems = new ArrayList<>();

    private class TabItem {
        TabItem(CharSequence Item, int realColor, int blinkColor) {

        }
    }


    private BasePresenter presenter = null;
    private UpdatePresenter updatePresenter = null;
    private FirstRunDialogHelper firstRunDialogHelper = null;

    /**
     * 按选中栏目的定位结果显示栏目
     */
    private void chooseLocationColumn(ArrayList<Column> selectedColumnArrayList) {
        // The city name comes from the location helper, with a fixed default name when it is
        // blank.
        String currentCityName = readApp.locationUtil.getCity();
        if (StringUtils.isBlank(currentCityName)) {
            currentCityName = "北京";
        }

        // A saved position overrides the located city; it is bounds-checked against the argument
        // but read from columnList, which showSelectedColumns sets to that same list just before.
        if (citySelectedPos != -1 && citySelectedPos < selectedColumnArrayList.size()) {
            currentCityName = columnList.get(citySelectedPos).getColumnName();
        }
        // With a saved right-hand city position, the column cached under the current site id is
        // loaded.
        if (rightCitySelectedPos != -1) {
            rightCityColumn = (Column) cache.getAsObject("right_column_siteID_" + ReaderApplication.siteId);
        }

        ProcessUtils.logMessage(TAG_LOG, "cityName:" + currentCityName);
        // A cached right-hand city column wins outright and the name search is skipped; both this
        // and the loop act only when swapColumns found a location slot.
        if (rightCitySelectedPos != -1 && rightCityColumn != null && locationIndex != -1) {
            columns.set(locationIndex, rightCityColumn);
            return;
        }

        for (int i = 0; i < selectedColumnArrayList.size(); i++) {
            final Column column = selectedColumnArrayList.get(i);
            if (column == null || StringUtils.isBlank(currentCityName))
                continue;
            // Matches by substring, so a city name like "Springfield City" selects a column named
            // "Springfield"; the first match replaces the slot in columns.
            if (currentCityName.contains(column.getColumnName()) && locationIndex != -1) {
                columns.set(locationIndex, column);
                break;
            }
        }
    }

    /**
     * Makes one fragment per column through FragmentFactory in list order, so index i of the
     * result belongs to column i.
     */
    private ArrayList<Fragment> createFragments(ArrayList<Column> selectedColumnArrayList) {
        ArrayList<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < selectedColumnArrayList.size(); i++) {
            Column column = selectedColumnArrayList.get(i);
            ProcessUtils.logMessage(TAG_LOG, TAG_LOG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            fragments.add(FragmentFactory.createFragment(column, null));
        }

        return fragments;
    }

    /**
     * Rebuilds titles from the given columns and records the first title in
     * ReaderApplication.appChannel; an empty list leaves appChannel unchanged and adds no tab
     * items.
     */
    private void updateTitles(ArrayList<Column> selectedColumnArrayList) {
        titles.clear();
        for (Column column : selectedColumnArrayList) {
            titles.add(column.getColumnName());
        }

        if (titles != null && titles.size() > 0) {
            addTabItems(titles.size());
            ReaderApplication.appChannel = titles.get(0);
        }
    }

    /**
     * Needs the host to be a HomeActivity for its fragment manager. The tab bar is reattached to
     * the pager on every call so its tabs follow the new titles, with fixed indicator and divider
     * colors for every position.
     */
    private void setupPager(ArrayList<Fragment> newsViewPagerFragments) {
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(((HomeActivity) activity).getSupportFragmentManager(), newsViewPagerFragments, titles);
            vpNews.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateData(newsViewPagerFragments, titles);
        }
        ProcessUtils.logMessage(TAG_LOG, TAG_LOG + "--titles--" + titles.toString());
        if (viewNewsBar != null) {
            viewNewsBar.setViewPager(vpNews);
            viewNewsBar.setShowIndicator(true);

            viewNewsBar.setTabColorize(new NiceTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.text_color_333);
                }

                @Override
                public int getDividerColor(int position) {
                    return getResources().getColor(R.color.columnColor);
                }
            });
        }
        // Tells the adapter its data changed; the update check and first-run helper below then run
        // on every pager rebuild, not only the first.
        pagerAdapter.notifyDataSetChanged();
        // updatePresenter and firstRunDialogHelper are created in onFirstUserVisible, so
        // setupPager must not run before that.
        updatePresenter.checkUpdate();

        firstRunDialogHelper.showIfFirstRun();

    }

    public CustomGridView gridUnder;
    public CustomColumnAdapter selectedAdapter;
    public CustomUnderColumnAdapter unselectedAdapter;

    public DragGridView dragGridAbove;
    public View popupView;

    /**
     * Called by the popup's selected-column adapter; entering edit mode marks the columns as
     * changed so dismissing the popup rebuilds the pager.
     */
    @Override
    public void onEditModeChanged(boolean editModeEnable) {
        columnsChanged = editModeEnable;
    }

    /**
     * Inflates the popup content once, using the column bar only for layout parameters without
     * attaching it; the two grids found here are reused by every later showColumnPopup.
     */
    @Override
    protected void initViewsAndEvents() {
        ProcessUtils.logMessage(TAG_LOG, TAG_LOG + "-initViewsAndEvents-");

        vpNews.addOnPageChangeListener(this);

        popupView = LayoutInflater.from(context).inflate(R.layout.xhcustomcolumn, column_bar_layout, false);
        popupView.setBackgroundResource(R.color.transparent);
        dragGridAbove = (DragGridView) popupView.findViewById(R.id.custom_gridview_above);
        gridUnder = (CustomGridView) popupView.findViewById(R.id.custom_gridview_under);
        dragGridAbove.setDragGridViewItemClickListener(this);
    }

    /**
     * Keeps the list for chooseLocationColumn, fills the location slot, then builds the pager from
     * columns rather than from the argument, so the order and length set in swapColumns are kept.
     */
    @Override
    public void showSelectedColumns(ArrayList<Column> selectedColumnArrayList) {
        this.columnList = selectedColumnArrayList;
        chooseLocationColumn(selectedColumnArrayList);
        ProcessUtils.logMessage(TAG, "chosenColumn:" + columns);
        updateTitles(columns);
        fragments = createFragments(columns);
        setupPager(fragments);
    }

    /**
     * Delivered on the main thread; shows the popup-button dot only for events whose id equals
     * attId.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void newColumnRedDotNotifaction(EventMessage.RedDot redDot) {
        if (attId == redDot.id) {
            columnRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the list reference; the popup binds to whatever list this holds when it next opens.
     */
    @Override
    public void showUnselectedColumns(ArrayList<Column> unselectedColumnArrayList) {
        unselectedColumns = unselectedColumnArrayList;

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showLongToast(context, message);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * All five clickable views route here through the binder's listeners; the two left ids share
     * one case and the two right ids another.
     */
    @OnClick({R.id.home_column_right, R.id.home_column_left, R.id.rl_news_subcribe, R.id.home_top_right, R.id.home_top_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_top_left:
            case R.id.home_column_left://左侧栏目
            {
                {
                    //栏目按钮处理
                    if (leftColumn != null) {
                        // Column style index 218 posts an EventBus flag instead of opening the
                        // column.
                        if (leftColumn.getColumnStyleIndex() == 218) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ApiState.BooleanFlag(true));
                        } else {
                            FragmentFactory.openColumn(context, leftColumn, readApp);
                        }
                    }

                }
            }
            break;
            case R.id.home_column_right://右侧栏目
            case R.id.home_top_right: {
                {
                    if (rightColumn != null) {
                        FragmentFactory.openColumn(context, rightColumn, readApp);
                    }
                }
            }
            break;
            case R.id.rl_news_subcribe:
                try {
                    //rl_news_subcribe  订阅按钮
                    if (context != null && !context.isFinishing()) {
                        // Skipped while the host is finishing; any exception from opening the
                        // popup is printed and swallowed.
                        showColumnPopup();
                        columnRedDot.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onFirstUserVisible; clearing the animation drops the
        // fill-after rotation left on the subscribe icon.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        if (newsSubcribe != null) {
            newsSubcribe.clearAnimation();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // The page being left stops its video before currentFragment moves to the new page.
        if (currentFragment != null && currentFragment instanceof NewsVideoColumnListFragment) {
            ((NewsVideoColumnListFragment) currentFragment).stopPlayback();
        }

        // Relies on fragments and columns having the same length and order, which the rebuild
        // sequence keeps; both reporters then get the newly selected column.
        currentFragment = fragments.get(position);
        currentPosition = position;
        //报数据
        BigDataReporter.getInstance(readApp).submitColumnClick(columns.get(position).getFullNodeName());
        //CMSToB大数据
        EventReporter.getInstance(readApp).reportEventType5(columns.get(position).getColumnId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs once on first visibility. Registering on EventBus here also delivers any sticky
     * ColumnHolder posted before this point.
     */
    @Override
    protected void onFirstUserVisible() {
        prefs = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        citySelectedPos = prefs.getInt("citySelectedPos", -1);
        rightCitySelectedPos = prefs.getInt("rightCitySelectedPos", -1);
        ProcessUtils.logMessage(TAG_LOG, TAG_LOG + "-onFirstUserVisible-");
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        if (StringUtils.isBlank(readApp.appSettings.homeTitle)) {
            tv_home_title.setVisibility(View.GONE);
            img_home_title.setVisibility(View.VISIBLE);
        } else {
            tv_home_title.setText(readApp.appSettings.homeTitle);
            tv_home_title.setVisibility(View.VISIBLE);
            img_home_title.setVisibility(View.GONE);
        }

        // Toolbar style 0 uses the top toolbar buttons and hides the column-bar ones; any other
        // style hides the toolbar layout and uses the column bar.
        if (readApp.appSettings.toolbarStyle == 0) {
            columnBarRightBtn.setVisibility(View.GONE);
            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        firstRunDialogHelper = new FirstRunDialogHelper(context);
        updatePresenter = new UpdatePresenter(context, readApp);
        // The presenter is created last, after the helpers, and receives this fragment as its
        // view.
        presenter = new ColumnPresenter(context, this, attId, readApp);
        presenter.start();

    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. The top-left dot is
     * hidden in both branches; only the column-bar dot follows RedDotUtils.
     */
    @org.greenrobot.eventbus.Subscribe
    public void refreshRedDoc(ApiState.RedDotEvent redDotEvent) {
        if (RedDotUtils.hasRedDot(leftColumn, (ReaderApplication) context.getApplicationContext())) {
            homeColumnLeftReddoc.setVisibility(View.VISIBLE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        } else {
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(CodeMessage code) {
        // Code 2 reapplies the font to the bar and, separately, to the popup view, which is not
        // inside the fragment's own view tree.
        if (code.code == 2) {
            if (column_bar_layout != null) {
                LayoutUtil.applyFont(context, column_bar_layout, readApp.getFontTypeface());
            }
            if (popupView != null) {
                LayoutUtil.applyFont(context, popupView, readApp.getFontTypeface());
            }
        }

    }

    /**
     * Requires arguments to be set; attId comes from "thisAttID" and is 0 when the key is absent.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        Bundle fragmentBundle = this.getArguments();
        attId = fragmentBundle.getInt("thisAttID");
        fragmentBundle.getString("theParentColumnName");

    }

    /**
     * Stores the side columns and fixed count only for a non-null list; the list then becomes
     * columns. With no style "205" column the pager is built at once; otherwise building waits for
     * showSelectedColumns or a ColumnHolder event to fill that slot.
     */
    @Override
    public void swapColumns(ArrayList<Column> selectedColumnArrayList, int fixCount, Column leftChannel, Column rightChannel) {
        if (selectedColumnArrayList != null) {
            fixedCount = fixCount;
            dragGridAbove.setFixedCount(fixedCount);
            rightColumn = rightChannel;
            leftColumn = leftChannel;
            org.greenrobot.eventbus.EventBus.getDefault().post(new ApiState.BooleanFlag(false));
        }
        this.columns = selectedColumnArrayList;

        for (int i = 0; i < selectedColumnArrayList.size(); i++) {
            final Column column = selectedColumnArrayList.get(i);

            if (column == null)
                continue;

            if (column.getColumnStyle().equalsIgnoreCase("205")) {
                locationIndex = i;
                break;
            }
        }
        ProcessUtils.logMessage(TAG, "locationIndex:" + locationIndex);
        if (locationIndex == -1) {
            updateTitles(selectedColumnArrayList);
            fragments = createFragments(selectedColumnArrayList);
            setupPager(fragments);
        }
        // Publishes the list through a static field, so it is the same list object this fragment
        // keeps editing.
        ReaderApplication.columnList = selectedColumnArrayList;

        if (leftColumn != null) {
            // With an icon URL, Glide loads it into both left buttons and falls back to the
            // column's built-in icon on error; without one, only the column-bar button gets the
            // built-in icon.
            if (!StringUtils.isBlank(leftColumn.phoneIcon)) {
                Glide.with(context).load(leftColumn.phoneIcon)
                        .centerCrop()
                        .error(FragmentFactory.getColumnIcon(context, leftColumn, false))
                        .priority(Priority.IMMEDIATE)
                        .into(columnBarLeftBtn);

                Glide.with(context).load(leftColumn.phoneIcon)
                        .centerCrop()
                        .error(FragmentFactory.getColumnIcon(context, leftColumn, false))
                        .priority(Priority.IMMEDIATE)
                        .into(homeTopLeftBtn);
            } else {
                columnBarLeftBtn.setImageDrawable(FragmentFactory.getColumnIcon(context, leftColumn, false));
            }
            // Which left controls become visible follows the toolbar style also checked in
            // onFirstUserVisible.
            if (readApp.appSettings.toolbarStyle == 0) {
                homeTopLeftLayout.setVisibility(View.VISIBLE);
                homeTopLeftBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarLeftBtn.setVisibility(View.VISIBLE);
                columnBarLeftLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no left column, the top-bar controls keep their space as INVISIBLE while the
            // column-bar ones collapse as GONE.
            homeTopLeftLayout.setVisibility(View.INVISIBLE);
            homeColumnLeftReddoc.setVisibility(View.GONE);

            homeTopLeftBtn.setVisibility(View.INVISIBLE);
            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        }

        if (rightColumn != null) {
            // Same as the left side, except no error fallback is set for the loaded icon.
            if (!StringUtils.isBlank(rightColumn.phoneIcon)) {
                Glide.with(context).load(rightColumn.phoneIcon)
                        .centerCrop()
                        .priority(Priority.IMMEDIATE)
                        .into(columnBarRightBtn);

                Glide.with(context).load(rightColumn.phoneIcon)
                        .centerCrop()
                        .priority(Priority.IMMEDIATE)
                        .into(homeTopRightBtn);
            } else {
                columnBarRightBtn.setImageDrawable(FragmentFactory.getColumnIcon(context, rightColumn, false));
            }

            if (readApp.appSettings.toolbarStyle == 0) {
                homeTopRightBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarRightBtn.setVisibility(View.VISIBLE);
            }
        } else {
            homeTopRightBtn.setVisibility(View.INVISIBLE);
            columnBarRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Sticky and main-thread, so an event posted before registration is still delivered. It puts
     * the event's column into the first style "205" slot, rebuilds the pager even when no slot
     * matched, then removes the sticky event so it is not delivered again.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectedColumnComplete(ApiState.ColumnHolder event) {
        ProcessUtils.logMessage(TAG, "selectedColumnComplete");
        Column locationColumn = event.column;
        if (columns != null && columns.size() > 0 && locationColumn != null) {
            // Local index shadowing the field, recomputed against the current columns.
            int locationIndex = -1;
            for (int i = 0, columnsSize = columns.size(); i < columnsSize; i++) {
                final Column column = columns.get(i);

                if (column == null)
                    continue;

                if (column.getColumnStyle().equalsIgnoreCase("205")) {
                    locationIndex = i;
                    break;
                }
            }
            if (locationIndex != -1) {
                columns.set(locationIndex, locationColumn);
            }

        }
        fragments.clear();
        updateTitles(columns);
        fragments = createFragments(columns);
        setupPager(fragments);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The rotation starts on every call, but when a popup is already open the rest does nothing.
     */
    public void showColumnPopup() {
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.homecolumnset_clockwiserotate);
        loadAnimation.setFillAfter(true);
        newsSubcribe.startAnimation(loadAnimation);
        if (popupWindow != null)
            return;
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(popwindow_anchor);

        // Two listeners are set on the close bar; a View keeps only the last one, so the later
        // listener, which also clears popupWindow, is the one that runs.
        View closeView = popupView.findViewById(R.id.closeBar);
        closeView.setOnClickListener(new View.OnClickListener() {   //点击收起栏目
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // For toolbar style 0, the close bar is given a fixed height of 100 dp.
        if (readApp.appSettings.toolbarStyle == 0) {
            int h = AppUtils.dpToPx(context, 100.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            closeView.setLayoutParams(layoutParams);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Static adapter fields carry the current page in here and reset edit mode in onDismiss;
        // new adapters are built from the current lists on each opening.
        CustomColumnAdapter.selectedPosition = getCurrentPosition();
        selectedAdapter = new CustomColumnAdapter(context, attId, this, fixedCount);
        unselectedAdapter = new CustomUnderColumnAdapter(context);

        selectedAdapter.setColumns(columns, unselectedColumns);
        dragGridAbove.setAdapters(selectedAdapter, unselectedAdapter);
        selectedAdapter.setUnderAdapter(unselectedAdapter);
        selectedAdapter.setGridView(gridUnder);
        dragGridAbove.setAdapter(selectedAdapter);
        // Moves the dragged column by adjacent swaps. From 1 to 3 on A,B,C,D the swaps give
        // A,C,B,D then A,C,D,B, so B lands at 3 and C and D shift left; the set call rewrites B at
        // 3. The new order is cached right away under a key built from attId and the site id.
        dragGridAbove.setOnChangeListener(new DragGridView.OnDragChangeListener() {
            @Override
            public void onChange(int from, int to) {
                {
                    columnsChanged = true;
                }
                final Column temp = columns.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(columns, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(columns, i, i - 1);
                    }
                }
                columns.set(to, temp);
                selectedAdapter.refresh(to);

                ColumnsResponse temp1 = new ColumnsResponse();
                temp1.columns = new ArrayList<>();
                temp1.columns.addAll(columns);
                final String key1 = "cache_selected_columns_" + attId + "_siteID_" + ReaderApplication.siteId;
                cache.put(key1, temp1);
            }
        });
        unselectedAdapter.setColumns(unselectedColumns);
        gridUnder.setAdapter(unselectedAdapter);
        // Adds a tapped lower-grid column to the selected list unless one with the same name is
        // already there, removes it from the lower list, and caches both lists.
        gridUnder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                {
                    columnsChanged = true;
                }
                // When the first unselected entry has column id -1 and more follow, the tapped
                // index is shifted by one, so tapping position 0 takes unselectedColumns[1].
                if (unselectedColumns.size() > 1) {
                    Column oldColumn = unselectedColumns.get(0);

                    if (oldColumn.getColumnId() == -1) {
                        i++;
                    }
                }
                Column column = unselectedColumns.get(i);

                boolean isSelected = false;
                for (Column selectedColumn : columns) {
                    if (selectedColumn.getColumnName().equals(column.getColumnName())) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    columns.add(column);
                }
                // Removes at the shifted index, the same entry that was read above.
                unselectedColumns.remove(i);
                selectedAdapter.notifyDataSetChanged();
                unselectedAdapter.notifyDataSetChanged();

                //store to prefs
                ColumnsResponse temp = new ColumnsResponse();
                temp.columns = new ArrayList<>();
                temp.columns.addAll(columns);
                final String key = "cache_selected_columns_" + attId + "_siteID_" + ReaderApplication.siteId;
                cache.put(key, temp);

                ColumnsResponse temp1 = new ColumnsResponse();
                temp1.columns = new ArrayList<>();
                temp1.columns.addAll(unselectedColumns);
                final String key1 = "cache_unselected_columns_" + attId + "_siteID_" + ReaderApplication.siteId;
                cache.put(key1, temp1);
            }
        });

        // Runs on any dismissal, including outside touches and onDragItemClick. Only the change
        // flag triggers a rebuild; the reverse rotation and nulling popupWindow always run, so the
        // next open builds a fresh popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (columnsChanged) {
                    columnsChanged = false;
                    fragments.clear();
                    updateTitles(columns);
                    fragments = createFragments(columns);

                    updateTitles(columns);
                    setupPager(fragments);
                }
                CustomColumnAdapter.editMode = false;

                Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.homecolumnset_anticlockwiserotate);
                loadAnimation.setFillAfter(true);
                newsSubcribe.startAnimation(loadAnimation);
                popupWindow = null;

            }
        });

    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    @Bind(R.id.home_column_left)
    ImageView columnBarLeftBtn;
    @Bind(R.id.home_column_left_reddoc)
    View homeColumnLeftReddoc;

    @Bind(R.id.home_column_left_layout)
    View columnBarLeftLayout;

    @Bind(R.id.column_red_dot)
    View columnRedDot;


    @Bind(R.id.img_home_title)
    ImageView img_home_title;
    @Bind(R.id.tv_home_title)
    TextView tv_home_title;


    /**
     * The page switch happens before dismissal, so a rebuild triggered by the dismiss listener
     * runs after the jump.
     */
    @Override
    public void onDragItemClick(int position) {
        setCurrentPage(position);
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
                popupWindow = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the pager is not bound.
     */
    public void setCurrentPage(int position) {
        if (vpNews != null) {
            vpNews.setCurrentItem(position);
        }
    }

    @Bind(R.id.home_top_left_layout)
    View homeTopLeftLayout;

    @Bind(R.id.home_top_left)
    ImageView homeTopLeftBtn;
    @Bind(R.id.home_top_left_reddoc)
    View homeTopLeftReddoc;
}
