/*
 * Builds an audio bar in code with three layers: a cropped background image, a one-line white
 * title, and a play/pause button at the end. The button hands control to the inner AudioPlayer,
 * which owns one MediaPlayer. setUrl resets that player and prepares it asynchronously; the
 * prepared callback then starts playback. Every change of play state calls updatePlayButton, which
 * reads isPlaying to choose the icon.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;

import java.io.IOException;

/**
 * Audio bar of the article screen: a background image, the title and a play/pause button.
 * audioPlayer.setUrl starts playing the given address; release stops and frees the player.
 */
public class MyAudioPlayerView extends FrameLayout {

	/**
	 * Public so callers can call setUrl directly.
	 */
	public final AudioPlayer audioPlayer = new AudioPlayer();

	private ImageView bgImage;
	private TextView titleText;
	private ImageView playButton;

	public MyAudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 10dp in pixels, truncated.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);

		bgImage = new ImageView(context);
		bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(bgImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		titleText.setSingleLine(true);
		// The sixfold right padding keeps the title text out from under the play button at the
		// end.
		titleText.setPadding(padding, padding, padding * 6, padding);
		addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.START));

		playButton = new ImageView(context);
		playButton.setPadding(padding, padding, padding, padding);
		playButton.setImageResource(R.drawable.ic_media_play);
		addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.END));
		// Before setUrl has made a player, a tap does nothing.
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				audioPlayer.togglePlayback();
			}
		});
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setBgImageUrl(String url) {
		Glide.with(getContext()).load(url).centerCrop().into(bgImage);
	}

	public void release() {
		audioPlayer.release();
	}

	private void updatePlayButton() {
		// With no player held, the play icon is shown.
		playButton.setImageResource(audioPlayer.isPlaying() ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
	}

	/**
	 * One MediaPlayer, made on the first setUrl. Playback starts as soon as the source is
	 * prepared.
	 */
	public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
		/**
		 * Null until the first setUrl, and again after release.
		 */
		private MediaPlayer mediaPlayer;

		public void setUrl(String url) {
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.setOnCompletionListener(this);
				}
				// reset returns the player to its idle state, so a second setUrl can set a new
				// source on the same player.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				// Returns at once; onPrepared starts playback once the source is ready.
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				// Failures are only logged: the button keeps its current icon and nothing plays.
				Log.e("MyAudioPlayerView", "setUrl " + url, e);
			} catch (IllegalStateException e) {
				Log.e("MyAudioPlayerView", "setUrl " + url, e);
			}
		}

		boolean isPlaying() {
			return mediaPlayer != null && mediaPlayer.isPlaying();
		}

		void togglePlayback() {
			if (mediaPlayer == null) {
				return;
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.start();
			}
			updatePlayButton();
		}

		void release() {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// Called even when no player was held, so the icon always returns to play.
			updatePlayButton();
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
			updatePlayButton();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// At the end of the track isPlaying is false, so the icon goes back to play.
			updatePlayButton();
		}
	}
}
