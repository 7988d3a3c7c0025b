// Stand-in for the Pili player SDK (not served by any registry): keeps the stream path and the play
// state. start() on a path not yet prepared opens the stream (a file path or a URL) and reads it
// through while playing: once the first bytes arrive, the prepared listener, then the info listener
// (rendering started); at the stream's end the completion listener; an empty path or a stream that
// can't be read calls the error listener instead. All on the main looper. Nothing is decoded or drawn.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class PLMediaPlayer {
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int ERROR_CODE_INVALID_URI = -2;
    private static final int ERROR_CODE_IO_ERROR = -5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private volatile boolean playing;
    /** Counts loads and unloads, so what a reader posts for an earlier load is dropped. */
    private volatile int loads;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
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
        final String source = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try (InputStream in = source.startsWith("/") ? new FileInputStream(source) : new URL(source).openStream()) {
                    int read = in.read(buffer);
                    post(load, new Runnable() {
                        @Override
                        public void run() {
                            if (onPreparedListener != null) {
                                onPreparedListener.onPrepared(PLMediaPlayer.this);
                            }
                            if (onInfoListener != null) {
                                onInfoListener.onInfo(PLMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                            }
                        }
                    });
                    while (read != -1 && load == loads) {
                        if (playing) {
                            read = in.read(buffer);
                        } else {
                            Thread.sleep(50);
                        }
                    }
                    if (read == -1) {
                        post(load, new Runnable() {
                            @Override
                            public void run() {
                                playing = false;
                                if (onCompletionListener != null) {
                                    onCompletionListener.onCompletion(PLMediaPlayer.this);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    post(load, new Runnable() {
                        @Override
                        public void run() {
                            playing = false;
                            if (onErrorListener != null) {
                                onErrorListener.onError(PLMediaPlayer.this, ERROR_CODE_IO_ERROR);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** Runs the listener call on the main looper unless the stream was unloaded meanwhile. */
    private void post(final int load, final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (load == loads) {
                    call.run();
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

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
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
