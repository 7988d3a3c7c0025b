/*
 * Removes nothing itself: the delete button only hands position and media type back, and the
 * caller edits its own list. The three extras are read in initData, and initViews builds a black
 * page with the delete button in the title bar over a full-size image.
 */
package com.galvovex.product.util.multiplechoicealbun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.view.TitleBarPage;

import java.io.File;

/**
 * Shows one chosen picture (or a video's thumbnail) full size with a delete button. Extras:
 * "path", "position" and "mediaType". Deleting returns RESULT_OK with the same "position" and
 * "mediaType", so the caller removes that entry; going back returns RESULT_CANCELED.
 */
public class ImageDelActivity extends BaseActivity {
    private String path;
    /**
     * Stays -1 when the extra is missing, and is returned as -1 on delete in that case.
     */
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
        TitleBarPage root = new TitleBarPage(this, "");
        root.setBackgroundColor(Color.BLACK);

        TextView deleteButton = root.barText("删除");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No file is touched here; the caller acts on the returned position.
                Intent data = new Intent();
                data.putExtra("position", position);
                data.putExtra("mediaType", mediaType);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.titleBar.addView(deleteButton);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Zero height with weight 1 gives the image all the room below the title bar.
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Without a path the page stays black with only the delete button.
        if (path != null) {
            Glide.with(this).load(new File(path)).fitCenter().placeholder(R.drawable.default_grid).into(imageView);
        }
    }
}
