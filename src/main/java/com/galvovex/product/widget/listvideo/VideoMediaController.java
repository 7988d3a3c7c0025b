/*
 * Provides a video control bar inflated from a layout, with a play/pause button, a seek bar, a
 * time label and expand/shrink buttons. The owner pushes state in through setPlayState,
 * setPageType, updateProgress, updateTimeText and resetPlayback. It receives user actions through
 * the MediaControlListener given to setMediaControl, which the click and seek handlers call
 * directly. Progress values are treated as percentages and clamped to 0..100, and times are
 * formatted as mm:ss pairs.
 */
package com.galvovex.product.widget.listvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.product.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 自定义MediaController
 */

public class VideoMediaController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private ImageView pauseButton;
	private SeekBar progressBar;
	private TextView timeText;
	private ImageView expandButton;
	private ImageView shrinkButton;

	/**
	 * Receives button taps and seek events, and is set through setMediaControl.
	 */
	private MediaControlListener mediaControl;

	/**
	 * Every constructor ends in initView, so code and XML creation build the same children.
	 */
	public VideoMediaController(Context context) {
		super(context);
		initView(context);
	}

	public VideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
		// Inflating with this as root attaches the layout's children, which the findViewById
		// lookups below depend on.
		View.inflate(context, R.layout.super_video_media_controller, this);
		
		pauseButton = (ImageView) findViewById(R.id.pause);
		progressBar = (SeekBar) findViewById(R.id.media_controller_progress);
		timeText = (TextView) findViewById(R.id.time);
		expandButton = (ImageView) findViewById(R.id.expand);
		shrinkButton = (ImageView) findViewById(R.id.shrink);

		// Listeners and defaults are applied only after all view fields are looked up, because
		// bindListeners uses them.
		bindListeners();
	}

	private void bindListeners() {
		progressBar.setOnSeekBarChangeListener(this);
		pauseButton.setOnClickListener(this);
		shrinkButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		// 默认设置
		setPageType(PageType.SHRINK);
		setPlayState(PlayState.PAUSE);
	}

	/**
	 * 设置控制器状态
	 */
	public void setPageType(PageType pageType) {
		// Each mode hides its own button, so only the button that switches to the other mode is
		// shown; EXPAND hides expand and shows shrink.
		expandButton.setVisibility(pageType.equals(PageType.EXPAND) ? View.GONE : View.VISIBLE);
		shrinkButton.setVisibility(pageType.equals(PageType.SHRINK) ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置播放状态
	 * <p>
	 */
	public void setPlayState(PlayState playState) {
		// The icon shows the action a tap would take: the PLAY state shows the pause drawable, and
		// PAUSE shows the play drawable.
		pauseButton.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.biz_video_pause : R.drawable.biz_video_play);
	}

	/**
	 * 设置进度条进度
	 * <p>
	 */
	public void setProgressBar(int progress) {
		// The value is clamped as a percentage: -5 becomes 0 and 130 becomes 100.
		if(progress < 0) {
			progress = 0;
		}
		if(progress > 100) {
			progress = 100;
		}
		progressBar.setProgress(progress);;
	}

	/**
	 * Primary progress is the playback position and secondary progress is the buffered amount;
	 * both are clamped to 0..100 separately.
	 */
	public void updateProgress(int progress , int bufferProgress) {
		if(progress < 0) {
			progress = 0;
		}
		if(progress > 100) {
			progress = 100;
		}
		if(bufferProgress < 0) {
			bufferProgress = 0;
		}
		if(bufferProgress > 100) {
			bufferProgress = 100;
		}
		progressBar.setProgress(progress);
		progressBar.setSecondaryProgress(bufferProgress);
	}

	/**
	 * 更新时间文本
	 * 
	 * @param currentTime
	 *            当前播放位置
	 * @param totalTime
	 *            总播放时间
	 */
	public void updateTimeText(int currentTime, int totalTime) {
		timeText.setText(formatTimeText(currentTime, totalTime));
	}

	/**
	 * 重置播放状态栏
	 */
	public void resetPlayback(int duration){
		// The bar is reset to 0, the label to 00:00 over the duration, and the button to the
		// paused icon.
		progressBar.setProgress(0);
		updateTimeText(0, duration);
		setPlayState(PlayState.PAUSE);
	}

	/**
	 * 格式化时间
	 * 
	 * @param currentTime
	 *            当前播放位置
	 * @param totalTime
	 *            总播放时间
	 * @return
	 */
	private String formatTimeText(int currentTime, int totalTime) {	
		String current = "00:00";
		String total = "00:00";
		// Values of zero or less stay "00:00", so (0, 95000) gives "00:00/01:35".
		if(currentTime >0)
			current = formatTime(currentTime);
		if(totalTime > 0)
			total = formatTime(totalTime);
		return current + "/" + total;
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 *            当前播放位置
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		// The value is read as milliseconds, and UTC keeps the local offset out. Minutes wrap past
		// an hour, so 3,725,000 ms formats as "02:05".
		SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return timeFormat.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		// Expand and shrink both call onScreenModeClick, so the listener is not told which of the
		// two was tapped.
		if (v.getId() == R.id.pause) {
			mediaControl.onPlayPauseClick();

		} else if(v.getId() == R.id.expand) {
			mediaControl.onScreenModeClick();

		}else if(v.getId() == R.id.shrink){
			mediaControl.onScreenModeClick();

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are forwarded, so setProgress calls from updateProgress do not echo back
		// to the listener.
		if (fromUser)
			mediaControl.onProgressStateChange(ProgressState.DOING, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// START and STOP always pass 0; only DOING carries the dragged position.
		mediaControl.onProgressStateChange(ProgressState.START, 0);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mediaControl.onProgressStateChange(ProgressState.STOP, 0);
	}

	public void setMediaControl(MediaControlListener mediaControl) {
		this.mediaControl = mediaControl;
	}

	public interface MediaControlListener {
		void onPlayPauseClick();

		void onProgressStateChange(ProgressState progressState, int progress);

		void onScreenModeClick();
	}

	public enum PlayState {
		PLAY, PAUSE
	}

	public enum ProgressState {
		START, DOING, STOP
	}

	public enum PageType {
		EXPAND, SHRINK
	}
}
