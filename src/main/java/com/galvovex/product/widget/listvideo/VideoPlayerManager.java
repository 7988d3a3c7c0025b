package com.galvovex.product.widget.listvideo;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer shared by the inline players of a video list, so only one row plays at a
 * time. getPlayer makes it when needed; release frees it.
 */
public class VideoPlayerManager {
    private static MediaPlayer mediaPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized MediaPlayer getPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * The current player, or null when none is held.
     */
    public static synchronized MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static synchronized void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
