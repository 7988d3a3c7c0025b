/*
 * Plays a network video on the SurfaceView of a MyVideoPlayerView and keeps its SeekBar in step.
 * The MediaPlayer is only created in surfaceCreated, so a URL given to play before the surface
 * exists is saved and played from there. prepareAsync leads to onPrepared, which starts playback
 * and records the duration. A Timer ticks every second on its own thread and posts to
 * progressHandler, which moves the bar. release stops the player and cancels the timer, and
 * nothing restarts the timer.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class NetVideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	public MediaPlayer mediaPlayer;
	private MyVideoPlayerView videoView;
	private SeekBar progressBar;

	private Context context;
	public int duration;
	private String videoUrl;
	private boolean fullScreen;

	private SurfaceHolder surfaceHolder;

	private Timer timer = new Timer();

	public NetVideoPlayer(MyVideoPlayerView videoView, Context context) {
		this.videoView = videoView;
		this.context = context;
		this.progressBar = videoView.getProgressBar();

		surfaceHolder = videoView.getSurfaceView().getHolder();
		surfaceHolder.addCallback(this);

		// The timer starts at a one-second period before any player exists; each tick returns
		// early until surfaceCreated builds one.
		timer.schedule(progressTask, 0, 1000);

	}

	public void release() {

		if (mediaPlayer != null) {

			mediaPlayer.stop();

			mediaPlayer.release();
			mediaPlayer = null;
		}
		timer.cancel();
	}

	/**
	 * Uses the Looper of the thread that constructs this object, so the SeekBar is updated on that
	 * thread rather than on the timer thread.
	 */
	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (mediaPlayer == null) {
				return;
			}

			int posi = mediaPlayer.getCurrentPosition();
			if (duration > 0) {
				// Scales the position to the bar's max: with max 100, position 30000 ms and
				// duration 120000 ms, progress is 25.
				long pos = progressBar.getMax() * posi / duration;
				progressBar.setProgress((int) pos);
			}
		}

	};

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {

		try {
			// The buffering percentage is used as-is, so it lines up with the play progress only
			// when the bar's max is 100.
			progressBar.setSecondaryProgress(bufferingProgress);

			if (duration > 0) {

				int currentProgress = progressBar.getMax()
						* mediaPlayer.getCurrentPosition() / duration;

				Log.i(currentProgress + "% play", bufferingProgress
						+ "% buffer");
			} else {
				Log.i(0 + "% play", bufferingProgress + "% buffer");
			}
		} catch (Exception e) {
			Log.e("NetVideoPlayer", e.toString());
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {

		progressBar.setProgress(0);
		// In full screen, completion returns the activity to portrait and hides the player view.
		if (fullScreen) {
			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			videoView.setVisibility(View.GONE);
		}

		videoView.updatePlayButton();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		mp.start();

		// Duration in milliseconds; it stays 0 before the first prepare, so the progress updates
		// skip until then.
		duration = mediaPlayer.getDuration();

		videoView.setDurationText(duration);
		videoView.updatePlayButton();
		videoView.showControls();

		Log.e("NetVideoPlayer", "onPrepared");

	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Log.e("NetVideoPlayer", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		try {

			// The player is built only once; later surface re-creations only reattach the display
			// below.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setLooping(false);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				if (videoUrl != null) {
					play(videoUrl);
				}
			}

			mediaPlayer.setDisplay(surfaceHolder);

		} catch (Exception e) {
			Log.e("NetVideoPlayer", "error", e);
		}
		Log.e("NetVideoPlayer", "surface created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.e("NetVideoPlayer", "surface destroyed");
	}

	public void play(String videoUrl) {
		try {
			this.videoUrl = videoUrl;

			if (mediaPlayer != null) {
				// reset returns a used player to the idle state that setDataSource requires; when
				// no player exists yet, only the URL is stored.
				mediaPlayer.reset();

				mediaPlayer.setDataSource(videoUrl);
				
				mediaPlayer.prepareAsync();

			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void togglePlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.getCurrentPosition();
			} else {
				mediaPlayer.start();
			}
		}
	}

	TimerTask progressTask = new TimerTask() {

		@Override
		public void run() {
			if (mediaPlayer == null) {
				return;
			}
			try {
				// The isPressed check keeps the timer from moving the thumb while the user drags
				// it.
				if (mediaPlayer.isPlaying() && progressBar.isPressed() == false) {
					progressHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

}
