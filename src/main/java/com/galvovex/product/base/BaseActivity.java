package com.galvovex.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * 基类. onCreate runs the hooks in this order: window flags (isFullScreen,
 * isTransparentStatusBar), initData(Bundle) with the intent extras, onRestoreData with a saved
 * state, the layout (getLayoutId) with its views bound, the title bar (shouldShowTitleBar,
 * getTitleText, isSubPage), the event bus (isBindEventBusHere, registerEventBus), initViews,
 * initPresenter, initListeners, initData, onPreLoad. A right swipe closes the screen while
 * isSwipeBackEnabled; subclasses override onSwipeRight to keep it open.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected ReaderApplication app, application, readerApp, appContext;
    protected CacheManager cache, dataCache;
    protected Account account, appAccount, userAccount;
    protected Toolbar toolbar;
    protected int fontSize;
    protected int selectedFontSize;
    protected boolean paused;
    /** Read by MyVideoPlayerView; taken from the app setting when the screen opens. */
    public boolean autoPlay;

    private GestureDetector swipeDetector;
    private boolean dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity = this;
        app = application = readerApp = appContext = (ReaderApplication) getApplication();
        cache = dataCache = CacheManager.get(app);
        account = appAccount = userAccount = getAccount();
        autoPlay = app.appSettings.autoPlay;
        AppActivityManager.getInstance().addActivity(this);
        swipeDetector = new GestureDetector(this, new GestureFlingListener());
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            initData(extras);
        }
        if (savedInstanceState != null) {
            onRestoreData(savedInstanceState);
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            initTitleBar();
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        registerEventBus();
        initViews();
        initPresenter();
        initListeners();
        if (!isLazyLoad()) {
            dataLoaded = true;
            initData();
            onPreLoad();
        }
    }

    // The title text goes to tv_home_title, else to the toolbar; the bar is title_bar_layout or
    // the toolbar.
    private void initTitleBar() {
        View toolbarView = findViewById(R.id.toolbar);
        if (toolbarView instanceof Toolbar) {
            toolbar = (Toolbar) toolbarView;
        }
        View titleBar = findViewById(R.id.title_bar_layout);
        if (titleBar == null) {
            titleBar = toolbar;
        }
        if (titleBar != null && !shouldShowTitleBar()) {
            titleBar.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) findViewById(R.id.tv_home_title);
        if (needsTitle() && getTitleText() != null) {
            if (titleView != null) {
                titleView.setText(getTitleText());
            } else if (toolbar != null) {
                toolbar.setTitle(getTitleText());
            }
        }
        if (toolbar != null && isSubPage()) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** The text button at the right of the title bar. */
    public TextView getRightTextView() {
        return (TextView) findViewById(R.id.title_submit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
            onPreLoad();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        AppActivityManager.getInstance().removeActivity(this);
    }

    /** The logged-in account from the cache; null when nobody is logged in. */
    public Account getAccount() {
        return app.getAccount();
    }

    public Account getAccountInfo() {
        return getAccount();
    }

    public Account loadAccount() {
        return getAccount();
    }

    protected int getLayoutId() {
        return 0;
    }

    /** Receives the intent extras, when there are any. */
    protected void initData(Bundle extras) {
    }

    /** Receives the saved state when the activity is recreated. */
    protected void onRestoreData(Bundle savedInstanceState) {
    }

    protected String getTitleText() {
        return null;
    }

    protected boolean shouldShowTitleBar() {
        return true;
    }

    protected boolean needsTitle() {
        return true;
    }

    /** A sub page closes on the toolbar's navigation button. */
    protected boolean isSubPage() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void registerEventBus() {
    }

    protected void initViews() {
    }

    protected void initPresenter() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void onPreLoad() {
    }

    /** A lazy screen loads its data (initData, onPreLoad) on its first onResume. */
    protected boolean isLazyLoad() {
        return false;
    }

    // Header and footer switches that the list screens (NewsListBaseActivity) declare; nothing
    // in the base reads them.
    protected boolean isHeaderShown() {
        return false;
    }

    protected boolean isFooterShown() {
        return false;
    }

    // Not enforced here: DealForgetPWActivity returns true and is opened from the log-in screen.
    protected boolean isLoginRequired() {
        return false;
    }

    protected void changeFontSize(int size) {
    }

    protected void saveFontSize(int size) {
    }

    /** Defaults for the screens that implement startup.view.base.BaseView. */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void onDataLoaded() {
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showShortToast(context, message);
        }
    }

    public void showError(String err) {
        if (!TextUtils.isEmpty(err)) {
            ToastUtil.showShortToast(context, err);
        }
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean onSwipeLeft(float x, float y) {
        return false;
    }

    /**
     * By default a right swipe closes the screen, using the reverse of the slide-in animation from
     * onCreate, unless swipe-back is off. Override and return false to keep the screen open.
     */
    public boolean onSwipeRight(float x, float y) {
        if (!isSwipeBackEnabled()) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        return true;
    }

    public boolean onSwipeUp(float x, float y) {
        return false;
    }

    public boolean onSwipeDown(float x, float y) {
        return false;
    }

    /**
     * Set on web views. Their touches already reach the swipe detection through
     * dispatchTouchEvent, so the listener leaves every touch to the web view.
     */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    private class GestureFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float x = Math.abs(e1.getRawX() - e2.getRawX());
            float y = Math.abs(e1.getRawY() - e2.getRawY());
            if (e2.getRawX() - e1.getRawX() > 100 && x > y * 2 && Math.abs(velocityX) > 100) {
                return onSwipeRight(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawX() - e2.getRawX() > 100 && x > y * 2 && Math.abs(velocityX) > 100) {
                return onSwipeLeft(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawY() - e2.getRawY() > 100 && y > x * 2 && Math.abs(velocityY) > 100) {
                return onSwipeUp(e1.getRawX(), e1.getRawY());
            } else if (e2.getRawY() - e1.getRawY() > 100 && y > x * 2 && Math.abs(velocityY) > 100) {
                return onSwipeDown(e1.getRawX(), e1.getRawY());
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
