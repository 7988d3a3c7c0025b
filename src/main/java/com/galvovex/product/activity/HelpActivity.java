package com.galvovex.product.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.ui.HomeActivity;

/**
 * First-run guide, shown by the splash screen after an install or update. "开始使用" (or back)
 * goes on to HomeActivity with the extras the splash handed over (push or ad forwarding).
 */
public class HelpActivity extends BaseActivity {

    private Bundle extras;

    @Override
    protected void initData(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ImageView guide = new ImageView(this);
        guide.setScaleType(ImageView.ScaleType.CENTER_CROP);
        guide.setImageResource(R.drawable.splash);
        root.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button start = new Button(this);
        start.setText("开始使用");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        FrameLayout.LayoutParams startParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        startParams.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
        root.addView(start, startParams);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
