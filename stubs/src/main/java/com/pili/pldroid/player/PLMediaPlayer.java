// Stand-in for the Pili player SDK (not served by any registry): keeps the stream path and the play
// state. start() on a path not yet prepared prepares it: the prepared listener, then the info
// listener (rendering started), on the main looper; an empty path calls the error listener instead.
// Nothing is decoded or drawn.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PLMediaPlayer {
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int ERROR_CODE_INVALID_URI = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    /** Counts loads and unloads, so a preparation posted for an earlier load is dropped. */
    private int loads;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
        loads++;
        prepared = false;
        playing = false;
    }

    public void start() {
        if (TextUtils.isEmpty(path)) {
            playing = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(PLMediaPlayer.this, ERROR_CODE_INVALID_URI);
                    }
                }
            });
            return;
        }
        playing = true;
        if (prepared) {
            return;
        }
        prepared = true;
        final int load = loads;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (load != loads) {
                    return;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(PLMediaPlayer.this);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(PLMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    /** Stops and unloads the stream; a later start() prepares the path again. */
    public void stop() {
        playing = false;
        prepared = false;
        loads++;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }
}
