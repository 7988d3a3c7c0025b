package com.galvovex.product.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.adapter.LiveNoticeAdapter;

import java.util.ArrayList;

/**
 * The coming lives of a live column ("直播预告"): the notices handed over under "liveComingData",
 * one row each with title, start time and kind.
 */
public class LiveNoticeActivity extends BaseActivity {

    private ArrayList<LiveNotivceModel> notices;

    @Override
    protected void initData(Bundle extras) {
        notices = (ArrayList<LiveNotivceModel>) extras.getSerializable("liveComingData");
    }

    @Override
    protected void initViews() {
        if (notices == null) {
            notices = new ArrayList<LiveNotivceModel>();
        }
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_color));
        TextView back = barText("<");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(back);
        titleBar.addView(barText("直播预告"));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        ListView listView = new ListView(this);
        listView.setAdapter(new LiveNoticeAdapter(this, notices));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(17);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }
}
