// Stand-in for the Pili player SDK (not served by any registry): the video view of a live or
// recorded stream, inflatable from XML; it plays through a PLMediaPlayer that keeps the path and
// the play state.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout {
    private final PLMediaPlayer player;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new PLMediaPlayer(context);
    }

    public void setVideoPath(String path) {
        player.setDataSource(path);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }
}
