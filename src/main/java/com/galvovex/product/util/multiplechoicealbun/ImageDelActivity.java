package com.galvovex.product.util.multiplechoicealbun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;

import java.io.File;

/**
 * Shows one chosen picture (or a video's thumbnail) full size with a delete button. Extras:
 * "path", "position" and "mediaType". Deleting returns RESULT_OK with the same "position" and
 * "mediaType", so the caller removes that entry; going back returns RESULT_CANCELED.
 */
public class ImageDelActivity extends BaseActivity {
    private String path;
    private int position = -1;
    private String mediaType;

    @Override
    protected void initData(Bundle extras) {
        path = extras.getString("path");
        position = extras.getInt("position", -1);
        mediaType = extras.getString("mediaType");
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        int padding = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_color));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView backButton = titleText("<", padding);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        titleBar.addView(backButton);
        titleBar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));

        TextView deleteButton = titleText("删除", padding);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("position", position);
                data.putExtra("mediaType", mediaType);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        titleBar.addView(deleteButton);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (path != null) {
            Glide.with(this).load(new File(path)).fitCenter().placeholder(R.drawable.default_grid).into(imageView);
        }
    }

    private TextView titleText(String text, int padding) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
