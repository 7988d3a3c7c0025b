package com.galvovex.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views, then initViewsAndEvents();
 * the lazy-load hooks come from BaseLazyFragment.
 */
public abstract class BaseFragment extends BaseLazyFragment {

    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected ReaderApplication app;
    protected ReaderApplication readApp;
    protected ReaderApplication readerApp;
    protected ReaderApplication application;
    protected CacheManager cache;
    protected Account account;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = this.mContext = context;
        this.activity = getActivity();
        app = readApp = readerApp = application = (ReaderApplication) activity.getApplication();
        cache = CacheManager.get(app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        account = getAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    protected void readArguments(Bundle arguments) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViewsAndEvents() {
    }
}
