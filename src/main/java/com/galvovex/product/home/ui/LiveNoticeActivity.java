/*
 * Reads the notice list from the extras in initData. initViews then builds the screen in code: a
 * titled page holding a ListView fed by LiveNoticeAdapter.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.adapter.LiveNoticeAdapter;
import com.galvovex.product.view.TitleBarPage;

import java.util.ArrayList;

/**
 * The coming lives of a live column ("直播预告"): the notices handed over under "liveComingData",
 * one row each with title, start time and kind.
 */
public class LiveNoticeActivity extends BaseActivity {

    private ArrayList<LiveNotivceModel> notices;

    @Override
    protected void initData(Bundle extras) {
        // A missing "liveComingData" key leaves notices null. The cast is unchecked, so the extra
        // must hold an ArrayList of LiveNotivceModel.
        notices = (ArrayList<LiveNotivceModel>) extras.getSerializable("liveComingData");
    }

    @Override
    protected void initViews() {
        // An empty list replaces null, so the adapter always gets a list and the page simply shows
        // no rows.
        if (notices == null) {
            notices = new ArrayList<LiveNotivceModel>();
        }
        TitleBarPage root = new TitleBarPage(this, "直播预告");
        ListView listView = new ListView(this);
        listView.setAdapter(new LiveNoticeAdapter(this, notices));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
