package com.galvovex.product.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.util.ToastUtil;

/**
 * Landscape full-screen playback of a list video: plays the "video" extra from the "position"
 * extra (ms) on. Leaving hands the reached position back under "position" with RESULT_OK.
 */
public class FullVideoActivity extends BaseActivity {

    private String videoUrl;
    private int position;
    private VideoView videoView;
    private boolean completed;

    @Override
    protected void initData(Bundle extras) {
        videoUrl = extras.getString("video");
        position = extras.getInt("position", 0);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        if (videoUrl == null || videoUrl.trim().length() == 0) {
            ToastUtil.showShortToast(context, "视频路径或格式错误");
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (position > 0) {
                    videoView.seekTo(position);
                }
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                position = 0;
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showShortToast(context, "视频播放失败");
                finish();
                return true;
            }
        });
        videoView.setVideoPath(videoUrl);
    }

    @Override
    public void finish() {
        if (!completed && videoView != null && videoView.getCurrentPosition() > 0) {
            position = videoView.getCurrentPosition();
        }
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
