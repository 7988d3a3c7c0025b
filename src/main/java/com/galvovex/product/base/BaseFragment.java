/*
 * Gives the app's fragments their shared state and startup order. onAttach fills the context,
 * application and cache fields, onCreate reads the account and arguments, and onCreateView
 * inflates and binds the layout. onViewCreated then runs the subclass hooks. Because the fragment
 * lifecycle calls onViewCreated before onActivityCreated, initData runs before BaseLazyFragment's
 * onFirstUserVisible. Bound view fields are live only between onCreateView and onDestroyView.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. onCreate hands the arguments to readArguments; the view is
 * inflated from getLayoutId and bound, then initViewsAndEvents, initPresenter, initListeners,
 * registerEventBus, loadUserInfo and initData run. The lazy-load hooks (onFirstUserVisible,
 * onUserVisible, onUserInvisible) come from BaseLazyFragment.
 */
public abstract class BaseFragment extends BaseLazyFragment {

    protected Context mContext, hostContext, activityContext;
    protected Activity context, activity, mActivity;
    protected ReaderApplication app, application, readApp, readerApp, appContext;
    protected CacheManager cache;
    protected Account account;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = hostContext = activityContext = context;
        // this.context is the Activity field, not the parameter: it takes getActivity(), while
        // mContext and its aliases keep the Context passed in.
        this.context = activity = mActivity = getActivity();
        // The cast needs the application class to be ReaderApplication; getAccount and
        // CacheManager.get both work through this field.
        app = application = readApp = readerApp = appContext
                = (ReaderApplication) context.getApplicationContext();
        cache = CacheManager.get(app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app was set in onAttach, which the lifecycle calls before onCreate, so getAccount has
        // its application here.
        account = getAccount();
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no layout the default Fragment view is used and nothing is bound.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
        initPresenter();
        initListeners();
        registerEventBus();
        loadUserInfo();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so they must not be touched between onDestroyView and the
        // next onCreateView.
        ButterKnife.unbind(this);
    }

    /** The logged-in account from the cache; null when nobody is logged in. */
    public Account getAccount() {
        // Needs onAttach to have run, since app is null before it.
        return app.getAccount();
    }

    public Account getAccountInfo() {
        return getAccount();
    }

    public Account loadAccount() {
        return getAccount();
    }

    protected void readArguments(Bundle arguments) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViewsAndEvents() {
    }

    protected void initPresenter() {
    }

    protected void initListeners() {
    }

    protected void registerEventBus() {
    }

    /** Reads the logged-in account into account; subclasses show it. */
    protected void loadUserInfo() {
        // Runs on every view creation, so the field picks up an account change made since
        // onCreate.
        account = getAccount();
    }

    protected void initData() {
    }

    /** Defaults for the screens that implement startup.view.base.BaseView. */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void onDataLoaded() {
    }

    public void showMessage(String message) {
        // Null or empty text shows nothing; the toast uses the host activity kept in onAttach.
        if (context != null && !TextUtils.isEmpty(message)) {
            ToastUtil.showShortToast(context, message);
        }
    }

    public void showError(String err) {
        if (context != null && !TextUtils.isEmpty(err)) {
            ToastUtil.showShortToast(context, err);
        }
    }
}
