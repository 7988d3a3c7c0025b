package com.galvovex.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the app's activities. onCreate reads the intent extras (getBundleExtras), sets the
 * layout (getLayoutId), binds the views, then calls initViews and initData. A right swipe closes
 * the screen when isSwipeBackEnabled.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected ReaderApplication app;
    protected ReaderApplication application;
    protected ReaderApplication readerApp;
    protected ReaderApplication appContext;
    protected ReaderApplication gestureDetector;
    protected CacheManager cache;
    protected Account account;

    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity = this;
        app = application = readerApp = appContext = gestureDetector = (ReaderApplication) getApplication();
        cache = CacheManager.get(app);
        account = getAccount();
        swipeDetector = new GestureDetector(this, new GestureFlingListener());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }

    /** The logged-in account, read from the cache; null when nobody is logged in. */
    public Account getAccount() {
        String json = cache.getAsString("login_siteID_" + ReaderApplication.siteId);
        if (json == null || json.trim().equals("")) {
            return null;
        }
        return Account.objectFromData(json);
    }

    protected void getBundleExtras(Bundle extras) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean onSwipeRight(float x, float y) {
        if (!isSwipeBackEnabled()) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        return true;
    }

    private class GestureFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = Math.abs(e1.getRawX() - e2.getRawX());
            float y = Math.abs(e1.getRawY() - e2.getRawY());
            if (e2.getRawX() - e1.getRawX() > 100 && x > y * 2 && Math.abs(velocityX) > 100) {
                return onSwipeRight(e1.getRawX(), e1.getRawY());
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
