/*
 * Plays a list row's video on a MediaPlayer handed in by the caller, showing it on a TextureView.
 * loadAndPlay resets that player, points it at the URL and this view's surface, installs its own
 * listeners and prepares asynchronously. The prepared callback seeks, starts playback and begins a
 * once-a-second loop that pushes position and buffering to the controller. Clicks on the
 * controller come back through the MediaControlListener methods. The surface can appear before or
 * after loadAndPlay, and both paths attach it. close and the surface being destroyed detach this
 * view from the player, and the callback then tells the list.
 */
package com.galvovex.product.widget.listvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.IOException;

/**
 * Inline video player of a list row: a TextureView to draw on, a loading spinner and a
 * VideoMediaController. loadAndPlay plays a URL on the player it is given (the shared one from
 * VideoPlayerManager); close lets go of that player again without releasing it.
 */
public class VideoSuperPlayer extends FrameLayout implements VideoMediaController.MediaControlListener,
        TextureView.SurfaceTextureListener {
    /**
     * Delay in ms between controller updates.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    public interface VideoPlayCallback {
        void onPlayFinished();

        void onFullScreenRequested();

        void onClosed();
    }

    /**
     * Wraps the TextureView's SurfaceTexture while it exists, and is null otherwise.
     */
    public Surface surface;
    public VideoMediaController mediaController;

    private TextureView textureView;
    private ProgressBar loadingView;
    /**
     * The player this row is driving, or null when it is not playing anything.
     */
    private MediaPlayer player;
    private VideoPlayCallback callback;
    /**
     * Start position in ms, applied once the source is prepared.
     */
    private int seekTime;
    /**
     * Last buffered percentage the player reported, shown beside the playback progress.
     */
    private int bufferPercent;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Once close has cleared the player, the loop ends without posting again.
            if (player == null) {
                return;
            }
            try {
                int duration = player.getDuration();
                int position = player.getCurrentPosition();
                if (duration > 0) {
                    // Position as a whole percentage: 30000 of 120000 ms gives 25.
                    mediaController.updateProgress(position * 100 / duration, bufferPercent);
                    mediaController.updateTimeText(position, duration);
                }
            } catch (IllegalStateException e) {
                Log.e("VideoSuperPlayer", "progress", e);
            }
            // Posts itself again, so the loop runs until its callbacks are removed.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mediaController = new VideoMediaController(context);
        mediaController.setMediaControl(this);
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Plays url on mediaPlayer from seekTime ms; fullScreen shows the controller in its expanded
     * state.
     */
    public void loadAndPlay(MediaPlayer mediaPlayer, String url, int seekTime, boolean fullScreen) {
        this.player = mediaPlayer;
        this.seekTime = seekTime;
        // Cleared so the new video does not show the last one's buffering.
        bufferPercent = 0;
        mediaController.setPageType(fullScreen ? VideoMediaController.PageType.EXPAND : VideoMediaController.PageType.SHRINK);
        mediaController.resetPlayback(0);
        loadingView.setVisibility(VISIBLE);
        try {
            // Puts the player in its idle state, dropping any source left over from another row.
            player.reset();
            player.setDataSource(url);
            // With no surface yet, onSurfaceTextureAvailable attaches one when the TextureView is
            // ready.
            if (surface != null) {
                player.setSurface(surface);
            }
            // A new listener is set on each load, replacing the one any other row set on the same
            // player.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores the callback once close has cleared the player or this view is
                    // holding a different one.
                    if (mp != player) {
                        return;
                    }
                    loadingView.setVisibility(GONE);
                    // Qualified so it reads the field, not the loadAndPlay parameter of the same
                    // name.
                    if (VideoSuperPlayer.this.seekTime > 0) {
                        mp.seekTo(VideoSuperPlayer.this.seekTime);
                    }
                    mp.start();
                    mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
                    // Removing first keeps to one progress loop, even if a loop from a previous
                    // load is still posted.
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercent = percent;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != player) {
                        return;
                    }
                    handler.removeCallbacks(progressTask);
                    // Passing the duration leaves the controls at the end of the video.
                    mediaController.resetPlayback(mp.getDuration());
                    if (callback != null) {
                        callback.onPlayFinished();
                    }
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("VideoSuperPlayer", "loadAndPlay " + url, e);
            // The spinner is hidden so it does not stay up after a failed load.
            loadingView.setVisibility(GONE);
        } catch (IllegalStateException e) {
            Log.e("VideoSuperPlayer", "loadAndPlay " + url, e);
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Position in ms of the video now playing, 0 when nothing plays here.
     */
    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        try {
            // The player may be in a state that does not allow a position query, and then 0 is
            // returned.
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Stops following the player and resets the controls. The shared player itself is left to
     * VideoPlayerManager; rows that never played may be closed too.
     */
    public void close() {
        handler.removeCallbacks(progressTask);
        // Clearing the player makes the player's later callbacks and the progress loop stop acting
        // on this view.
        player = null;
        loadingView.setVisibility(GONE);
        mediaController.resetPlayback(0);
    }

    @Override
    public void onPlayPauseClick() {
        // With no loaded player, clicks do nothing.
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.pause();
                mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
            } else {
                player.start();
                mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
            }
        } catch (IllegalStateException e) {
            Log.e("VideoSuperPlayer", "onPlayPauseClick", e);
        }
    }

    /**
     * Dragging the bar to progress percent seeks there.
     */
    @Override
    public void onProgressStateChange(VideoMediaController.ProgressState progressState, int progress) {
        // Only drags in the DOING state seek; the other states are ignored.
        if (player == null || progressState != VideoMediaController.ProgressState.DOING) {
            return;
        }
        try {
            int duration = player.getDuration();
            if (duration > 0) {
                // Percent becomes ms: 25 of a 120000 ms video seeks to 30000.
                player.seekTo(duration * progress / 100);
            }
        } catch (IllegalStateException e) {
            Log.e("VideoSuperPlayer", "onProgressStateChange", e);
        }
    }

    @Override
    public void onScreenModeClick() {
        if (callback != null) {
            callback.onFullScreenRequested();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface per texture, handed to the player at once if one is already loaded.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * The row scrolled away while it was playing: the list is told the player closed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        if (player != null && callback != null) {
            callback.onClosed();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
