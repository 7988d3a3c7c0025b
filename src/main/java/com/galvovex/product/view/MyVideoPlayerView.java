/*
 * Wraps a SurfaceView-backed player in a FrameLayout: it inflates the player layout, registers a
 * NetVideoPlayer on the surface holder, and routes taps on its buttons and on the surface through
 * onClick. setMode decides which title bar, close buttons, background image and surface are shown.
 * setVideoURI can switch to an audio mode for an address ending in ".mp3" before starting
 * playback, if autoStart is set. The height is 9/16 of the screen width by default, 100dp in
 * compact mode, match-parent in full screen, or the bottom bar's height in live-audio mode.
 * setActivity must come before setMode(MODE_LIVE_AUDIO_FULLSCREEN), because showControls reads the
 * activity's autoPlay flag.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.DateUtils;

public class MyVideoPlayerView extends FrameLayout implements View.OnClickListener
{
    /**
     * Default height, computed in the constructor as screen width scaled to 16:9 with integer
     * division first. For example, 1080 px wide gives 1080/16 = 67, and 67*9 = 603.
     */
    private int playerHeight;
    private int screenWidth;
    /**
     * One of the MODE_ constants, or 0 until setMode runs. onMeasure, onLayout and setVideoURI
     * branch on it.
     */
    private int mode;
    /** The bottom bar's height that the last live-audio measure used. */
    private int measuredBottomHeight;
    private String videoUri;
    private BaseActivity activity;
    private boolean fullScreen;
    /**
     * While true, a play-button tap on a paused player calls startPlayback. It is cleared once
     * updatePlayButton sees the player playing, or after that first tap, and later taps go through
     * stopPlayback.
     */
    private boolean playRequested = true;
    /**
     * True while the 100dp layout from enterSmallMode is in use. toggleMode reads it to pick the
     * direction of the switch.
     */
    private boolean compact = false;
    /**
     * When true, setVideoURI and exitSmallMode start playback at once. Otherwise they only hide
     * the loading mask.
     */
    private boolean autoStart = true;

    private ImageView playButton;
    private View backButton;
    private ImageView fullScreenButton;
    private TextView titleText;
    private SeekBar progressBar;
    private View controller;
    private SurfaceView surfaceView;
    private NetVideoPlayer videoPlayer;
    private View loadingMask;
    private final View switchModeButton;
    private ImageView bgImage;
    private final View closeButton;
    private final View closeButtonBottom;
    private final TextView durationText;

    private final View titleBar;
    
    /**
     * Plain int values compared by setMode, onMeasure, onLayout and setVideoURI.
     * MODE_LIVE_AUDIO_FULLSCREEN is the only mode whose height follows the bottom bar.
     */
    public final static int MODE_RECOMMEND = 10;
    public final static int MODE_AUDIO_FULLSCREEN = 21;
    
    public final static int MODE_LIVE_SMALL =22;
    public final static int MODE_LIVE_AUDIO_FULLSCREEN = 11;

    /**
     * With 0, the back button finishes the hosting activity. Any other value hides this view
     * instead, pausing first if playing.
     */
    private int backMode=0;

    private Context context;
    /**
     * The context must be an Activity, because setLandscape, setPortrait and the back button cast
     * it to one.
     */
    public MyVideoPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        screenWidth = dm.widthPixels;
        playerHeight = screenWidth / 16 * 9;
        
        LayoutInflater.from(context).inflate(R.layout.player_view, this);
        titleBar = findViewById(R.id.player_titlebar);
        titleText = (TextView) findViewById(R.id.player_text_title);

        controller = findViewById(R.id.player_controller);
        playButton = (ImageView) findViewById(R.id.player_button_play);
        playButton.setOnClickListener(this);
        fullScreenButton = (ImageView) findViewById(R.id.player_button_fullScreen);
        fullScreenButton.setOnClickListener(this);
        backButton = findViewById(R.id.player_button_back);
        backButton.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.player_seekbar_process);
        progressBar.setOnSeekBarChangeListener(new ProgressListener());
        surfaceView = (SurfaceView) findViewById(R.id.palyer_surfaceView_video);
        surfaceView.getHolder().setKeepScreenOn(true);
        videoPlayer = new NetVideoPlayer(this, context);
        // Registers the player for the surface holder's lifecycle callbacks.
        surfaceView.getHolder().addCallback(videoPlayer);
        surfaceView.setOnClickListener(this);
        
        loadingMask = findViewById(R.id.loading_mask);
        switchModeButton = findViewById(R.id.palyer_switchmode_button);
        switchModeButton.setOnClickListener(this);
        
        bgImage = (ImageView) findViewById(R.id.palyer_image_bg);
        closeButton = findViewById(R.id.player_icon_close);
        closeButton.setOnClickListener(this);
        closeButtonBottom = findViewById(R.id.player_icon_close_bottom);
        closeButtonBottom.setOnClickListener(this);
        
        durationText = (TextView) findViewById(R.id.player_duration);

        setLayoutParams(new LinearLayout.LayoutParams(screenWidth, playerHeight));
        // Starts with the controller hidden and the loading mask shown. They change later through
        // hideLoading, showControls or the mode switches.
        showLoading();
    }

    /**
     * Hands off to togglePlayback, then refreshes the button icon from the player's new state.
     */
    public void stopPlayback()
    {
        videoPlayer.togglePlayback();
        updatePlayButton();
    }


    /**
     * Does nothing until setVideoURI has stored an address.
     */
    public void startPlayback()
    {
        if (videoUri != null)
        {
            videoPlayer.play(videoUri);
            updatePlayButton();
        }
    }

    public void showLoading(){
    	controller.setVisibility(View.GONE);
    	loadingMask.setVisibility(View.VISIBLE);
    }
    
    private void hideLoading(){
    	loadingMask.setVisibility(View.GONE);
    }
    
    /**
     * Calls release on the player rather than togglePlayback.
     */
    public void pausePlayback()
    {
        videoPlayer.release();
    }
    
    public void toggleMode(){
    	if(compact){
    		exitSmallMode();
    	}else{
    		enterSmallMode();
    	}
    }

    /**
     * Restores the 16:9 height at full parent width and shows the loading mask. It then plays the
     * stored address again when autoStart is set.
     */
    private void exitSmallMode(){
    	switchModeButton.setVisibility(View.GONE);
		surfaceView.setVisibility(View.VISIBLE);
		loadingMask.setVisibility(View.VISIBLE);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerHeight));
		if (autoStart)
			videoPlayer.play(videoUri);
		else
			hideLoading();
		compact = false;
    }

    /**
     * Toggles current playback, shrinks the view to 100dp, hides the mask and controller, and
     * plays the stored address again before marking the view compact.
     */
    private void enterSmallMode(){
    	videoPlayer.togglePlayback();
		switchModeButton.setVisibility(View.VISIBLE);
		loadingMask.setVisibility(View.GONE);
		controller.setVisibility(View.GONE);
		int height = AppUtils.dpToPx(context, 100.0F);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		videoPlayer.play(videoUri);
		compact=true;
    }

    /**
     * Changes only the size and the flag. The requested orientation is handled separately by
     * setLandscape and setPortrait.
     */
    public void exitFullScreen()
    {
        setLayoutParams(new LinearLayout.LayoutParams(screenWidth, playerHeight));
        fullScreen = false;
    }

    public SeekBar getProgressBar()
    {
        return progressBar;
    }

    public SurfaceView getSurfaceView()
    {
        return surfaceView;
    }

    public NetVideoPlayer getVideoPlayer()
    {
        return videoPlayer;
    }


    /**
     * Like exitFullScreen, this leaves orientation alone. The fullscreen button only requests an
     * orientation and calls neither method.
     */
    public void enterFullScreen()
    {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreen = true;
    }

    public void setLandscape(){
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setPortrait(){
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /**
     * If there is no mediaPlayer yet, the icon is left as it is. A playing player shows the pause
     * icon and clears playRequested.
     */
    public void updatePlayButton(){
    	if(videoPlayer.mediaPlayer != null){
    		if(videoPlayer.mediaPlayer.isPlaying()){
    			playRequested=false;
    			playButton.setImageResource(R.drawable.ic_media_pause);
    		}else{
    			playButton.setImageResource(R.drawable.ic_media_play);
    		}
    	}
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
	        case R.id.palyer_switchmode_button:
	        	toggleMode();
	        	break;
	        case R.id.player_button_fullScreen:
	            Log.d("MyVideoPlayerView", "fullsceen!");
	            if (fullScreen)
	                setPortrait();
	            else
	                setLandscape();
	            break;
	        case R.id.player_button_play:
	            Log.d("MyVideoPlayerView", "Play!");
	            // Play taps are ignored until the player has a mediaPlayer.
	            if(videoPlayer.mediaPlayer!=null){
	            if (videoPlayer.mediaPlayer.isPlaying())
	                stopPlayback();
	            else
	            {
	                // The first tap on a paused player plays the stored address through
	                // startPlayback. Clearing playRequested afterwards makes later taps on a
	                // paused player go through stopPlayback, which toggles.
	                if (playRequested)
	                    startPlayback();
	                else
	                    stopPlayback();
	                playRequested = false;

	            }
	            }
	            break;
	        case R.id.player_button_back:
	            // In full screen, back first returns to portrait instead of leaving or hiding the
	            // view.
	            if (fullScreen)
	                setPortrait();
	            else
	            {
	            	if(backMode == 0)
	            		((Activity)context).finish();
	            	else {
	            		if (videoPlayer.mediaPlayer != null && videoPlayer.mediaPlayer.isPlaying())
	            			stopPlayback();
	            		setVisibility(View.GONE);
	            	}
	            }
	            break;
	        case R.id.player_icon_close:
	        case R.id.player_icon_close_bottom:
	            // stopPlayback toggles, so it is called only while playing
	            if (videoPlayer.mediaPlayer != null && videoPlayer.mediaPlayer.isPlaying())
	                stopPlayback();
	            this.setVisibility(View.GONE);
	            break;
	        default:
	        	// any other tap toggles the controller
	        	if (controller.isShown())
	        		controller.setVisibility(View.INVISIBLE);
	        	else
	        		controller.setVisibility(View.VISIBLE);
	        	break;
        }
    }
    public void setBackMode(int mode) {
		backMode=mode;
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // onMeasure reads the bottom bar's height, which exists only after a layout pass. Another
        // layout is requested once that height is positive and not yet the one measured with.
        if (mode == MODE_LIVE_AUDIO_FULLSCREEN)
        {
            View bottombar = findViewById(R.id.player_bottombar);
            if (bottombar.getHeight() > 0 && bottombar.getHeight() != measuredBottomHeight)
                requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mode == MODE_LIVE_AUDIO_FULLSCREEN)
        {
            View bottombar = findViewById(R.id.player_bottombar);
            int bottomHeight = bottombar.getHeight();
            // Storing the height used lets onLayout stop asking for layouts once the two match.
            // For example, a first pass measures with 0; the bar then lays out at 120, which
            // triggers one more pass measuring with 120.
            measuredBottomHeight = bottomHeight;

            // the bottom bar's height is the exact height
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bottomHeight, MeasureSpec.EXACTLY));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setActivity(BaseActivity a)
    {
        activity = a;
    }

    /**
     * Only visibility and the surface size change here. A value other than the four constants is
     * stored but changes nothing visible.
     */
    public void setMode(int m)
    {
        mode = m;
        if (mode == MODE_RECOMMEND)
        {
            titleBar.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeButtonBottom.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
        }
        else if (mode == MODE_LIVE_AUDIO_FULLSCREEN)
        {
            showControls();
            closeButton.setVisibility(View.GONE);
            closeButtonBottom.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            // In live-audio mode the surface is shrunk to one pixel high at full width rather than
            // hidden.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 1);
			surfaceView.setLayoutParams(params);
			
			findViewById(R.id.player_bottombar).setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        else if (mode == MODE_AUDIO_FULLSCREEN)
        {
            fullScreenButton.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            closeButtonBottom.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
        }
        else if (mode == MODE_LIVE_SMALL)
        {
        	titleBar.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            closeButtonBottom.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String t)
    {
        titleText.setText(t);
    }

    /**
     * An ".mp3" address switches MODE_LIVE_SMALL to MODE_AUDIO_FULLSCREEN and MODE_RECOMMEND to
     * MODE_LIVE_AUDIO_FULLSCREEN; other modes are kept. uri must not be null, since endsWith is
     * called on it.
     */
    public void setVideoURI(String uri)
    {
        videoUri = uri;
        if (uri.endsWith(".mp3"))
        {
        	if(mode==MODE_LIVE_SMALL)
                setMode(MODE_AUDIO_FULLSCREEN);
            else if(mode==MODE_RECOMMEND)
                setMode(MODE_LIVE_AUDIO_FULLSCREEN);
        }
        if (autoStart)
        	videoPlayer.play(videoUri);
        else
        	hideLoading();
    }
    
    /**
     * When the activity's autoPlay is false, this toggles playback through stopPlayback before
     * showing the controller and hiding the mask.
     */
    public void showControls(){
    	if(!activity.autoPlay)
        		stopPlayback();
        controller.setVisibility(View.VISIBLE);
        loadingMask.setVisibility(View.GONE);
    }

    /**
     * Turns seek bar progress into a position on the player's duration scale, and seeks only when
     * the touch ends.
     */
    class ProgressListener implements SeekBar.OnSeekBarChangeListener
    {
        int seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            try
            {
                // For example, progress 50 of max 100 with a duration of 200000 gives
                // 50*200000/100 = 100000. A max of 0 throws ArithmeticException, which the catch
                // logs.
                seekPosition = progress * videoPlayer.duration / seekBar.getMax();
                updatePlayButton();
            }
            catch (Exception e)
            {
                Log.e("MyVideoPlayerView",e.getMessage());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            try
            {
                // A null mediaPlayer throws here, and the catch logs it.
                videoPlayer.mediaPlayer.seekTo(seekPosition);
                updatePlayButton();
            }
            catch (Exception e)
            {
                Log.e("MyVideoPlayerView",e.getMessage());
            }
        }
    }
    
    /**
     * Milliseconds become whole seconds before formatting, so 125400 ms becomes 125 s.
     */
    public void setDurationText(int ms){
    	String duration = DateUtils.formatDuration(ms/1000);
    	durationText.setText(duration);
    }
}
