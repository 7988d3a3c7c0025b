/*
 * Plays one news video and fills a single list with its abstract and content, recommended videos
 * and comments. initViews builds a VideoPresenter for the content, a NewsDetailPresenter for the
 * collect state and a CommentSubmitPresenter, and reads comment settings from the site config.
 * initData then starts the content load, fetches the comment count and checks the collect status,
 * so initViews must run first. Results come back through NewsDetailView callbacks that all write
 * into one shared VideoListAdapter. The collect toggle is tracked by the pair
 * isCollected/collectState and guarded by isCollectPending until its result arrives.
 */
package com.galvovex.product.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.adapter.VideoListAdapter;
import com.galvovex.product.newsdetail.presenter2.BasePresenter;
import com.galvovex.product.newsdetail.presenter2.NewsDetailPresenter;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.galvovex.product.newsdetail.listener.DetailCallback;
import com.galvovex.product.newsdetail.presenter.VideoPresenter;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Video detail page: plays one news video, lists its abstract, recommended videos and comments,
 * and handles collect, share and comment actions. onRecommendClick reloads it in place for another news
 * id.
 */
public class DetailVideoActivity extends CommentBaseActivity implements NewsDetailView,DetailCallback{


    /**
     * Read from the saved bundle in initData(Bundle) and passed to both presenters. It stays 0
     * when there is no saved bundle.
     */
    private int columnId;

    @Bind(R.id.video_videoview)
    MyVideoPlayerView vVideoView;

    @Bind(R.id.video_progress)
    View mProgressView;

    @Bind(R.id.video_list)
    ListViewOfNews mListView;

    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;
    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public View collectCancleBtn;

    @Bind(R.id.img_btn_comment_publish)
    public View commontBtn;
    @Bind(R.id.img_btn_detail_speak)
    public View speakCommontBtn;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;

    @Bind(R.id.img_detail_praise)
    public View praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    public View praiseCancleBtn;
    @Bind(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;
    @Bind(R.id.layout_detail_bottom)
    public RelativeLayout layoutBottom;

    private VideoListAdapter listAdapter;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Bind(R.id.content_view_audio)
    FrameLayout frame_audio;


    /**
     * Stays "0" until initViews finds a logged-in member. It is sent as-is in the collect check
     * and in toggle requests.
     */
    private String userId = "0";
    private int collectState = 0;//0:"未收藏", 1:"已收藏";
    /**
     * Boolean twin of collectState. onCollectResult reads it to tell whether the toggle that just
     * finished removed or added the collection.
     */
    private boolean isCollected = false;
    private String imageUrl;



    /**
     * Set when a toggle request is sent and cleared only in onCollectResult. A second tap while
     * waiting only shows a toast, and if no result ever arrives the flag stays set.
     */
    private boolean isCollectPending = false;

    @Bind(R.id.tv_detailed_comment_num)
    TypefaceTextView commentNumText;

    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;

    private String sourceId = "0";

    /**
     * Consumed once by showRecommendations, which scrolls the list and then clears it.
     */
    private boolean isFromList = false;

    private int articleId;

    @Bind(R.id.video_detail_time)
    TextView time;

    @Bind(R.id.video_detail_title)
    TextView title;

    @Bind(R.id.video_detail_read)
    TextView readCount;



    private String fullNodeName;

    /**
     * Set in onPause only when the player was actually playing, and read and reset in the next
     * onResume.
     */
    private boolean wasPlayingOnPause;

    /**
     * Comment audit mode from the site config. initViews hides the comment buttons for "2" and
     * leaves their visibility alone when the value is blank.
     */
    private String auditType="";

    /**
     * When true, the comment input opens even with no logged-in account.
     */
    private boolean showAnonymous = false;

    /**
     * Uses the same bundle keys as openCommentActivity with isInput fixed to true. Instead of
     * starting an activity it hands the bundle to setExtras, and onClick then builds and shows the
     * comment dialog. It reads newsDetail.title, so onClick checks newsDetail for null before
     * calling it.
     */
    private void openCommentInput() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", articleId);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newsDetail.title);
        bundle.putString("fullNodeName", fullNodeName);
        setExtras(bundle);
    }

    private NewsDetailPresenter collectPresenter;

    private BasePresenter detailPresenter;

