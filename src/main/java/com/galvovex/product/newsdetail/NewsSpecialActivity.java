/*
 * Defines a special-topic screen whose layout provides a back image, a news list and a progress
 * bar, all injected through the ButterKnife bindings. The back image is the only interactive
 * piece: its click finishes the activity.
 */
package com.galvovex.product.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.newsdetail.view.ViewMarker;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Special-topic screen with a back button, a list and an init progress bar. initViews and initData
 * are empty, so nothing is loaded or shown.
 */
public class NewsSpecialActivity extends BaseActivity implements ViewMarker {

    @Bind(R.id.img_special_back)
    ImageView imgSpecialBack;
    @Bind(R.id.lv_special_activity)
    ListViewOfNews lvSpecialActivity;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @Override
    protected int getLayoutId() {
        return R.layout.news_special_activity;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initData(Bundle args) {
        args.getString("specialnodeid");
    }

    @OnClick({R.id.img_special_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_special_back:
                finish();
                break;
            default:
                break;
        }
    }
}
