/*
 * Shows one live broadcast: a header area that is either a cover image, a video player with up to
 * four selectable lines, or a start-time notice, above a two-page pager holding a live feed and a
 * comment list. Launch data comes in through initContent. initData builds the pages and starts in
 * cover mode. Each LiveDetailMessage that setData receives on the main thread stores the response
 * and its line list, then runs refreshLiveState while playing is true and shouldRefreshLive
 * agrees. That refresh runs updatePlayerForStatus, setupVideoLayout and updateHeader in order, and
 * all three share videos, selectedLine, videoUrl, streamStatus and the cached videoLayoutParams.
 * Clicks, full-screen changes and lifecycle callbacks start and stop the player and acquire or
 * release the screen wake lock alongside it.
 */
package com.galvovex.product.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生方送
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements
        View.OnClickListener, DetailLivingFragment.OnLivingItemClickListener {
    // 直播类型
    private int liveType = -1;
    /**
     * This is the same Bundle object initContent received. initFragments writes the comment page's
     * settings into it and hands it to that fragment, so the fragment sees those keys alongside
     * the launch keys.
     */
    private Bundle args;
    @Bind(R.id.see_list_item_detail_btn_living)
    Button seeListItemDetailBtnLiving;
    @Bind(R.id.see_list_item_detail_btn_discussing)
    Button seeListItemDetailBtnDiscussing;
    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.question_viewPager)
    ViewPager mViewPager;
    TextView headerTitle;
    /**
     * These fields are static, so each new instance's initData overwrites them with its own views.
     * updateHeader reaches picAbstract through the class name.
     */
    public static ImageView headerImage;
    public static TextView picAbstract;
    private String appBanner;
    @Bind(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @Bind(R.id.see_list_item_detail_comment)
    RelativeLayout seeListItemDetailComment;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @Bind(R.id.switch_mode_btn)
    ImageView switchBtn;
    @Bind(R.id.playback_tag)
    View playback_tag;
    @Bind(R.id.live_pic_layout)
    RelativeLayout picAbsLayout;
    @Bind(R.id.live_notic_layout)
    LinearLayout noticeLayout;
    @Bind(R.id.live_notic_time)
    TextView noticeTime;

    /**
     * Taken from the site's discuss config in initData. When true, the comment button opens the
     * dialog without asking for a logged-in account.
     */
    private boolean showAnonymous = false;
    private LivingResponse livingResponse;
    private int articleId;
    /**
     * Also taken from the discuss config. "2" makes the comment entry invisible and any other
     * non-blank value shows it. A blank value keeps the layout's own visibility.
     */
    private String auditType = "";

    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar progressBar;

    /**
     * Index 0 is the live feed page and index 1 the comment list. The pager adapter reads pages
     * from this list by position.
     */
    private List<Fragment> fragments;
    private LivingPagerAdapter pagerAdapter;
    private DetailLivingFragment livingFragment;
    private LiveCommentListFragment commentFragment;
    private SeeLiving seeLiving;
    private String fullNodeName;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    // 线路信息
    private List<LivingResponse.VideoEntity> videos = new ArrayList<>();
    private int selectedLine = 1;
    /**
     * The URL the player loads. Line clicks and updatePlayerForStatus set it from the selected
     * line, and the ended status swaps in the playback URL. setupVideoLayout falls back to the
     * first line's URL when it is blank.
     */
    private String videoUrl;
    // 用于判断当前视频和流状态并记录
    private int remoteStatus = -1;
    /**
     * Status string of the selected line. "1" is the value that lets resumePlayback start and lets
     * updatePlayerForStatus treat a line that is not type 1 as live. isStreamChanged compares each
     * new reading against it.
     */
    private String streamStatus = "0";
    // 判断是否全屏显示
    private boolean fullScreen;
    @Bind(R.id.live_title)
    TextView liveTitle;
    @Bind(R.id.live_take_num)
    TextView liveTakeNum;
    @Bind(R.id.video_layout)
    FrameLayout videoLayout;
    @Bind(R.id.PLVideoView)
    PLVideoView mVideoView;
    @Bind(R.id.player_bottombar)
    LinearLayout playCtrlLayout;
    @Bind(R.id.player_icon_close_bottom)
    ImageView closeBtn;
    @Bind(R.id.player_button_play)
    ImageView playBtn;
    @Bind(R.id.player_button_fullScreen)
    ImageView fullScreenBtn;
    @Bind(R.id.player_seekbar_process)
    SeekBar playSeekBar;
    @Bind(R.id.line_Layout)
    LinearLayout lineLayout;
    @Bind(R.id.line_one)
    TextView lineOne;
    @Bind(R.id.line_two)
    TextView lineTwo;
    @Bind(R.id.line_three)
    TextView lineThree;
    @Bind(R.id.line_four)
    TextView lineFour;
    @Bind(R.id.is_play_layout)
    LinearLayout isContinuePlayLayout;
    @Bind(R.id.btn_is_play)
    TextView goOnPlay;
    @Bind(R.id.live_staus)
    TextView liveStatus;
    @Bind(R.id.palyer_switchmode_button)
    TextView switchmodeBtn;

    /**
     * Cached params of the video area. shrinkVideoLayout and setVideoRatio change its height in
     * place, and exitFullScreen puts it back, so the full-screen MATCH_PARENT params never replace
     * it.
     */
    private ViewGroup.LayoutParams videoLayoutParams;
    // 是否自动播放
    private boolean autoPlay;

    private String shareImage, shareContent, shareUrl;
    /**
     * Type of the chosen line. setData takes it from the first line, and line clicks take it from
     * the clicked line. In updatePlayerForStatus, a value of 1 plays a live broadcast without
     * checking the stream status.
     */
    private int videoType = -1;
    /**
     * 0 means the expanded height and 1 the collapsed one. Only setVideoRatio writes it;
     * switchMode and the switch-mode button read it to pick the other mode.
     */
    private int screenMode;
    /**
     * Gates automatic refreshes: setData calls refreshLiveState only while this is true. It starts
     * true so the first response can build the header. The play button's pause, the close button
     * and statuses 13 to 15 set it to false.
     */
    private boolean playing = true;

    @Override
    protected int getLayoutId() {
        return R.layout.see_list_item_detail;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected boolean needsTitle() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "생중계";
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Reads livingResponse, so a response must already be stored by setData. Status 0 returns true
     * at once; any other status returns true only once the start time has passed. For example,
     * status 1 with an unparseable start time gives false.
     */
    private boolean isReadyToPlay() {

        int liveState = livingResponse.getMain().getStatus();
        Log.i("LivingListItemActivity", "稿件状态：" + liveState);

        if (liveState == 0 || isStarted())
            return true;
        return false;
    }

    /**
     * Builds the two pages and attaches them to the pager and tabs. The live page gets a fresh
     * Bundle with seeLiving and articleId; the comment page gets args plus extra flags. Both
     * fragments are added to the list before the adapter is set, because getItem reads that list.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        livingFragment = new DetailLivingFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putInt("newsid", articleId);
        livingFragment.setArguments(bundle);

        commentFragment = new LiveCommentListFragment();

        args.putBoolean("showSubmitFrame", true);
        args.putBoolean("canReply", false);
        // The comment page's newsid is the file id, whereas the live page's newsid is articleId.
        args.putInt("newsid", Integer.valueOf(seeLiving.fileId));
        args.putInt("source", 1);
        args.putString("sourceType", "1");
        args.putInt("type", 0);

        commentFragment.setArguments(args);

        fragments.add(livingFragment);
        fragments.add(commentFragment);
        pagerAdapter = new LivingPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Creates one tab per page, taking the tab titles from LivingPagerAdapter.getPageTitle.
        mTablayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("getCurrentItem", "= " + mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * The order matters. updatePlayerForStatus first re-reads streamStatus and videoUrl for
     * selectedLine. setupVideoLayout then picks the layout and, through setLayoutMode(1), runs
     * resumePlayback on that fresh stream status. updateHeader copies the text last. All three
     * read the response, so livingResponse must be non-null.
     */
    private void refreshLiveState() {
        updatePlayerForStatus(livingResponse);
        setupVideoLayout(livingResponse);
        updateHeader(livingResponse);
    }

    /**
     * Returns true when the selected line's status differs from the stored streamStatus, for
     * example stored "0" and now "1". Any exception while reading counts as no change. It does not
     * store the new value; updatePlayerForStatus does that.
     */
    private boolean isStreamChanged() {
        boolean isChanged = false;
        try {
            String status = getCurrentStreamStatus();
            Log.i("LivingListItemActivity", "当前流状态：" + status);
            isChanged = !streamStatus.equals(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChanged;
    }

    /**
     * Resets the area to the expanded 9:16 height, attaches the player listeners, then starts
     * playback if autoPlay and the stream allow it. setLayoutMode(1) calls this every time it
     * runs.
     */
    private void initVideoViews() {
        resetLayout();
        bindClickListeners();
        resumePlayback();
    }

    /**
     * Used by the cover and notice modes. The height becomes a fifth of the screen width (1080 px
     * wide gives 216 px), and all player and line controls are hidden. In full screen only the
     * cached params change, and exitFullScreen applies them later.
     */
    private void shrinkVideoLayout() {
        int width = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        videoLayoutParams.height = (int) (width * 0.2D);
        if (!fullScreen) {
            videoLayout.setLayoutParams(videoLayoutParams);
        }
        playCtrlLayout.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        switchBtn.setVisibility(View.GONE);
        switchmodeBtn.setVisibility(View.GONE);
        liveStatus.setVisibility(View.GONE);

    }

    /**
     * Sets this activity as the click listener on the player views, replacing the debouncing
     * listeners the view binder attached to the same views. goOnPlay gets its only listener here,
     * which is how onClick's btn_is_play case is reached.
     */
    private void bindClickListeners() {
        PlayerClickListener listener = new PlayerClickListener();

        playBtn.setOnClickListener(this);
        fullScreenBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        switchmodeBtn.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        goOnPlay.setOnClickListener(this);

        // 监听视频初始化后
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(PLMediaPlayer mp) {
            }
        });

        // 监听视频中的一些信息
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int arg2) {
                return false;
            }
        });

        // 监听视频播放完成
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                // When a stream ends, the same videoUrl is loaded again and the wake lock is
                // re-acquired so the screen stays on.
                mVideoView.setVideoPath(videoUrl);
                if (wakeLock != null) {
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                }
            }
        });

        // 监听视频播放错误
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                Log.e("PLMediaPlayer", "Error code" + errorCode);
                return true;
            }
        });

    }

    private void resetLayout() {
        setVideoRatio(0);
    }

    /**
     * With autoPlay off, the continue-playing prompt is shown and nothing starts. With autoPlay
     * on, the prompt is hidden and playback starts only when the selected line's stream status is
     * "1". Any other status leaves the player idle until a later refresh.
     */
    private void resumePlayback() {
        if (autoPlay) {
            isContinuePlayLayout.setVisibility(View.GONE);
            if (mVideoView != null) {
                if ("1".equals(streamStatus)) {
                    mVideoView.start();
                    playing = true;
                    if (wakeLock != null) {
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    }
                    if (playBtn != null) {
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                    }
                }
            }
        } else {
            isContinuePlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves the bound ids and the player views attached in bindClickListeners, with
     * the view's id picking the action. Ids without a case fall to default and do nothing.
     */
    @Override
    @OnClick({R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing,
            R.id.see_list_item_detail_back, R.id.see_list_item_detail_comment,
            R.id.see_list_item_detail_share, R.id.switch_mode_btn, R.id.video_layout,
            R.id.player_button_play, R.id.player_button_fullScreen, R.id.player_icon_close_bottom,
            R.id.palyer_switchmode_button, R.id.line_one, R.id.line_two, R.id.line_three,
            R.id.line_four, R.id.is_play_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            // Continue-playing button. It is ignored while already playing. Otherwise autoPlay
            // stays on for the rest of this activity, and a refresh runs so resumePlayback can
            // start the stream.
            case R.id.btn_is_play:
                if (mVideoView.isPlaying()) {
                    return;
                }
                autoPlay = true;
                refreshLiveState();
                break;
            case R.id.line_one:

                // A line is chosen only if the list has that many entries and its tab is showing;
                // with two lines, a tap on line three fails the size check and nothing changes. A
                // blank URL leaves selectedLine and the tab colours as they were, though videoUrl
                // and videoType have already been replaced.
                if (videos.size() >= 1 && lineOne.getVisibility() == View.VISIBLE) {

                    videoUrl = videos.get(0).getAppLiveUrl();
                    videoType = videos.get(0).getType();
                    if (mVideoView != null && !StringUtils.isBlank(videoUrl)) {
                        // selectedLine must be set before refreshLiveState, because
                        // updatePlayerForStatus re-reads the URL and stream status from it.
                        selectedLine = 1;
                        refreshLiveState();

                        // Highlights the chosen tab and resets the other three. Each of the other
                        // line cases repeats this pattern for its own tab.
                        lineOne.setTextColor(getResources().getColor(R.color.theme_color));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineTwo.setTextColor(getResources().getColor(R.color.white));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineThree.setTextColor(getResources().getColor(R.color.white));
                        lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineFour.setTextColor(getResources().getColor(R.color.white));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }

                }

                break;
            case R.id.line_two:

                if (videos.size() >= 2 && lineTwo.getVisibility() == View.VISIBLE) {

                    videoUrl = videos.get(1).getAppLiveUrl();
                    videoType = videos.get(1).getType();
                    if (mVideoView != null && !StringUtils.isBlank(videoUrl)) {
                        selectedLine = 2;
                        refreshLiveState();

                        lineTwo.setTextColor(getResources().getColor(R.color.theme_color));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineOne.setTextColor(getResources().getColor(R.color.white));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineThree.setTextColor(getResources().getColor(R.color.white));
                        lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineFour.setTextColor(getResources().getColor(R.color.white));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }

                }

                break;
            case R.id.line_three:

                if (videos.size() >= 3 && lineThree.getVisibility() == View.VISIBLE) {

                    videoUrl = videos.get(2).getAppLiveUrl();
                    videoType = videos.get(2).getType();
                    if (mVideoView != null && !StringUtils.isBlank(videoUrl)) {
                        selectedLine = 3;
                        refreshLiveState();

                        lineThree.setTextColor(getResources().getColor(R.color.theme_color));
                        lineThree
                                .setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineOne.setTextColor(getResources().getColor(R.color.white));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineTwo.setTextColor(getResources().getColor(R.color.white));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineFour.setTextColor(getResources().getColor(R.color.white));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }

                }

                break;
            case R.id.line_four:

                if (videos.size() >= 4 && lineFour.getVisibility() == View.VISIBLE) {

                    videoUrl = videos.get(3).getAppLiveUrl();
                    videoType = videos.get(3).getType();
                    if (mVideoView != null && !StringUtils.isBlank(videoUrl)) {
                        selectedLine = 4;
                        refreshLiveState();

                        lineFour.setTextColor(getResources().getColor(R.color.theme_color));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineOne.setTextColor(getResources().getColor(R.color.white));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineTwo.setTextColor(getResources().getColor(R.color.white));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineThree.setTextColor(getResources().getColor(R.color.white));
                        lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }

                }

                break;
            case R.id.video_layout:
                // Tapping the video shows or hides the control bar only when liveType is 1. A bar
                // that is INVISIBLE is left as it is.
                if (liveType == 1) {
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.see_list_item_detail_comment:
                // account is refreshed on every tap. Anonymous commenting skips the login check.
                // Otherwise a missing account shows a toast and opens the login screen instead of
                // the dialog.
                account = getAccount();
                if (showAnonymous) {
                    initCommentDialog(false);
                    dialog.show();
                } else {
                    if (account != null) {
                        initCommentDialog(false);
                        dialog.show();
                    } else {
                        ToastUtil.showShortToast(context, "请先登录");
                        startActivity(new Intent(context, NewLoginActivity.class));

                    }
                }
                break;
            case R.id.see_list_item_detail_share:
                share();
                break;
            case R.id.switch_mode_btn:
                switchMode();
                break;
            case R.id.palyer_switchmode_button:
                // Restarts after the player was closed. A collapsed area goes back to the expanded
                // height first, then videoUrl is loaded and started again with the wake lock held.
                if (screenMode == 1) {
                    setVideoRatio(0);
                }
                switchmodeBtn.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playCtrlLayout.setVisibility(View.VISIBLE);
                playBtn.setImageResource(R.drawable.ic_media_pause);
                mVideoView.setVideoPath(videoUrl);
                mVideoView.start();
                playing = true;
                if (wakeLock != null) {
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                }
                break;
            case R.id.player_button_fullScreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.player_button_play:
                // The play button toggles. Pausing keeps the loaded stream and releases the wake
                // lock; resuming calls start and re-acquires the lock.
                if (mVideoView.isPlaying()) {
                    playBtn.setImageResource(R.drawable.ic_media_play);
                    mVideoView.pause();
                    if (wakeLock != null) {
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }
                    playing = false;
                } else {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.start();
                    if (wakeLock != null) {
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    }
                    playing = true;
                }
                break;
            case R.id.player_icon_close_bottom:
                // Close stops playback and leaves full screen first if needed. It then hides the
                // player and controls and shows the switch-mode button as the way back.
                mVideoView.stopPlayback();
                playing = false;
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                if (fullScreen) {
                    exitFullScreen();
                }
                switchmodeBtn.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                playCtrlLayout.setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }

    private class PlayerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.player_button_play:
                    if (mVideoView.isPlaying()) {
                        playBtn.setImageResource(R.drawable.ic_media_play);
                        mVideoView.stopPlayback();
                        if (wakeLock != null) {
                            if (wakeLock.isHeld()) {
                                wakeLock.release();
                            }
                        }
                        playing = false;
                    } else {
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                        mVideoView.setVideoPath(videoUrl);
                        if (wakeLock != null) {
                            if (!wakeLock.isHeld()) {
                                wakeLock.acquire();
                            }
                        }
                        playing = true;
                    }
                    break;
                case R.id.player_button_fullScreen:
                    if (fullScreen) {
                        // 进入正常状态
                        exitFullScreen();
                    } else {
                        // 进入全屏模式
                        enterFullScreen();
                    }
                    break;
                case R.id.player_icon_close_bottom:
                    // 关闭视频布局隐藏
                    mVideoView.stopPlayback();
                    playing = false;
                    if (wakeLock != null) {
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }
                    if (fullScreen) {
                        exitFullScreen();
                    }
                    switchmodeBtn.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    playCtrlLayout.setVisibility(View.GONE);
                    break;
                case R.id.palyer_switchmode_button:
                    switchmodeBtn.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    playCtrlLayout.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.setVideoPath(videoUrl);
                    if (wakeLock != null) {
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    }
                    playing = true;
                    break;
                case R.id.video_layout:
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts back the cached params, which carry whatever height setVideoRatio or shrinkVideoLayout
     * last wrote, then requests portrait.
     */
    public void exitFullScreen() {
        videoLayout.setLayoutParams(videoLayoutParams);
        setPortrait();
        fullScreen = false;
    }

    /**
     * New MATCH_PARENT params go on the layout, so the cached ones stay untouched for
     * exitFullScreen. It then requests landscape and sets fullScreen.
     */
    public void enterFullScreen() {
        videoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setLandscape();
        fullScreen = true;
    }

    private void setLandscape() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void setPortrait() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Collapse and expand toggle. Playback stops and the player is hidden first, then the height
     * flips to the other mode; from expanded, a 1080 px width gives 0.2625 × 1080 = 283 px. The
     * user restarts through the switch-mode button.
     */
    private void switchMode() {
        mVideoView.stopPlayback();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        if (fullScreen) {
            exitFullScreen();
        }
        switchmodeBtn.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        playCtrlLayout.setVisibility(View.GONE);
        if (screenMode == 0) {
            setVideoRatio(1);
        } else {
            setVideoRatio(0);
        }
    }

    /**
     * In full screen, back only restores the normal layout and portrait orientation. The activity
     * closes on the next back.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * wakeLock stays null until super.onCreate returns, and every use checks it for null.
     * SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while held, and ON_AFTER_RELEASE keeps it lit
     * briefly after release.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置电源管理器使用
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // 初始化一个手机电源管理器PowerManager的WakeLock对象
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE,
                "LivingListItemActivity");

    }

    /**
     * Stops the player and releases the wake lock, then unregisters from EventBus, pairing with
     * registerEventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mVideoView != null) {
            mVideoView.stopPlayback();
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
        //添加EventBus注销监听
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaving the screen stops playback outright rather than pausing, sets the play icon and
     * releases the wake lock. playing is not changed, so the next response can still trigger
     * refreshLiveState.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            if (playBtn != null) {
                playBtn.setImageResource(R.drawable.ic_media_play);
            }
            mVideoView.stopPlayback();
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Subscribes this activity to LiveDetailMessage and CountsMessage events. It also reads the
     * user's autoPlay setting, which resumePlayback uses.
     */
    @Override
    protected void registerEventBus() {
        //添加EventBus监听
        EventBus.getDefault().register(this);
        autoPlay = app.appSettings.autoPlay;

    }

    /**
     * Needs seeLiving and args from initContent. The header views are found here with findViewById
     * rather than by the binder. The method ends in cover mode until a response arrives.
     */
    @Override
    protected void initData() {
        presenter = new CommentSubmitPresenter(this, app);
        liveTitle.setText(seeLiving.title);

        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTablayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources()
                .getColor(R.color.theme_color));
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerImage = (ImageView) findViewById(R.id.header_image);
        picAbstract = (TextView) findViewById(R.id.live_pic_abstract);

        headerTitle.setText(seeLiving.title);

        initFragments();


        // 判断是否可评论
        if (app.siteConfig != null) {
            ConfigResponse.Discuss discuss = app.siteConfig.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }

        if (!StringUtils.isBlank(auditType)) {
            if (!auditType.equals("2")) {
                seeListItemDetailComment.setVisibility(View.VISIBLE);
            } else {
                seeListItemDetailComment.setVisibility(View.INVISIBLE);
            }
        }

        // Starts in cover mode; a later LiveDetailMessage switches modes through refreshLiveState.
        setLayoutMode(0);
    }

    /**
     * Reads the launch Bundle, and args keeps a reference to the same object so initFragments can
     * add to it. A missing fullNodeName defaults to "", liveType to -1 and newsid to 0.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        args = savedInstanceState;
        seeLiving = (SeeLiving) savedInstanceState.getSerializable("seeLiving");
        fullNodeName = savedInstanceState.getString("fullNodeName", "");
        liveType = savedInstanceState.getInt("liveType", -1);
        articleId = savedInstanceState.getInt("newsid");
    }

    // 0: 封面图, 1: 视频播放, 2: 直播预告
    private void setLayoutMode(int index) {
        // Caches the current params outside full screen. Every later height change works on this object.
        if (!fullScreen) {
            videoLayoutParams = videoLayout.getLayoutParams();
        }

        // Every mode starts from the same state: normal header and title hidden, video area
        // visible. The switch then shows what that mode needs. Views a mode does not touch keep
        // their earlier visibility.
        findViewById(R.id.normal_live_header).setVisibility(View.GONE);

        liveTitle.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        switch (index) {
            case 1:
                initVideoViews();
                // Line tabs and the title appear only with two or more lines. With one line they
                // keep their previous visibility.
                if (videos.size() > 1) {
                    lineOne.setVisibility(View.VISIBLE);
                    lineTwo.setVisibility(View.VISIBLE);
                    lineThree.setVisibility(View.VISIBLE);
                    lineFour.setVisibility(View.VISIBLE);
                    liveTitle.setVisibility(View.VISIBLE);
                }
                break;

            case 0:
                // Without a response, appBanner keeps its previous value, and Glide loads that
                // value into headerImage.
                if (livingResponse != null)
                appBanner = livingResponse.getMain().getConfig().getAppBanner();
                shrinkVideoLayout();
                picAbsLayout.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);

                Glide.with(this).load(appBanner)
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(headerImage);
                break;
            case 2:

                shrinkVideoLayout();
                liveTakeNum.setVisibility(View.GONE);
                picAbsLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);
                // Notice mode needs livingResponse to read the start time.
                String startTimeShow = livingResponse.getMain().getStartTime();
                String liveNotic = "본 생방송은 (" + startTimeShow + ")에 시작 됩니다.";
                SpannableString noticeSpan = new SpannableString(liveNotic);
                // The span starts at index 6 and ends before the last two characters of the fixed
                // sentence, styling the stretch around the inserted start time.
                noticeSpan.setSpan(new TextAppearanceSpan(this, R.style.live_notice_time_text), 6, liveNotic.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeTime.setText(noticeSpan, TextView.BufferType.SPANNABLE);
                break;
            default:
                break;
        }
    }

    // 0: 展开, 1: 收起
    private void setVideoRatio(int index) {
        // Index 0 gives height = 0.5625 × width (1080 px → 607 px) and shows the lines and viewer
        // count. Index 1 gives 0.2625 × width (1080 → 283) and hides them. Any other index leaves
        // ratio at 0, so the height becomes 0 and screenMode is unchanged. videoLayoutParams must
        // already be cached by setLayoutMode.
        double ratio = 0f;
        switch (index) {
            case 0:
                ratio = 0.5625D;
                screenMode = 0;
                lineLayout.setVisibility(View.VISIBLE);
                liveTakeNum.setVisibility(View.VISIBLE);
                updateSwitchIcon(false);
                break;
            case 1:
                ratio = 0.2625D;
                screenMode = 1;
                lineLayout.setVisibility(View.GONE);
                liveTakeNum.setVisibility(View.GONE);
                updateSwitchIcon(true);
                break;
        }
        int width = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        videoLayoutParams.height = (int) (width * ratio);
        if (!fullScreen) {
            videoLayout.setLayoutParams(videoLayoutParams);
        }
    }

    private void updateSwitchIcon(boolean isCollapsed) {
        if (isCollapsed)
            switchBtn.setImageResource(R.drawable.down_btn);
        else
            switchBtn.setImageResource(R.drawable.up_btn);
    }

    /**
     * Returns the selected line's status, or "0" when selectedLine points past the list. For
     * example, two lines with selectedLine 3 gives "0".
     */
    public String getCurrentStreamStatus() {
        if (videos.size() < 0)
            return "0";
        if (selectedLine - 1 >= videos.size()) {
            return "0";
        }
        return videos.get(selectedLine - 1).getCurrentStatus();
    }

    /**
     * The same lookup for the live URL, returning null past the end of the list.
     */
    public String getCurrentLiveUrl() {
        if (videos.size() < 0)
            return null;
        if (selectedLine - 1 >= videos.size()) {
            return null;
        }
        return videos.get(selectedLine - 1).getAppLiveUrl();
    }

    public void share() {
        // Sharing goes through shareTo with no platform.
        shareTo(null);
    }

    /**
     * Records a view event before building the share, then fills image, text and URL from
     * seeLiving. shareImage is the first attachment's URL and otherwise keeps its earlier value.
     * platform is passed through, and is null when called from share().
     */
    public void shareTo(String platform) {
        BigDataReporter.getInstance(app).submitViewEvent("" + seeLiving.fileId, fullNodeName);

        if (seeLiving != null) {

            if (seeLiving != null && seeLiving.attachments != null && seeLiving.attachments.size() > 0) {
                shareImage = seeLiving.attachments.get(0).url;
            }

            if (seeLiving != null) {
                shareContent = seeLiving.content;
                // For example, keyword "k", articleId 5, fileId 12 and siteId 1 give "k/5/12?site1".
                shareUrl = ReaderApplication.liveShareUrl + "/" + articleId + "/" + seeLiving.fileId
                        + "?site" + ReaderApplication.siteId;
            }

            ShareHelper sh = ShareHelper.getInstance(context);

            sh.showShareWithPlatform(seeLiving.title, shareContent, "", shareImage, shareUrl, platform);
        }
    }

    /**
     * Parses the start time as yyyy-MM-dd HH:mm:ss in the device's default time zone and compares
     * it with the device clock. A ParseException leaves the result false, so an unknown format
     * counts as not started.
     */
    private boolean isStarted() {
        boolean isStarted = false;

        try {
            String startTime = livingResponse.getMain().getStartTime();
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(startTime);
            isStarted = new Date().after(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isStarted;
    }

    // 11: 未开始, 12: 直播中, 13: 暂时离开, 14: 建议切换线路, 15: 无回放, 16: 回放
    private void updateLiveStatus(int remoteStatus) {
        // Starts with the status text visible. Codes 12 and 16 hide it and start playback only if
        // the player is idle. Codes 13 to 15 stop playback, release the wake lock and hide the
        // video, and 11 only sets the notice text. Any other code leaves statusValue null, which
        // clears the text.
        String statusValue = null;
        liveStatus.setVisibility(View.VISIBLE);
        switch (remoteStatus) {
            case 12:
                progressBar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                liveStatus.setVisibility(View.GONE);
                // Only an idle player is restarted, so repeated live responses do not reload a
                // stream that is already playing.
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoPath(videoUrl);
                    mVideoView.start();
                    playing = true;
                    if (wakeLock != null) {
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    }
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
                break;
            case 13:
                progressBar.setVisibility(View.GONE);
                mVideoView.stopPlayback();
                playing = false;
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                mVideoView.setVisibility(View.GONE);
                statusValue = "直播员暂时离开";
                break;
            // Unlike cases 13 and 15, this case leaves the progress bar as it is.
            case 14:
                mVideoView.stopPlayback();
                playing = false;
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                mVideoView.setVisibility(View.GONE);
                statusValue = "建议切换到线路继续观看直播";
                break;
            case 15:
                progressBar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mVideoView.stopPlayback();
                playing = false;
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                statusValue = "直播已结束，稍后回来看精彩回放";
                break;
            case 16:

                liveStatus.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playback_tag.setVisibility(View.VISIBLE);
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoPath(videoUrl);
                    mVideoView.start();
                    playing = true;
                    if (wakeLock != null) {
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                    }
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
                break;

            case 11:

                statusValue = "본 생방송은 (" + livingResponse.getMain().getStartTime() + ")에 시작 됩니다.";
                break;
        }
        liveStatus.setText(statusValue);
        // This runs after the switch, so for liveType 0 the text is set but never shown.
        if (liveType == 0) {
            liveStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The stream check runs only when isReadyToPlay is false, so this is true for any broadcast
     * that is not started or is past its start time.
     */
    private boolean shouldRefreshLive() {
        return isReadyToPlay() || isStreamChanged();
    }

    // 1: 直播中, 2: 已结束, 0: 未开始
    private void updatePlayerForStatus(LivingResponse liveResponse) {
        // Takes the main status, then re-derives streamStatus and videoUrl from selectedLine. This
        // overwrites any URL set by a line click with that same line's live URL.
        remoteStatus = liveResponse.getMain().getStatus();
        streamStatus = getCurrentStreamStatus();
        videoUrl = getCurrentLiveUrl();
        switch (remoteStatus) {
            case 1:
                // Live broadcast: a type 1 line plays straight away. Otherwise the stream must
                // report "1"; any other or empty status shows the temporary-leave state (13).
                if (videoType == 1) {
                    updateLiveStatus(12);
                } else {
                    if (!TextUtils.isEmpty(streamStatus) && streamStatus.equals("1")) {
                        updateLiveStatus(12);
                    } else {
                        updateLiveStatus(13);
                    }
                }
                break;
            case 2:
                // When selectedLine - 1 is not a valid index into videos, or there is no playback
                // URL, the no-replay message is shown. With one, the replay plays only when autoPlay is
                // on; otherwise nothing changes.
                if (selectedLine > videos.size()
                        || TextUtils.isEmpty(videos.get(selectedLine - 1).getAppPlaybackUrl())){
                    updateLiveStatus(15);
                } else {
                    // From here on, reloads of videoUrl by the completion listener and the
                    // switch-mode button play the recording.
                    videoUrl = videos.get(selectedLine - 1).getAppPlaybackUrl();
                    if (autoPlay) {
                        mVideoView.setVideoPath(videoUrl);
                        if (wakeLock != null) {
                            if (!wakeLock.isHeld()) {
                                wakeLock.acquire();
                            }
                        }
                        updateLiveStatus(16);
                    }
                }
                break;
            // Not started: switches to the notice layout. setupVideoLayout runs right after and
            // applies its own mode from the line count.
            case 0:
                setLayoutMode(2);
                break;
        }
    }

    private void setupVideoLayout(LivingResponse liveResponse) {
        // Layout follows the number of lines: none gives the cover image, one to four give the
        // player, and more than four leave the layout as it is. When videoUrl is blank, it is first
        // set to the first line's live URL.
        if (liveResponse != null) {
            if (StringUtils.isBlank(videoUrl) && videos != null && videos.size() > 0) {
                videoUrl = videos.get(0).getAppLiveUrl();
            }
            int size = videos.size();
            switch (size) {
                case 0:
                    setLayoutMode(0);
                    break;
                case 1:
                    setLayoutMode(1);
                    break;
                // Cases 2 and 3 fall through. Two lines call setLayoutMode(1) four times, three
                // lines twice and four lines once, and each call re-runs initVideoViews.
                case 2:
                    setLayoutMode(1);
                    setLayoutMode(1);
                case 3:
                    setLayoutMode(1);
                case 4:
                    setLayoutMode(1);
                default:
                    break;
            }
        }
    }

    /**
     * Swipe right closes the screen only in portrait and only from the live page at index 0.
     * Otherwise it reports the swipe as not handled.
     */
    @Override
    public boolean onSwipeRight(float xVelocity, float yVelocity) {
        Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            int currentFragmentIndex = mViewPager.getCurrentItem();
            if (currentFragmentIndex == 0) {
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the live page with an item position. The position becomes the reply target, and
     * the comment dialog opens with isReplying set.
     */
    @Override
    public void onItemClick(int position) {
        replyTargetId = position;
        isReplying = true;
        initCommentDialog(false);
        dialog.show();
    }

    /**
     * Stores the response only when it and its main entry exist, and videoType comes from the
     * first line regardless of selectedLine. The refresh check still runs when the message has no
     * response, using whatever response was stored earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(LiveDetailMessage liveDetailMessage) {
        if (liveDetailMessage != null) {
            if (liveDetailMessage.livingResponse != null
                    && liveDetailMessage.livingResponse.getMain() != null) {
                livingResponse = liveDetailMessage.livingResponse;
                videos = livingResponse.getMain().getConfig().getVideos();
                if (videos != null && videos.size() > 0)
                videoType = videos.get(0).getType();
                LivingResponse.MainEntity mainEntity = liveDetailMessage.livingResponse.getMain();
                if (mainEntity != null) {
                    liveType = mainEntity.getType();
                    remoteStatus = mainEntity.getStatus();
                }
            }
            // playing is checked first, so shouldRefreshLive and its reads of livingResponse run
            // only while playing is true.
            if (playing && shouldRefreshLive()) {
                refreshLiveState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(EventMessage.CountsMessage countsMessage) {
        if (countsMessage != null) {
            CountsBean countsBean = countsMessage.countsBean;
            liveTakeNum.setText(countsBean.getCountClick() + "人参加");
        }
    }
    /**
     * Blank content hides the abstract under the cover image; otherwise the abstract shows the
     * content. The title is set in both cases.
     */
    private void updateHeader(LivingResponse liveResponse) {
        if (StringUtils.isBlank(liveResponse.getMain().getContent())) {
            LivingListItemDetailActivity.picAbstract.setVisibility(View.GONE);
        } else {
            LivingListItemDetailActivity.picAbstract.setVisibility(View.VISIBLE);
        LivingListItemDetailActivity.picAbstract.setText(liveResponse.getMain().getContent());
        }
        liveTitle.setText(liveResponse.getMain().getTitle());
    }



    private class LivingPagerAdapter extends FragmentPagerAdapter {

        public LivingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        /**
         * Fixed at 2 to match the two fragments initFragments adds to the list.
         */
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is the live feed and page 1 the chat room; setupWithViewPager uses these as
            // the tab labels.
            return position == 0 ? "생방송" : "채팅방";
        }

    }
}