    /**
     * Asks the collect presenter for the collect status of articleId for the current userId.
     */
    private void requestCollectState() {
        // collectPresenter reports back to this activity because initViews registered it with
        // setActionView.
        collectPresenter.checkCollectStatus(app.favoriteBaseUrl,
                this.userId,
                this.articleId,
                ReaderApplication.siteId,
                sourceId);
    }

    /**
     * The callback may run after the views are unbound; onFailure checks for that before writing.
     */
    public void loadCommentCount() {
        // The count arrives as a string and is displayed unchanged.
        ArticleService.getInstance().getDiscussCount(app.apiBaseUrl, articleId, 0, new ApiCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String discussCount) {
                // A null or empty count leaves the previous text in place.
                if (discussCount != null && discussCount.length() > 0) {
                    commentNumText.setText(discussCount);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (commentNumText != null) {

                    // A failed request shows 0 rather than leaving a stale count from an earlier
                    // article.
                    commentNumText.setText("0");
                }
            }

        });
    }


    public void onShareClick() {
        shareTo(null);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a saved bundle, columnId, articleId and isFromList keep their defaults (0, 0 and
        // false). The image url is read from the key leftImageUrl, not imageUrl.
        if (savedInstanceState != null) {
            columnId = savedInstanceState.getInt("column_id");
            articleId = savedInstanceState.getInt("news_id");
            fullNodeName  = savedInstanceState.getString("fullNodeName");
            imageUrl = savedInstanceState.getString("leftImageUrl");

            isFromList = savedInstanceState.getBoolean("isFromList", false);
        }

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailvideo;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected boolean needsTitle() {
        return false;
    }

    @Override
    public void showLoading() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideoUrl(String s) {
        vVideoView.setVideoURI(s);

    }

    @Override
    public void setCollected(boolean isCollect) {
        // Re-enables the buttons that onCollectCheckStarted turned off.
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        // collectState holds the same answer as an int because toggleFavorite takes it in that
        // form.
        if (isCollect) {
            isCollected = true;
            collectState = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
        } else {
            isCollected = false;
            collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);

        }
    }

    @Override
    public void onCollectResult(String result) {
        // Only the exact string "true" counts as success. Anything else, including null, shows the
        // error toast and keeps the current collect state and buttons.
        if(!StringUtils.isBlank(result) && "true".equals(result)){
            BigDataReporter.getInstance(app).submitCollectEvent("" + articleId, fullNodeName);
            MobclickAgent.onEvent(context,"android_collect_news",fullNodeName);
            // isCollected still holds the state from before the request, so true here means the
            // request removed the collection and the buttons flip back to collect.
            if (isCollected) {
                ToastUtil.showShortToast(context,"已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                isCollected = false;
                collectState = 0;
            } else {
                ToastUtil.showShortToast(context,"收藏成功");
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                isCollected = true;
                collectState = 1;
                MobclickAgent.onEvent(context, "add2Fav");
            }
        }else{
            ToastUtil.showShortToast(context,"收藏接口异常");
        }
        // Cleared on both the success and the error branch so that the next tap can send a new
        // request.
        isCollectPending = false;
    }

    @Override
    public void onCollectCheckStarted() {
        // Both buttons stay disabled while the check runs, and setCollected turns them back on.
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    @OnClick({R.id.img_btn_detail_share,R.id.img_btn_detail_collect,R.id.img_btn_detail_collect_cancle,R.id.img_btn_comment_publish,R.id.img_btn_detail_speak,R.id.img_btn_commont_viewer,R.id.lldetail_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lldetail_back:
                finish();
                break;
            case R.id.img_btn_detail_share:
                // A tap that ClickGuard reports as too fast is ignored.
                if (ClickGuard.isFastClick()){
                    return;
                }
                onShareClick();
                break;
            case R.id.img_btn_commont_viewer:
                // newsDetail is null until showNewsDetail runs, and the comment screens read its
                // title. Taps that come before the detail loads are therefore dropped.
                if (ClickGuard.isFastClick() || newsDetail == null){
                    return;
                }
                openCommentActivity(false);
                break;
            case R.id.img_btn_comment_publish:
            case R.id.img_btn_detail_speak:
                if (ClickGuard.isFastClick() || newsDetail == null){
                    return;
                }
                // The account is read again on every tap, so a login made after the page opened is
                // picked up.
                account = getAccount();
                // With anonymous comments enabled the input opens at once. Otherwise it needs a
                // logged-in account; without one a toast is shown and the login screen is started.
                if (showAnonymous) {
                    openCommentInput();
                    initCommentDialog(false);
                    dialog.show();
                }else{
                    if (account != null) {
                        openCommentInput();
                        initCommentDialog(false);
                        dialog.show();
                    }else{
                        ToastUtil.showShortToast(context,"请先登录");
                        Intent loginIntent = new Intent(context,NewLoginActivity.class);
                        startActivity(loginIntent);
                    }
                }
                break;
            case R.id.img_btn_detail_collect:
            case R.id.img_btn_detail_collect_cancle:
                // Both buttons share one request path. collectState carries the current state (0
                // or 1) to the presenter, and isCollectPending blocks a second request until
                // onCollectResult runs.
                if (!isCollectPending) {
                    isCollectPending = true;
                    collectPresenter.toggleFavorite(app.favoriteBaseUrl, this.userId, ReaderApplication.siteId, sourceId, articleId, collectState);
                } else {
                    ToastUtil.showShortToast(context,"正在处理请稍后");
                }
                break;
        }
    }

    /**
     * isInput is passed straight into the bundle; the comment-viewer tap passes false. newsDetail
     * must be non-null, because its title goes into the bundle.
     */
    public void openCommentActivity(boolean isInput) {
        Intent commentIntent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", this.articleId);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newsDetail.title);
        bundle.putString("fullNodeName", fullNodeName);
        commentIntent.putExtras(bundle);
        startActivity(commentIntent);
    }


    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        Log.d("DetailVideoActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Landscape switches the player to fullscreen, hides the status bar and lets the layout
        // extend past the screen edges. Portrait clears both window flags and exits fullscreen,
        // and any other orientation changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换为横屏
            Log.d("DetailVideoActivity", "切换为横屏");
            // 切换全屏了
            vVideoView.enterFullScreen();
            WindowManager.LayoutParams m = this.getWindow().getAttributes();
            m.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(m);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("DetailVideoActivity", "切换为竖屏");
            vVideoView.exitFullScreen();
            // 退出全屏
            WindowManager.LayoutParams m = this.getWindow().getAttributes();
            m.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(m);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        vVideoView.pausePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Only a player that has a media player and is playing sets wasPlayingOnPause.
        if(vVideoView.getVideoPlayer().mediaPlayer != null && vVideoView.getVideoPlayer().mediaPlayer.isPlaying()){
            wasPlayingOnPause = true;
            vVideoView.stopPlayback();
        }
        // The null check covers a pause that happens before any lock was taken.
        if (wakeLock != null)
            wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // keep the screen on while the video page is shown
        powerManager=(PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new lock is created and acquired on every resume and released in onPause, so each
        // acquire has one matching release. ON_AFTER_RELEASE keeps the screen on a little longer
        // after the release.
        wakeLock=powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DetailVideoActivity");
        wakeLock.acquire();

        // The flag is reset so that it applies to one resume only.
        if (wasPlayingOnPause) {
            wasPlayingOnPause = false;
            vVideoView.stopPlayback();
        }
    }


    @Override
    protected void initData() {

        // Both presenters used here are created in initViews, which is why this must run after it.
        detailPresenter.start();
        loadCommentCount();
        requestCollectState();
    }




    /**
     * Also called by onRecommendClick, so the presenters are rebuilt for the current articleId and
     * columnId.
     */
    @Override
    protected void initViews() {

        // Each call builds fresh presenters bound to the current articleId and columnId. Old
        // presenters are simply dropped.
        detailPresenter = new VideoPresenter(this, articleId,app, columnId);
        collectPresenter = new NewsDetailPresenter(columnId, articleId, false, false);
        presenter = new CommentSubmitPresenter(this, app);

        collectPresenter.setActionView(this);
        mListView.setDivider(null);

        vVideoView.setMode(MyVideoPlayerView.MODE_LIVE_SMALL);
        vVideoView.setActivity(this);

        account = getAccount();
        // With no member logged in, userId keeps its previous value, which is "0" on first open.
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            account.getMember().getUsername();
        }
        ConfigResponse.SiteConfig siteConfig = app.siteConfig;
        if(siteConfig!=null){
            ConfigResponse.Discuss discuss = siteConfig.getDiscuss();
            if(discuss!=null){
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }
        // INVISIBLE hides the buttons but keeps their space in the layout. Any value other than
        // "2" shows them, and a blank value leaves the layout's own setting.
        if(!StringUtils.isBlank(auditType)) {
            if(!auditType.equals("2")) {
                commontBtn.setVisibility(View.VISIBLE);
                imgBtnCommontViewer.setVisibility(View.VISIBLE);
            }else{
                commontBtn.setVisibility(View.INVISIBLE);
                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void showRecommendations(List<VideoRecommendBean> list) {

        // One adapter holds recommendations, comments and the header. Whichever callback arrives
        // first creates it with only its own data, and later callbacks set their part on the
        // existing adapter.
        if (listAdapter == null) {
            listAdapter = new VideoListAdapter(this, list, null,this,"","");
            mListView.setAdapter(listAdapter);
        } else {
            listAdapter.setRecommends(list);
            listAdapter.notifyDataSetChanged();
        }
        if (mListView != null && isFromList) {
            isFromList = false;
            if (list != null) {
                // The selected position is list.size() + 2; for example, 5 recommendations select
                // position 7. This happens only on the first call after isFromList is set.
                mListView.setSelection(list.size() + 2);
            }
        }
    }

    @Override
    public void showComments(List<Comment> comments) {
        if (listAdapter == null) {
            listAdapter = new VideoListAdapter(this, null, comments,this,"","");
            mListView.setAdapter(listAdapter);
        } else {
            listAdapter.setComments(comments);
            listAdapter.notifyDataSetChanged();
        }
    }

    private NewsDetailResponse newsDetail;
    @Override
    public void showNewsDetail(NewsDetailResponse newsDetailResponse) {
        // Kept so that the comment and share actions can read the title and subtitle later.
        this.newsDetail = newsDetailResponse;
        title.setText(newsDetailResponse.title);

        String timeStr = DateUtils.formatRelativeTime(newsDetailResponse.publishtime);

        time.setText(timeStr);
        // The read count shows countClick inside a fixed label.
        readCount.setText("클릭 ("+newsDetailResponse.countClick+")차");

        String content = StringUtil.stripHtml(newsDetailResponse.content);
        if (listAdapter == null) {
            // The abstract is joined to an empty string, so a null attAbstract reaches the adapter
            // as the text "null". The content has its HTML stripped first.
            listAdapter = new VideoListAdapter(this, null, null,this,""+newsDetailResponse.attAbstract,content);
            mListView.setAdapter(listAdapter);
        } else {
            listAdapter.setHeaderText(""+newsDetailResponse.attAbstract,content);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String statusCode) {

    }



    @Override
    public boolean onSwipeRight(float DirX, float DirY) {
        // The swipe closes the page only in portrait. In other orientations it returns false, so
        // the swipe is not consumed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    @Override
    public void onRecommendClick(int newsId, String imageUrl) {
        this.articleId = newsId;
        this.imageUrl = imageUrl;
        // State is reset before initViews and initData so the new presenters and adapter are built
        // for the new articleId.
        newsDetail = null;
        listAdapter = null;
        // Playback stops and the player shows its loading state until the new URL arrives through
        // showVideoUrl.
        vVideoView.stopPlayback();
        vVideoView.showLoading();
        initViews();
        initData();

    }


    public void shareTo(String platform) {


        // Both share events are reported before the newsDetail check. A tap before the detail
        // loads is therefore still counted, but it opens no share panel.
        BigDataReporter.getInstance(app).submitShareEvent("" + articleId, fullNodeName);
        EventReporter.getInstance(app).reportEventType2("" + articleId, fullNodeName);

        // Sharing needs the stored detail because the title and subtitle come from it.
        if (newsDetail != null) {
            // The link is videoShareUrl + "/" + articleId + "?site" + siteId. For example, articleId 123
            // and siteId 1 give ".../123?site1".
            ShareHelper.getInstance(this).showShareWithPlatform(newsDetail.title, newsDetail.subtitle.toString(), "", imageUrl, app.videoShareUrl + "/" + articleId + "?site" + ReaderApplication.siteId, platform);
        }

    }



}
