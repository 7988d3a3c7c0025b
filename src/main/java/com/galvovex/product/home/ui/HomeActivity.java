/*
 * Main screen: a bottom grid of subscribed-column tabs, each backed by a fragment that is shown or
 * hidden in one container, plus a member-center navigation drawer. initData(Bundle) reads the push
 * and ad flags and the help preference, initViews sets up the drawer, help overlay and tab
 * adapter, and initData() restores the login, requests the column list and opens any pending push
 * or ad screen. When the list arrives, initColumns sorts it into app.subscribedColumns,
 * app.homeColumn and app.mainColumn and sizes the fragment array, and selectTab(0) shows the first
 * tab. EventBus events drive downloads, drawer locking, tab refreshes and login state; onDestroy
 * undoes the bus and receiver registrations made in onCreate.
 */
package com.galvovex.product.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.AppActivityManager;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.base.BaseAppCompatActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.RedDotChecker;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.receiver.ConnectionChangeReceiver;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ColumnDownloader;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.ui.SplashActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements MemberCenterNavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Overlay shown only when the stored showHelp preference is true; tapping it hides it and
     * writes false back.
     */
    @Bind(R.id.help_image)
    ImageView help_image;
    @Bind(R.id.gv_home_bottom)
    GridView bottomGridView;
    @Bind(R.id.container)
    FrameLayout layoutContainer;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private SharedPreferences prefs;
    /**
     * Read from the "HomeActivity" preferences, defaulting to false when the key is absent.
     */
    private boolean showHelp;

    private Bundle extras;
    //当前处于哪个tab
    private int selectedIndex = 0;

    /**
     * 再按一次退出的标记
     */
    private boolean backPressedOnce = false;

    /**
     * 从通知栏过来
     */
    private boolean fromPush = false;
    /**
     * Raw JSON from the "getuiData" extra, read only when "isFromGeTui" is true, and parsed by
     * buildPushIntent.
     */
    private String pushData;
    /**
     * Taken from the "isHasAdArticalContent" extra; adArticle is read from "AdArticalContent" only
     * when this is true, and initData() clears it once the ad screen starts.
     */
    private boolean hasAdArticle = false;
    private ConfigResponse.ArticleEntity adArticle;


    private ColumnItemAdapter columnAdapter;

    private FragmentManager fragmentManager;
    /**
     * One slot per subscribed column, in the same order as app.subscribedColumns. A slot stays
     * null until its tab is first selected, and selectTab fills it then.
     */
    private Fragment[] fragments;

    public MemberCenterNavigationDrawerFragment drawerFragment;

    private AlertDialog progressDialog;
    private NumberProgressBar progressBar;
    private ColumnDownloader downloader;

    /**
     * Sent as strings to loadAllColumns; this class never changes either value from zero.
     */
    private long lastUpdateTime = 0;
    private long lastUpdateId = 0;

    RedDotChecker redDotChecker;
    private ConnectionChangeReceiver connectionReceiver;


    /**
     * 从主页的广告位
     */
    private Intent buildAdArticleIntent() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        // Only article types 0 and 4 set a target class and extras. For any other type the intent
        // comes back without a target, though never null.
        int articleType = adArticle.getArticleType();
        if (articleType == 0) {
            Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isHasAdArticalContent-0");
            bd.putBoolean("isHasAdArticalContent", hasAdArticle);
            bd.putInt("theNewsID", adArticle.getFileId());
            bd.putString("theTitle", adArticle.getTitle());
            bd.putString("contentUrl", adArticle.getContentUrl());
            bd.putSerializable("adArticalContent", adArticle);
            intent.putExtras(bd);
            intent.setClass(HomeActivity.this, NewsDetailService.NewsDetailActivity.class);
        } else if (articleType == 4) {
            Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isHasAdArticalContent-1");
            bd.putBoolean("isHasAdArticalContent", hasAdArticle);
            bd.putInt("fileId", adArticle.getFileId());
            bd.putString("title", adArticle.getTitle());
            bd.putString("URL", adArticle.getContentUrl());
            bd.putString("shareUrl", adArticle.getContentUrl());
            bd.putSerializable("adArticalContent", adArticle);
            intent.putExtras(bd);
            intent.setClass(HomeActivity.this, LinkWebViewActivity.class);
        }
        return intent;
    }

    /**
     * 从通知栏过来的intent
     */
    private Intent buildPushIntent() {
        // Returns null when pushData is null or empty, when it is not valid JSON, or when a
        // required field is missing.
        Bundle bd = new Bundle();
        // Put first so that every intent built below carries "isFromGeTui", although the bundle is
        // attached only if an intent results.
        bd.putBoolean("isFromGeTui", fromPush);
        Intent intent = null;
        if (pushData != null && !pushData.equals("")) {

            try {
                JSONObject jsObj = new JSONObject(pushData);

                // A missing "type" gives 0 from optInt and so falls to the final branch. Example:
                // {"type":4,"theNewsID":12,"linkurl":"u"} builds a LinkWebViewActivity intent with
                // theNewsID 12 and URL "u".
                int remindType = jsObj.optInt("type");// 형태 1 도관련새문 3 특집류목록 4 링크웹페지 6 생방송

                if (remindType == 4) {
                    intent = new Intent(this, LinkWebViewActivity.class);
                    bd.putInt("theNewsID", jsObj.getInt("theNewsID"));
                    bd.putString("URL",jsObj.getString("linkurl"));
                } else if (remindType == 1) {
                    intent = new Intent(this, ImageViewActivity.class);
                    bd.putInt("news_id", jsObj.getInt("theNewsID"));
                    bd.putInt("column_id", 0);
                    bd.putInt("countPraise", 0);
                } else if (remindType == 3) {
                    intent = new Intent(this, XHSpecialActivity.class);
                    // The special-topic id travels as a string, so linkID 57 becomes "57".
                    bd.putString("specialnodeid", jsObj.getInt("linkID") + "");
                    //통지방 특집류 상세류목열람시 id전달하기
                    bd.putInt("newsid", jsObj.getInt("theNewsID"));
                } else if (remindType == 6) {
                    intent = new Intent(this, LivingListItemDetailActivity.class);
                    SeeLiving bean = new SeeLiving();
                    bean.fileId = jsObj.getString("linkID");
                    bean.title = jsObj.getString("getui_title");
                    // url and multimediaLink use optString and may be empty, while linkID,
                    // getui_title and theNewsID must be present.
                    bean.url = jsObj.optString("url");
                    bean.multimediaLink = jsObj.optString("multimediaLink");
                    bd.putSerializable("seeLiving", bean);
                    bd.putInt("newsid",jsObj.getInt("theNewsID"));
                } else { //기본은 항목상세열람로 본다.
                    intent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                    bd.putInt("countPraise", 0);
                    bd.putInt("news_id", jsObj.getInt("theNewsID"));
                    bd.putInt("column_id", 0);
                    bd.putString("theTitle", jsObj.getString("getui_title"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                intent = null;
            }
            // Extras are attached only after the whole parse succeeded, because the catch has
            // reset intent to null.
            if (intent != null) {
                intent.putExtras(bd);
            }
        }
        return intent;
    }

    private void loadLoginInfo() {
        // The saved login JSON is keyed per site, so site id 3 reads "login_siteID_3".
        String account_str = cache.getAsString("login_siteID_" + ReaderApplication.siteId);
        Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-setLoginInfo-account_str-" + account_str);
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
            // A stored account counts as logged in only when it parses, has a non-empty code and
            // has a member; otherwise the cache entry is deleted.
            if (account != null && !account.getCode().equals("") && account.getMember() != null) {
                ReaderApplication.isLoggedIn = true;
                if (account.getIsThirdPartyLogin())
                    app.isLogin = true;
                // Posted sticky, so subscribers that register later still receive the latest
                // account.
                EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
            } else {
                ReaderApplication.isLoggedIn = false;
                cache.remove("login_siteID_" + ReaderApplication.siteId);
            }
        }
        // Tests the global flag, so a login that was already set elsewhere also submits the
        // APP_START task.
        if (ReaderApplication.isLoggedIn) {
            app.taskSubmitter.submitTask(context,
                    TaskSubmitUtil.TaskType.APP_START);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "首页";
    }


    @Override
    protected void initData(Bundle bundle) {
        Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "HomeActivity getBundleExtras-extras " + bundle);
        this.extras = bundle;
        // Absent flags read as false, so pushData and adArticle stay null unless their flag was
        // set.
        fromPush = this.extras.getBoolean("isFromGeTui");
        if (fromPush) {
            pushData = this.extras.getString("getuiData");
        }
        hasAdArticle = this.extras.getBoolean("isHasAdArticalContent");
        if (hasAdArticle) {
            adArticle = (ConfigResponse.ArticleEntity) this.extras.getSerializable("AdArticalContent");
        }
        // Private per-app preferences that hold only the help-overlay flag here.
        prefs = getSharedPreferences("HomeActivity", MODE_PRIVATE);
        showHelp = prefs.getBoolean("showHelp", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isSubPage() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister call in onDestroy; the @Subscribe methods below receive
        // events only after this line.
        EventBus.getDefault().register(this);

        redDotChecker = new RedDotChecker(this);
        redDotChecker.loadRedDot();

        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity broadcasts until onDestroy unregisters the receiver.
        registerReceiver(connectionReceiver, intentFilter);
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        progressBar = new NumberProgressBar(context, null);
        progressBar.setPadding(AppUtils.dpToPx(context, 30.0F), AppUtils.dpToPx(context, 30.0F), AppUtils.dpToPx(context, 30.0F), 0);
        downloader = new ColumnDownloader(context, progressBar, builder, ReaderApplication.columnList, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showShortToast(context, "下载完成");
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                ToastUtil.showShortToast(context, "下载失败");
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {

            }
        });
        // The download starts before the dialog is created, so both callbacks check progressDialog
        // for null before dismissing it.
        downloader.downloadNext();

        builder.setTitle("下载中");
        // Back presses and outside taps do not close the dialog; only the negative button stops
        // it, cancelling the downloader and dropping the reference.
        builder.setCancelable(false);
        builder.setView(progressBar);
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloader.cancel();
                downloader = null;
                dialog.dismiss();
            }
        });
        progressDialog = builder.create();
        progressDialog.show();
    }


    private void initColumns(ArrayList<Column> columnList) {
        // Cleared first so that a reload does not append duplicates. homeColumn and mainColumn are
        // not reset here, so each keeps the first match ever found. Example: type indexes 4003,
        // 4004, 4003, 4005 give two tabs, with the 4004 column as home and the 4005 column as
        // main.
        app.subscribedColumns.clear();
        for (Column column : columnList) {
            if (column.getColumnTypeIndex() == 4003) {
                app.subscribedColumns.add(column);
            } else if (column.getColumnTypeIndex() == 4004) {
                if (app.homeColumn == null) {
                    app.homeColumn = column;
                }
            } else if (column.getColumnTypeIndex() == 4005) {
                if (app.mainColumn == null) {
                    app.mainColumn = column;
                }
            }
        }

        // The length is fixed to the tab count, and the new array also drops every previously
        // created tab fragment.
        fragments = new Fragment[app.subscribedColumns.size()];//导航栏(하단)
    }

    /**
     * The first press sets the flag, and a one-shot Timer clears it after 2000 ms. A second press
     * inside that window finishes this activity, then every tracked activity, then the process.
     */
    public void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "한번 더 클릭하면 프로그램을 닫습니다.", Toast.LENGTH_SHORT)
                    .show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    backPressedOnce = false;
                }
            }, 2000L);
        } else {
            finish();
            AppActivityManager.getInstance().finishAllActivity();
            System.exit(0);
        }
    }

    /**
     * 加载栏目
     */
    public void loadColumns() {

        // Sends the site id and the last update time and id as decimal strings, which are "0" and
        // "0" here.
        ConfigLoader.getInstance().loadAllColumns(ReaderApplication.siteId + "", lastUpdateTime + "", lastUpdateId + "", new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // A blank result, an unparsable body or an empty column list all end at the error
                // layout below; only a non-empty list reaches the early return.
                if (!StringUtils.isBlank(result) && result != null && result.length() > 0) {
                    ColumnsResponse response = JsonUtils.fromJson(result, ColumnsResponse.class);
                    if (response != null && response.columns != null && response.columns.size() > 0) {
                        layoutContainer.setVisibility(View.VISIBLE);
                        layoutError.setVisibility(View.GONE);
                        initColumns(response.columns);
                        ArrayList<Column> subscribedColumns = app.subscribedColumns;
                        if (subscribedColumns != null && subscribedColumns.size() > 0) {
                            // One grid column per tab, so three subscribed columns make a single
                            // row three wide.
                            bottomGridView.setNumColumns(app.subscribedColumns.size());
                            columnAdapter.notifyDataSetChanged();
                            selectTab(0);
                            //如果只有一个则隐藏Tab
                            if (app.subscribedColumns.size() == 1) {
                                bottomGridView.setVisibility(View.GONE);
                            }
                        }
                        if (app.homeColumn != null) {
                            // The home column goes onto the bus only when its style index is 218.
                            if (app.homeColumn.getColumnStyleIndex() == 218) {
                                EventBus.getDefault().post(app.homeColumn);
                            }
                        }

                        return;
                    }
                }
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String error) {
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe
    public void download(ApiState.DownloadEvent event) {
        showDownloadDialog();
    }

    /**
     * 현재 화면의 왼쪽 컬럼이 회원중심일 때만 오른쪽으로 문질러 메뉴를 열수 있게 한다.
     *
     * @param showDrawer 是否要显示
     */
    public void updateDrawerLock(boolean showDrawer) {
        // The drawer unlocks only when the current tab's fragment is a NewsViewPagerFragment whose
        // left column has style index 218. Any other tab, including one whose fragment is not
        // created yet, locks it closed.
        Fragment currentFragment = fragments[selectedIndex];
        boolean leftDrawerable = false;
        if (currentFragment instanceof NewsViewPagerFragment) {
            NewsViewPagerFragment fragment = (NewsViewPagerFragment) currentFragment;
            Column column = fragment.leftColumn;
            if (column != null && column.getColumnStyleIndex() == 218) {
                leftDrawerable = true;
            }
        }
        if (leftDrawerable) {
            if (showDrawer)
                drawerFragment.openDrawer();
            // The drawer opens only on request, but unlocking happens either way, so the user can
            // still swipe it open later.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }


    @Override
    public boolean onSwipeRight(float x, float y) {
        return false;
    }

    @Subscribe
    public void refreshDrawerLayout(ApiState.BooleanFlag event) {
        // The event flag decides whether the drawer also opens while the lock is updated.
        updateDrawerLock(event.flag);
    }

    /**
     * 로그인정보변경시 로그인상태 갱신
     *
     * @param accountHolder
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(ApiState.AccountHolder accountHolder) {
        // Only ever sets the flag to true; a null account changes nothing, and clearing the flag
        // is left to loginout.
        if (accountHolder.account != null) {
            ReaderApplication.isLoggedIn = true;
            Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-refreshLoginInfo-" + accountHolder.account.getMember().getUsername());
        }
    }

    @Subscribe
    public void refreshRedDoc(ApiState.RedDotEvent event) {
        // Re-binds every tab item so each view is built again from the adapter.
        columnAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(ApiState.LogoutEvent event) {
        ReaderApplication.isLoggedIn = false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(ApiState.FlagEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(CodeMessage codeMessage) {
        // Only code 2 triggers a refresh, and only once initViews has created the adapter.
        if (codeMessage.code == 2 && columnAdapter != null)
            columnAdapter.notifyDataSetChanged();
    }

    public void onClick(View view) {
        // Tapping the error layout sends the column request again.
        if (view.getId() == R.id.layout_error) {
            loadColumns();
            ToastUtil.showLongToast(this, "aaa");
        }
    }

    @Override
    protected void initData() {
        // Login is restored before the column request. The push and ad screens start as soon as
        // the request is sent, without waiting for its result.
        loadLoginInfo();
        loadColumns();

        if (fromPush) {
            Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isFromGeTui-" + fromPush);
            Intent intent = buildPushIntent();
            if (intent != null) {
                // The flag is cleared only when an intent was built; a payload that failed to
                // parse leaves it set.
                fromPush = false;
                startActivity(intent);
            }
        }
        if (hasAdArticle) {
            Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isHasAdArticalContent-" + hasAdArticle);
            Intent intent = buildAdArticleIntent();
            if (intent != null) {
                hasAdArticle = false;
                startActivity(intent);
            }
        }

    }

    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();

        // 设置抽屉框架; a re-created activity finds the restored one in its container
        drawerFragment = (MemberCenterNavigationDrawerFragment) fragmentManager.findFragmentById(R.id.id_left_menu_container);
        if (drawerFragment == null) {
            drawerFragment = new MemberCenterNavigationDrawerFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.id_left_menu_container, drawerFragment)
                    .commit();
        }
        // If setUp throws, the splash screen is started; this activity is not finished.
        try {
            drawerFragment.setUp(this, toolbar, drawerFragment.getId(), (DrawerLayout) findViewById(R.id.drawer_layout));
        } catch (Exception e) {
            // 抽屉初始化失败时回到启动页
            startActivity(new Intent(context, SplashActivity.class));
        }

        Bundle b = new Bundle();
        b.putSerializable("column", FragmentFactory.findColumnByStyle(app.subscribedColumns, 218));

        if (showHelp) {
            help_image.setVisibility(View.VISIBLE);
            help_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    help_image.setVisibility(View.GONE);
                    prefs.edit().putBoolean("showHelp", false).commit();
                }
            });
        }

        // initColumns clears and refills app.subscribedColumns without replacing it, and
        // loadColumns then only notifies this adapter.
        columnAdapter = new ColumnItemAdapter(context, app.subscribedColumns);
        columnAdapter.setSelectedPosition(0);
        bottomGridView.setAdapter(columnAdapter);
        bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // selectedIndex must be set before updateDrawerLock, which reads
                // fragments[selectedIndex]; passing false relocks for the new tab without opening
                // the drawer.
                selectedIndex = position;
                selectTab(position);
                columnAdapter.setSelectedPosition(position);
                columnAdapter.notifyDataSetChanged();
                updateDrawerLock(false);
            }
        });

    }

    /**
     * 选择导航菜单栏
     *
     * @param position
     */
    private void selectTab(int position) {
        //访问流量检测:报告栏目点击
        EventReporter.getInstance(app).reportEventType5(
                app.subscribedColumns.get(position).getColumnId());
        // In one transaction the chosen tab's fragment is either created on first use or shown
        // again, and every other created fragment is hidden, so at most one is visible. Example:
        // with tab 0 showing, selecting tab 2 hides 0 and creates 2.
        FragmentTransaction fragmentTrasaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == position) {
                if (fragment == null) {
                    // The factory receives the open transaction, and the result is cached so a
                    // later selection shows this fragment instead of creating another.
                    fragment = FragmentFactory.createFragment(app.subscribedColumns.get(position), fragmentTrasaction);
                    fragments[position] = fragment;
                } else {
                    // Only a web fragment at position 1 has its page reloaded when it is shown
                    // again.
                    if (position == 1 && fragment instanceof NewsWebViewFragment) {//웹페지일 때 web설정을 다시 한다
                        NewsWebViewFragment webViewFragment = (NewsWebViewFragment) fragment;
                        webViewFragment.reloadPage();
                    }
                    fragmentTrasaction.show(fragment);
                }
            } else if (fragment != null) {
                fragmentTrasaction.hide(fragment);
            }
        }
        // Allows the commit even after the activity state is saved, as can happen when the column
        // request returns late.
        fragmentTrasaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in onCreate; the receiver is cleared afterwards so it is
        // unregistered only once.
        EventBus.getDefault().unregister(this);
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeating back event is handled. It closes an open drawer and
        // returns false, or else goes to the double-press exit and returns true.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (drawerFragment != null) {
                if (drawerFragment.isDrawerOpen()) {
                    drawerFragment.closeDrawer();
                    return false;
                }
            }
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
