package com.galvovex.product.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Lazy-loading fragment: onFirstUserVisible runs the first time the fragment is both created and
 * shown to the user, onUserVisible / onUserInvisible each time after that.
 */
public abstract class BaseLazyFragment extends Fragment {

    public static String TAG = BaseLazyFragment.class.getSimpleName();
    public static String logTag = TAG;
    public static String TAG_LOG = TAG;

    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isPrepared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = logTag = TAG_LOG = getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        checkFirstVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint() && !isFirstVisible) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isFirstVisible) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                checkFirstVisible();
            } else {
                onUserVisible();
            }
        } else if (!isFirstVisible) {
            onUserInvisible();
        }
    }

    // A fragment outside a ViewPager never gets setUserVisibleHint and counts as visible.
    private void checkFirstVisible() {
        if (isPrepared && isFirstVisible && getUserVisibleHint()) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    /** First time the fragment is visible: load its data here. */
    protected void onFirstUserVisible() {
    }

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }
}
