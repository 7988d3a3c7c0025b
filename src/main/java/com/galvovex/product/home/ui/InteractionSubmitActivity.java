package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;

/**
 * Submit form of the interaction lists (paike, ask-gov, baoliao and the news-list button): hosts
 * HomeBaoliaoFragment, the tip-off form with text, contact, pictures or video and the agreement,
 * with its title bar shown. The "column" or "type" extras name the list the user came from and go
 * on to the form unchanged.
 */
public class InteractionSubmitActivity extends BaseActivity {

    private Bundle extras;

    @Override
    protected void initData(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baoliao_activity;
    }

    @Override
    protected void initViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_baoliao_container) != null) {
            return;
        }
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        args.putBoolean("showTitle", true);
        Fragment form = new HomeBaoliaoFragment();
        form.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_baoliao_container, form).commit();
    }
}
