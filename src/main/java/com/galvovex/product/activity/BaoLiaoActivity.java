/*
 * Shows HomeBaoliaoFragment inside the baoliao_activity layout as a sub-page with no title bar.
 * The base class hooks supply the layout, title and flags, and the no-argument initData adds the
 * fragment.
 */
package com.galvovex.product.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.ui.HomeBaoliaoFragment;

public class BaoLiaoActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.baoliao_activity;
    }

    /**
     * Left empty; all setup happens in the no-argument initData.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The layout returned by getLayoutId must contain fl_baoliao_container, or this add
        // fails.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction
                .add(R.id.fl_baoliao_container, new HomeBaoliaoFragment())
                .commit();
    }

    @Override
    protected String getTitleText() {
        // A title is supplied even though shouldShowTitleBar returns false.
        return "报料";
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isSubPage() {
        return true;
    }
}
