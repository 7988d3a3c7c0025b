package com.galvovex.product.activity;

import android.os.Bundle;

/**
 * Plays the video at the "url" extra full screen with the system playback controls, as
 * FullVideoActivity plays its "video" extra (from the start here).
 */
public class VideoViewActivity extends FullVideoActivity {

    @Override
    protected void initData(Bundle extras) {
        extras.putString("video", extras.getString("url"));
        super.initData(extras);
    }
}
