/*
 * Shows one news article in a WebView built from a local HTML template and turns the page's custom
 * links into native actions: praise, favorite, comment, author follow, share, media playback and
 * text size. The outer Service does no work; the nested activity starts it in initData and stops
 * it in onDestroy. Extras read in initContent fix articleId, source and the column. loadData picks
 * a presenter whose onDetailLoaded callback loads a template, and on the first full-progress
 * report the activity pushes its state into the page through javascript: URLs. Flags such as
 * collectBusy, isPraising and isAuthorBusy block a second request while one is pending.
 */
package com.galvovex.product.newsdetail;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.PreferenceUtils;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.api.NewsDetailInfo;
import com.galvovex.product.newsdetail.api.PraiseRepository;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.presenter2.NewsDetailPresenter;
import com.galvovex.product.newsdetail.listener.CommentListener;
import com.galvovex.product.newsdetail.listener.DetailCallback;
import com.galvovex.product.newsdetail.listener.ResultListener;
import com.galvovex.product.newsdetail.presenter.ArticleDetailPresenter;
import com.galvovex.product.newsdetail.presenter.CommentPresenter;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.BottomDialog;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.view.TextSizeItem;
import com.galvovex.product.view.TextSizeView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.MyAudioPlayerView;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.internal.LinkedTreeMap;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An empty started service. onStartCommand only logs and onBind returns null, so its lifetime
 * follows the activity's startService and stopService calls.
 */
public class NewsDetailService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        return START_NOT_STICKY; //服务被强行杀死后不会自动重启
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands itself to the presenters through setView, setActionView and setCommentView. The
     * presenters report back through overridden callbacks such as onDetailLoaded, setCollected,
     * onCollectResult and the author subscribe results.
     */
    public static class NewsDetailActivity extends CommentBaseActivity implements ResultListener,
            DetailCallback, CommentListener {

        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;
        @Bind(R.id.content_init_progressbar)
        public MaterialProgressBar nfProgressBar;
        @Bind(R.id.layout_error)
        public LinearLayout layoutError;
        /**
         * Built in initData rather than bound from the layout, then added into mLayoutNewDetal.
         * onDestroy sets it to null, which is why the later JavaScript pushes check it first.
         */
        private WebView webView;
        public String articleType;
        private boolean isPdf;
        private boolean isOffline;
        /**
         * Sent with favorite requests and the collect status check. It stays "0" unless the
         * article is a PDF ("3") or came from the question page ("5").
         */
        private String sourceType = "0";
        private String fullNodeName;
        @Bind(R.id.newsdetail_bar)
        View bar;
        @Bind(R.id.lldetail_back)
        public LinearLayout backBtn;
        @Bind(R.id.lldetail_more)
        LinearLayout rightMore;

        private TextSizeView textSizeView;
        private Button cancelButton;
        private PopupWindow popupWindow;
        /**
         * Captured in initData; showMorePopup uses these to dim the window and restore it.
         */
        private Window window;
        private WindowManager.LayoutParams windowParams;
        private SharedPreferences preferences;
        private View nightMaskView;
        private Account account;
        private String userName;
        private Column column;
        /**
         * 图片URL
         */
        private String imageUrl;
        /**
         * 文章ID
         */
        private int articleId;
        /**
         * 频道ID
         */
        private int columnId;

        /**
         * Set by onDetailLoaded. Most readers of its title, images and related items do not check
         * it for null, so they depend on the detail having loaded first.
         */
        private NewsDetailResponse response;
        private NewsDetailPresenter newsPresenter;
        /**
         * Created in loadData. The follow check, subscribe and unsubscribe calls all go through
         * it, and their results come back to onSubscribeResult and onUnsubscribeResult.
         */
        private CommentPresenter authorPresenter;
        private String authorId;
        private String authorName;
        @Bind(R.id.collect_layout)
        View collectLayout;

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
        //prise
        @Bind(R.id.img_detail_praise)
        public View praiseBtn;
        @Bind(R.id.img_detail_praise_cancle)
        public View praiseCancleBtn;

        @Bind(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;
        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;

        @Bind(R.id.content_view_audio)
        FrameLayout frame_audio;
        @Bind(R.id.comment_list_layout)
        LinearLayout commentListLayout;
        @Bind(R.id.view_btn_audio)
        ImageButton audioBtn;
        @Bind(R.id.view_btn_audio_cancle)
        ImageButton cancleAudioBtn;

        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumText;

        @Bind(R.id.video_videoview)
        MyVideoPlayerView vVideoView;
        @Bind(R.id.video_audioview)
        MyAudioPlayerView vAudioView;

        @Bind(R.id.ll_detail_audio)
        RelativeLayout audioLayout;
        @Bind(R.id.news_detail_audio_resume)
        ImageView audioResume;
        @Bind(R.id.news_detail_audio_pause)
        ImageView audioPause;
        @Bind(R.id.news_detail_audio_cancel)
        ImageView audioCancel;
        @Bind(R.id.news_detail_audio_title)
        TextView autioTitle;
        @Bind(R.id.news_detail_audio_content)
        TextView audioContentTitle;

        private String tag = "NewsDetailActivity";

        private boolean hasAudio = false;
        private boolean commentEnabled = true;
        private boolean isPraised = false;
        /**
         * True while a praise request is in flight. dealPraise ignores new praise requests until
         * either callback resets it.
         */
        private boolean isPraising = false;
        /**
         * The count passed in from the opening screen. The displayed number is this value plus one
         * when the article is praised; the field itself is only assigned in initContent.
         */
        private int praiseCount = 0;
        /**
         * Numeric source sent with comment counts and to the comment screen. It is 0 by default, 3
         * for a PDF, 5 from the question page, or the value of the "source" extra.
         */
        private int source = 0;
        private String userId = "0";

        /**
         * True from the moment a favorite toggle is sent until onCollectResult runs. Both the
         * bottom button and the popup entry refuse a second toggle in that time.
         */
        private boolean collectBusy = false;

        private int collectState = 0;//0代表未收藏

        private ConfigResponse.ArticleEntity adArticle;

        /**
         * Mirrors collectState as a boolean. setCollected and onCollectResult always set the two
         * together, and the popup reads this flag to pick the collect icon.
         */
        private boolean isCollected = false;

        private boolean isScribeArticle;

        /**
         * Guards the one-time work in onProgressChanged, which can report 100 more than once.
         */
        private boolean pageLoaded;

        /**
         * A new lock is created and acquired in every onResume and released in onPause and
         * onDestroy. The video link also acquires it when it is not already held.
         */
        private PowerManager.WakeLock wakeLock;

        /**
         * Cleared by onAuthorRequestStart and set again by either subscribe result or by
         * onAuthorRequestFail, so follow requests cannot overlap.
         */
        private boolean canRequestAuthor = true;

        /**
         * Taken from the site's discuss config. When non-blank it narrows which comment buttons
         * show after the page loads, and "2" hides both.
         */
        private String auditType = "";

        private boolean showAnonymous = false;

        /**
         * Static, so the value is shared by every instance of this activity and is overwritten by
         * each onDetailLoaded.
         */
        private static String templatePath = "";
        public static int defaultSource = 5;

        @Override
        protected boolean isSwipeBackEnabled() {
            return false;
        }


        @Override
        protected boolean isTransparentStatusBar() {
            return false;
        }

        /**
         * Shows the spinner over a hidden content area, shows the praise count from the locally
         * stored praise state, records the read, then starts loading. It relies on articleId and
         * praiseCount having already been read from the extras.
         */
        @Override
        protected void initViews() {

            showLoading(true);//显示进度条
            showContent(false);//隐藏webview

            isPraised = PraiseRepository.getInstance().isPraised(articleId + "");
            // With praiseCount 7 and a locally stored praise for this article id, the label reads
            // 8; otherwise it reads 7.
            praiseNumTV.setText(isPraised ? (praiseCount + 1) + "" : praiseCount + "");
            initCollectHelper();
            loadData();
        }

        /**
         * Reads the discuss config and the account, prepares the night mask and registers for
         * EventBus. It then builds and configures the WebView and its two clients before adding
         * the WebView to the page container.
         */
        @Override
        protected void initData() {
            String currentProcessName = ProcessUtils.getCurrentProcessName(getApplicationContext());
            Log.i(tag, "process:" + currentProcessName);
            // Starts the companion service; onDestroy stops it again.
            startService(new Intent(this, NewsDetailService.class));
            SharedPreferences spVoice = getSharedPreferences("voice", MODE_PRIVATE);

            //判断讨论开关
            ConfigResponse.SiteConfig siteConfig = app.siteConfig;
            // Without site config or discuss settings, auditType stays "" and showAnonymous stays
            // false. Comment buttons then follow only commentEnabled, and commenting requires an
            // account.
            if (siteConfig != null) {
                ConfigResponse.Discuss discuss = siteConfig.getDiscuss();
                if (discuss != null) {
                    auditType = discuss.getAuditType();
                    showAnonymous = discuss.isShowAnonymous();
                }
            }

            window = getWindow();
            windowParams = window.getAttributes();// 获取对应当前Activity的所在的Window的LayoutParams对象
            preferences = getSharedPreferences("readerMsg", MODE_PRIVATE);
            // Without a logged-in member, userId stays "0". That value is still sent with the
            // collect status check and the follow check.
            account = getAccount();
            if (account != null && account.getMember() != null) {
                userId = account.getMember().getUid();
                userName = account.getMember().getUsername();
            }
            nightMaskView = new View(this);
            nightMaskView.setId(R.id.view_nightmode_mask);
            nightMaskView.setBackgroundColor(0x80000000);// 50%不透明的黑色遮罩层
            // The mask is attached only in night mode. The popup's night entry toggles the mode
            // through SettingActivity.
            if (app.isNight) {// 夜间模式时添加遮罩层
                app.enableNightMode(this, nightMaskView);
            }
            // Paired with the unregister call in onDestroy; getData is the subscriber method this
            // registration finds.
            EventBus.getDefault().register(this);
            // The bottom bar stays hidden until onPageFinished shows it together with the content.
            layoutBottom.setVisibility(View.GONE);

            webView = new WebView(this);
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
            // Maps only the low, medium and high densities; any other density keeps the MEDIUM
            // default. For example, a DENSITY_HIGH screen gets ZoomDensity.FAR.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = ZoomDensity.CLOSE;
                    break;
            }

            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            // Every load bypasses the HTTP cache, so reopening an article fetches the page again.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setDefaultZoom(zoomDensity);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);// 是否可读取Content URL内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(true);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote WebView debugging is turned on only when the installed app carries the
                // debuggable flag.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }


            webView.setScrollbarFadingEnabled(false);
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The post-load work runs once per activity, on the first full-progress report
                    // while pageLoaded is still false.
                    if (newProgress == 100 && !pageLoaded) {
                        BigDataReporter.getInstance(app).submitViewEvent(articleId + "", fullNodeName);

                        // These pushes and parseDetailInfo come first because the checks below
                        // read hasAudio, commentEnabled and authorId. parseDetailInfo sets all
                        // three from the response.
                        notifyIsShare(isPdf);
                        notifyIsWx(isScribeArticle);
                        parseDetailInfo();
                        // The follow state is queried only when the response named an author,
                        // since the check needs an author id.
                        if (authorId != null && !authorId.equals("")) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("userID", userId);
                            params.put("authorID", authorId);
                            authorPresenter.checkSubscribed(app.apiBaseUrl, params);
                        }

                        // The audio frame shows only when the response listed at least one audio
                        // item.
                        if (hasAudio) {
                            frame_audio.setVisibility(View.VISIBLE);
                        } else {
                            frame_audio.setVisibility(View.GONE);
                        }
                        //判断是否开启评论按钮
                        if (!StringUtils.isBlank(auditType)) {
                            // Worked cases: with auditType blank, both buttons show when comments
                            // are enabled. With auditType "1", only the viewer button shows and
                            // publishing stays hidden. With auditType "2", or with comments
                            // closed, both are hidden.
                            if (!auditType.equals("2")) {
                                if (commentEnabled) {
                                    imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                    commontBtn.setVisibility(View.INVISIBLE);
                                } else {
                                    imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                    commontBtn.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                commontBtn.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (commentEnabled) {
                                imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                commontBtn.setVisibility(View.VISIBLE);
                            } else {
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                commontBtn.setVisibility(View.INVISIBLE);
                            }
                        }
                        Log.i(TAG, TAG + "-onProgressChanged-");
                        // Text size and praise state reach the page through javascript: calls, so
                        // they are applied only here, after the template has loaded.
                        loadFontSize();
                        updatePraiseView(isPraised);
                        // Set last, so any later report of 100 skips this whole block.
                        pageLoaded = true;
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                // Reveals the bottom bar and the article and hides the spinner when a load
                // finishes. It does not check pageLoaded, so it runs on each finished load.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    layoutBottom.setVisibility(View.VISIBLE);
                    showLoading(false);// 隐藏进度条
                    showContent(true);// 显示正文
                    Log.i(TAG, TAG + "-onPageFinished-");
                }

                // Only logs; a page error changes neither the spinner nor the error layout.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.i(TAG, TAG + "-onReceivedError-");
                }

                // 处理正文模板中的自定义链接
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link the page opens comes here, and the method always returns true, so
                    // the WebView never navigates on its own. Plain http and https links load into
                    // the same view. Custom links are matched by substring in the order below, so
                    // the first rule that matches wins.
                    if (StringUtils.isBlank(url))
                        return true;
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        webView.loadUrl(url);
                        return true;
                    }

                    // Consumes any link containing "relatedarticle", even when no related item
                    // matches.
                    if (openRelatedArticle(url))
                        return true;
                    // Asks for the opposite state, but dealPraise(false) only shows a message, so
                    // an already praised article stays praised.
                    if (url.contains("praiseclick://")) {
                        dealPraise(!isPraised);
                        return true;
                    }
                    if (url.contains("showauthorlist")) {
                        openAuthorList();
                        return true;
                    }
                    // The busy flag is set inside toggleFollowAuthor only when a request is
                    // actually sent, and its results clear it. Taps in between get a wait message.
                    if (url.contains("relatedauthor")) {
                        if (isAuthorBusy) {
                            ToastUtil.show(context, "正在操作，请稍后");
                        } else
                            toggleFollowAuthor(isSubAuthor);
                        return true;
                    }
                    if (url.contains("image")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        String[] stArray = url.split("http:");
                        String httpURL = null;
                        if (stArray.length > 0) {
                            httpURL = "http:" + stArray[stArray.length - 1];
                        }
                        Log.i(TAG, TAG + "image--httpURL:" + httpURL);
                        // Column style indices 5001 and 5002 set the hiddenButton extra for the
                        // image viewer.
                        if (column != null && (column
                                .getColumnStyleIndex() == 5001
                                || column
                                .getColumnStyleIndex() == 5002)) {
                            bundle.putBoolean("hiddenButton", true);
                        }
                        // The viewer gets the article data and the tapped image's index in the
                        // first image group through EventBus, posted before it starts. The intent
                        // itself carries only the hiddenButton flag. This path needs the response
                        // and at least one image group.
                        EventBus.getDefault().post(new NewsDetailInfo(articleId, true, response.title,
                                getDetailImagesPosition(httpURL), response.images.get(0).imagearray, source, response, sourceType));
                        intent.putExtras(bundle);
                        intent.setClass(context, ImageViewActivity.class);
                        context.startActivity(intent);
                    } else if (url.contains("video")) {
                        // Only one player at a time: if either the video or the audio view is
                        // already on screen, the link is refused.
                        if (vVideoView.isShown() || vAudioView.isShown()) {
                            ToastUtil.show(context, "지금 재생 중");
                            return true;
                        }
                        if (url.indexOf("http") < 0) {
                            ToastUtil.show(context, "잘못된 비디오 및 오디오로드");
                            return true;
                        }
                        url = url.substring(url.indexOf("http"));
                        vVideoView.setBackMode(1);
                        vVideoView.getVideoPlayer().setFullScreen(true);

                        // 根据视频和音频 分类处理后台播放事件
                        if (url.endsWith(".mp3")) {
                            playVideoUrl(url);
                        } else {
                            vVideoView.setMode(MyVideoPlayerView.MODE_RECOMMEND);
                            vVideoView.showLoading();
                            vVideoView.setVideoURI(url);
                            vVideoView.setVisibility(View.VISIBLE);
                            // The lock from onResume is usually still held; the check avoids
                            // acquiring it a second time.
                            if (!wakeLock.isHeld())
                                wakeLock.acquire();
                        }
                    } else if (url.contains("share://")) {
                        // "wechatmoments" is tested before "wechat" because every moments link
                        // also contains "wechat". A share link that matches none of the four names
                        // does nothing.
                        if (url.contains("wechatmoments"))
                            shareTo(WechatMoments.NAME);
                        else if (url.contains("wechat"))
                            shareTo(Wechat.NAME);
                        else if (url.contains("qzone"))
                            shareTo(QQ.NAME);
                        else if (url.contains("sinaweibo"))
                            shareTo(SinaWeibo.NAME);
                    } else if (url.contains("articletag:///")) {
                        String[] stArray = url.split("\\/\\/\\/");
                        String keyWordStr = stArray[1];
                        try {
                            keyWordStr = URLDecoder.decode(keyWordStr, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent i = new Intent();
                        i.setClass(context, SearchNewsActivity.class);
                        Bundle b = new Bundle();
                        b.putString("keyWordsStr", keyWordStr);
                        i.putExtras(b);
                        startActivity(i);
                    } else if (url.contains("adv:///")) {
                        Bundle bundle = new Bundle();
                        String advContentUrl = url.substring(7);
                        bundle.putString("URL", advContentUrl);
                        bundle.putBoolean("isHasShare", true);
                        Intent i = new Intent();
                        i.putExtras(bundle);
                        i.setClass(context, LinkWebViewActivity.class);
                        startActivity(i);
                    }
                    // Links that match no rule are also consumed and ignored.
                    return true;
                }

            });
            vVideoView.setActivity(this);
            webView.setOnTouchListener(new BaseActivity.TouchListener());
            if (webView != null)
                webView.loadUrl("javascript:funFromjs()");
            // The WebView becomes visible only through this container, which showContent toggles.
            mLayoutNewDetal.addView(webView);
        }


        private boolean isAuthorBusy = false;

        /**
         * The argument is the current follow state: false sends a subscribe with user and author
         * names, and true sends an unsubscribe. isAuthorBusy turns true under exactly the
         * conditions that send a request: author id and user id are non-empty and no author
         * request is pending. An empty authorId, for example, leaves it false and sends nothing.
         * Logged-out users are sent to the login screen instead.
         */
        private void toggleFollowAuthor(boolean isSubAuthor) {
            if (ReaderApplication.isLoggedIn) {
                isAuthorBusy = authorId != null && !authorId.equals("") && userId != null && !userId.equals("") && canRequestAuthor;
                if (!isSubAuthor) {
                    if (authorId != null && !authorId.equals("")) {
                        if (userId != null && !userId.equals("") && canRequestAuthor) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("siteID", "" + ReaderApplication.siteId);
                            params.put("userID", userId);
                            params.put("userName", userName);
                            params.put("authorID", authorId);
                            params.put("authorName", authorName);
                            authorPresenter.subscribeAuthor(app.apiBaseUrl, params);
                        }
                    }
                } else {
                    if (authorId != null && !authorId.equals("")) {
                        if (userId != null && !userId.equals("") && canRequestAuthor) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("siteID", "" + ReaderApplication.siteId);
                            params.put("userID", userId);
                            params.put("authorID", authorId);
                            authorPresenter.unsubscribeAuthor(app.apiBaseUrl, params);
                        }
                    }

                }
            } else {
                isAuthorBusy = false;
                ToastUtil.show(context, "请先登录");
                Intent i = new Intent();
                i.setClass(context, NewLoginActivity.class);
                startActivity(i);
            }
        }

        /**
         * One handler for every bound button, chosen by view id. ClickGuard filters fast repeats
         * in most cases. The more popup, the audio toggle and the collect buttons skip it, and
         * collect relies on collectBusy instead.
         */
        @OnClick({R.id.layout_error, R.id.lldetail_back, R.id.img_btn_detail_share, R.id.img_btn_detail_collect,
                R.id.img_btn_detail_collect_cancle, R.id.img_btn_comment_publish, R.id.img_btn_detail_speak,
                R.id.img_btn_commont_viewer, R.id.img_detail_praise, R.id.img_detail_praise_cancle,
                R.id.view_btn_audio, R.id.view_btn_audio_cancle, R.id.lldetail_more, R.id.news_detail_audio_pause,
                R.id.news_detail_audio_resume, R.id.news_detail_audio_cancel})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lldetail_back:
                    if (ClickGuard.isFastClick())
                        return;
                    finish();
                    break;
                case R.id.lldetail_more:
                    showMorePopup(webView);
                    break;
                case R.id.img_btn_detail_share:
                    if (ClickGuard.isFastClick())
                        return;
                    showShare();// 展示分享按钮
                    break;
                case R.id.img_btn_detail_speak:
                case R.id.img_btn_comment_publish:
                    if (ClickGuard.isFastClick())
                        return;
                    // The account is re-read on each tap so a login made since the page opened is
                    // seen. With anonymous comments enabled, the dialog opens even without an
                    // account.
                    account = getAccount();
                    if (showAnonymous) {
                        // The comment extras are set before the dialog is built. They read
                        // response.title, so this path assumes the detail has loaded.
                        prepareCommentBundle();
                        initCommentDialog(false);
                        dialog.show();
                    } else {
                        if (account != null) {
                            prepareCommentBundle();
                            initCommentDialog(false);
                            dialog.show();
                        } else {
                            ToastUtil.show(context, "먼저 로그인하십시오.");
                            startActivity(new Intent(context, NewLoginActivity.class));
                        }
                    }
                    break;

                case R.id.img_btn_commont_viewer:
                    if (ClickGuard.isFastClick())
                        return;
                    openCommentList(false);
                    break;
                case R.id.view_btn_audio:
                    // Only swaps which of the two audio buttons is visible.
                    switchAudioButton(true);
                    break;
                case R.id.view_btn_audio_cancle:
                    switchAudioButton(false);
                    break;
                case R.id.img_btn_detail_collect:
                case R.id.img_btn_detail_collect_cancle:
                    // The request carries collectState as it was before the toggle.
                    // onCollectResult later flips the buttons and clears collectBusy. Logged-out
                    // users go to the login screen and nothing is sent.
                    if (ReaderApplication.isLoggedIn) {
                        if (!collectBusy) {
                            if (account == null) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }
                            collectBusy = true;
                            newsPresenter.toggleFavorite(app.favoriteBaseUrl, userId, ReaderApplication.siteId, sourceType, articleId, collectState);
                        } else {
                            ToastUtil.show(context, "잠시 기다려주십시오.");
                        }

                    } else {
                        startActivity(new Intent(context, NewLoginActivity.class));
                    }
                    break;
                case R.id.img_detail_praise:
                    if (ClickGuard.isFastClick())
                        return;
                    // The praise button sends only when the article is not yet praised. The cancel
                    // button leads to dealPraise(false), which only shows a message.
                    if (!isPraised) {
                        dealPraise(true);
                    }
                    break;
                case R.id.img_detail_praise_cancle:
                    if (ClickGuard.isFastClick())
                        return;
                    dealPraise(false);
                    break;
                case R.id.layout_error:
                    if (ClickGuard.isFastClick())
                        return;
                    // Retries with the existing presenter, since loadData builds one only when
                    // none exists.
                    loadData();
                    break;
                default:
                    break;
            }
        }


        /**
         * Landscape makes the video full screen, hides the bar and sets the window full screen
         * without layout limits; portrait undoes each step. Any other orientation value changes
         * nothing.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Log.d(tag, "onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(tag, "切换为横屏");
                vVideoView.enterFullScreen();

                bar.setVisibility(View.GONE);
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attr);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(tag, "切换为竖屏");
                vVideoView.exitFullScreen();
                bar.setVisibility(View.VISIBLE);
                vVideoView.exitFullScreen();
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        /**
         * Shows the audio player with the link and the article title. When present, the first
         * image of the first image group becomes its background. The inner catch lets a missing
         * image leave the player without a background while the rest still runs. The outer catch
         * swallows any other failure, including a missing response.
         */
        private void playVideoUrl(String videoUrl) {
            try {

                Log.i("audio", "vVideoView=VISIBLE");
                vAudioView.setVisibility(View.VISIBLE);
                vAudioView.audioPlayer.setUrl(videoUrl);
                vAudioView.setTitle(response.title);
                String imageUrl = null;
                try {
                    imageUrl = response.images.get(0).imagearray.get(0).imageUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isBlank(imageUrl)) {
                    vAudioView.setBgImageUrl(imageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Submits a reply event for the article, then tears down in order: presenter detach,
         * WebView removal and destroy, video pause with wake lock release, audio release, EventBus
         * unregistration, share helper release and finally the companion service. webView is
         * nulled, so later JavaScript pushes skip it.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();

            BigDataReporter.getInstance(app).submitReplyEvent(articleId + "", fullNodeName);

            if (newsPresenter != null)
                newsPresenter.detachView();
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            if (vVideoView != null) {
                vVideoView.pausePlayback();
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            if (vAudioView != null) {
                vAudioView.release();
            }
            EventBus.getDefault().unregister(this);

            ShareHelper.getInstance(this).release();

            stopService(new Intent(this, NewsDetailService.class));
        }


        /**
         * Stops the video and releases the wake lock before the base pause. onResume creates a
         * fresh lock each time, so a lock left held here would never be released.
         */
        @Override
        protected void onPause() {
            if (vVideoView != null) {
                vVideoView.stopPlayback();
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            super.onPause();
        }


        /**
         * Refreshes the comment count and the favorite state on every return, which needs
         * newsPresenter from loadData. It then keeps the screen bright while the article is shown.
         */
        @Override
        protected void onResume() {
            super.onResume();
            ProcessUtils.logMessage(TAG, "onResume");
            loadCommentCount();
            checkCollectState();
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
            wakeLock.acquire();
        }


        @Override
        public void showLoading(boolean loading) {
            nfProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showContent(boolean visibility) {
            mLayoutNewDetal.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        /**
         * Re-enables both favorite buttons that onCollectCheckStarted disabled. It then sets
         * isCollected, collectState and the visible button so all three agree.
         */
        @Override
        public void setCollected(boolean collected) {
            collectBtn.setClickable(true);
            collectCancleBtn.setClickable(true);
            if (collected) {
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
        protected String getTitleText() {
            return null;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_newdetail;
        }

        /**
         * Reads the opening extras in one of three forms. An ad article supplies its id and type
         * and clears the PDF and offline flags. A question-page item fixes source and sourceType
         * to 5. Otherwise it is a regular list item. With no bundle, every field keeps its
         * default.
         */
        @Override
        protected void initContent(Bundle bundle) {
            if (bundle != null) {
                boolean ishasAdArticleContent = bundle.getBoolean("isHasAdArticalContent", false);
                adArticle = (ConfigResponse.ArticleEntity) bundle.getSerializable("adArticalContent");
                isScribeArticle = bundle.getBoolean("scribeArticle", false);
                if (adArticle != null) {
                    articleId = adArticle.getFileId();
                    articleType = "" + adArticle.getArticleType();
                    columnId = -1;
                    isPdf = false;
                    isOffline = false;
                } else {
                    AskGovBean askGovBean = (AskGovBean) bundle.get("askGovBean");
                    if (askGovBean != null) { // 从问答页进入
                        articleId = askGovBean.getFileId();
                        articleType = bundle.getString("articleType");
                        columnId = askGovBean.getGroupId();
                        imageUrl = askGovBean.getImageUrl();
                        String theTitle = askGovBean.getTitle();

                        column = (Column) bundle.getSerializable("column");
                        sourceType = "5";
                        source = 5;
                    } else {
                        fullNodeName = bundle.getString("fullNodeName");
                        columnId = bundle.getInt("column_id");
                        articleId = bundle.getInt("news_id");
                        imageUrl = bundle.getString("leftImageUrl");
                        praiseCount = bundle.getInt("countPraise");
                        isPdf = bundle.getBoolean("isPdf");
                        String theTitle = bundle.getString("theTitle");

                        column = (Column) bundle.getSerializable("column");

                        articleType = bundle.getString("articleType");
                        isOffline = bundle.getBoolean("isOffline");

                        // For a regular item, isPdf picks source 3 and sourceType "3". A "source"
                        // extra then overrides source, and a value of 3 also sets isPdf.
                        if (isPdf) {
                            source = 3;
                            sourceType = "3";
                        } else {
                            source = 0;
                        }

                        if (bundle.containsKey("source")) {
                            source = bundle.getInt("source", 0);
                            if (source == 3)
                                isPdf = true;
                        }
                    }
                }
            }

        }

        @Override
        protected void onRestoreData(Bundle bundle) {

        }

        public void onItemClick(View view) {

        }

        @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
        public void getData(NewsDetailInfo b) {

        }

        /**
         * Builds the detail presenter once. Columns with style index 5001, 5002, 222 or 311 get an
         * ArticleDetailPresenter; any other column, or no column, gets a NewsDetailPresenter. Each
         * call then starts loading through loadConfig and creates fresh comment and author
         * presenters. Finally it refreshes the comment count and the favorite state.
         */
        public void loadData() {
            if (newsPresenter == null) {

                if (column != null) {
                    if (column.getColumnStyleIndex() == 5001
                            || column.getColumnStyleIndex() == 5002
                            || column.getColumnStyleIndex() == 222
                            || column.getColumnStyleIndex() == 311) {
                        // Stored in the NewsDetailPresenter field, so ArticleDetailPresenter must
                        // extend that class.
                        newsPresenter = new ArticleDetailPresenter(column,
                                articleId);
                    } else {
                        newsPresenter = new NewsDetailPresenter(columnId,
                                articleId, isPdf, isOffline);
                    }
                } else {
                    newsPresenter = new NewsDetailPresenter(columnId, articleId,
                            isPdf, isOffline);
                }
                newsPresenter.setView(this);

                newsPresenter.setActionView(this);
            }
            newsPresenter.loadConfig();
            presenter = new CommentSubmitPresenter(this, app);
            authorPresenter = new CommentPresenter();
            authorPresenter.setCommentView(this);
            loadCommentCount();// 获取评论数
            checkCollectState();// 判断是否收藏
        }

        /**
         * Shows the count text from the server as is. A null or empty body leaves the old label,
         * and a failure shows "0" unless the view has already been cleared.
         */
        public void loadCommentCount() {
            ArticleService.getInstance().getDiscussCount(app.apiBaseUrl, articleId, source,
                    new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (response != null) {
                                if (response.length() > 0) {
                                    commentNumText.setText(response );
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            if (commentNumText != null) {
                                commentNumText.setText("0");
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        }


        public void onLoadStart() {

        }

        public void onLoadFinish() {

        }

        /**
         * Passing null as the platform leaves the choice of platform to ShareHelper.
         */
        public void showShare() {

            shareTo(null);
        }

        /**
         * Records the share with both reporters even when nothing is shown. The share itself needs
         * the loaded response and uses the list image and getShareUrl.
         */
        public void shareTo(String platform) {
            BigDataReporter.getInstance(app).submitShareEvent("" + articleId, fullNodeName);
            EventReporter.getInstance(app).reportEventType2("" + articleId, fullNodeName);
            if (response != null) {
                String shareUrl = getShareUrl();
                String title = response.title;
                Object subtitle = response.subtitle;
                if (subtitle != null) {
                    try {
                        subtitle.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShareHelper.getInstance(this).showShareWithPlatform(response.title, response.content, "", imageUrl, shareUrl, platform);
            }
        }

        /**
         * Only a true argument sends anything. isPraising drops overlapping taps, and guests post
         * with uid "0". Only a body of exactly "true" counts as success: it stores the praise
         * locally, tells the page and shows praiseCount plus one. A false argument only shows a
         * message.
         */
        public void dealPraise(boolean isPraise) {
            if (isPraise) {
                if (isPraising)
                    return;
                isPraising = true;
                Account currentAccount = getAccount();
                Log.i(TAG, TAG + "-account-" + (currentAccount != null));
                ArticleService.getInstance().postEvent(currentAccount != null ? currentAccount.getMember().getUid() : "0",
                        "" + articleId, new ApiCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                isPraising = false;
                                Log.i(TAG, TAG + "-dealPrise-onSuccess:" + result);
                                if (result != null && result.equals("true")) {
                                    isPraised = PraiseRepository.getInstance().addPraise("" + articleId);
                                    notifyPraised(true);
                                    ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                                    praiseNumTV.setText("" + (praiseCount + 1));
                                } else {
                                    ToastUtil.show(context, getResources().getString(R.string.prise_failed));
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                isPraising = false;
                                Log.i(TAG, TAG + "-dealPrise-onFail:" + msg);
                                ToastUtil.show(context, getResources().getString(R.string.prise_failed));
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            } else {
                ToastUtil.show(context, "당신은 이미 그것을 좋아했습니다.");
            }
        }

        /**
         * A "true" answer flips the state that was current when the toggle was sent, with matching
         * button visibility. Any other answer leaves the state alone. collectBusy is cleared in
         * both cases.
         */
        @Override
        public void onCollectResult(String msg) {
            if (!StringUtils.isBlank(msg) && "true".equals(msg)) {
                BigDataReporter.getInstance(app).submitCollectEvent(articleId + "", fullNodeName);
                MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);// 收藏

                if (isCollected) {
                    ToastUtil.show(context, "즐겨찾기를 취소 하였습니다");
                    collectBtn.setVisibility(View.VISIBLE);
                    collectCancleBtn.setVisibility(View.GONE);
                    isCollected = false;
                    collectState = 0;
                } else {
                    ToastUtil.show(context, "즐겨찾기 추가 성공");
                    collectBtn.setVisibility(View.GONE);
                    collectCancleBtn.setVisibility(View.VISIBLE);

                    isCollected = true;
                    collectState = 1;
                    // 收藏文章
                    MobclickAgent.onEvent(context, "add2Fav");
                }

            } else {
                ToastUtil.show(context, "즐겨찾기에 정상적으로 추가되지 않았습니다");

            }
            collectBusy = false;
        }

        @Override
        public void showMessage(String msg) {
            ToastUtil.show(context, msg);
        }


        /**
         * Stores the response and picks a template from the app's files directory. Column style
         * 5001 or 5002 wins over articleType and also hides the favorite and comment-list areas.
         * Otherwise articleType decides, with content_template.html for any unmatched type. A
         * subscribed article is forced to type "102" first, so it gets wx.html unless its column
         * is 5001 or 5002.
         */
        @Override
        public void onDetailLoaded(Object object) {
            response = (NewsDetailResponse) object;


            String filePrefix = "file://"
                    + getApplicationContext().getFilesDir()
                    + "/FounderReader/localClientTemplate/";

            if (isScribeArticle) {
                articleType = "102";
            }

            if (column != null && column.getColumnStyleIndex() == 5001) {
                templatePath = filePrefix + "blog.html";
                hideCollectLayout();
                hideCommentListLayout();
            } else if (column != null && column.getColumnStyleIndex() == 5002) {
                templatePath = filePrefix + "bloke.html";
                hideCollectLayout();
                hideCommentListLayout();
            } else if (articleType != null && articleType.equals("65")) {// 美食页面模板
                templatePath = filePrefix + "food_template.html";
            } else if (articleType != null && articleType.equals("70")) {
                templatePath = filePrefix + "content_template_gift.html";
            } else if (articleType != null && articleType.equals("100")) {
                templatePath = filePrefix + "charityPage.html";
            } else if (articleType != null && articleType.equals("101")) {
                templatePath = filePrefix + "qaPage.html";
            } else if (articleType != null && articleType.equals("102")) {
                templatePath = filePrefix + "wx.html";
            } else {
                templatePath = filePrefix + "content_template.html";
            }

            if (webView != null && templatePath != null
                    && !templatePath.trim().equals(""))
                webView.loadUrl(templatePath);
        }

        /**
         * Later rules override earlier ones: first the default form, then the question link for
         * type "101", then the question link with type=1 or type=2 for columns 5001 and 5002, and
         * finally the response's own shareUrl for PDFs. For example, articleId 42 on site 7 with
         * none of these gives app.shareUrl + "/42?site7".
         */
        private String getShareUrl() {
            String shareUrl;
            shareUrl = app.shareUrl + "/" + articleId + "?site"
                    + ReaderApplication.siteId;
            if ("101".equals(articleType)) {
                shareUrl = app.qaShareUrl
                        + "?siteID=" + ReaderApplication.siteId + "&fileId="
                        + articleId;
            }

            if (column != null
                    && column.getColumnStyleIndex() == 5001) {
                shareUrl = app.qaShareUrl
                        + "?siteID=" + ReaderApplication.siteId + "&fileId="
                        + articleId + "&type=1";
            } else if (column != null
                    && column.getColumnStyleIndex() == 5002) {
                shareUrl = app.qaShareUrl
                        + "?siteID=" + ReaderApplication.siteId + "&fileId="
                        + articleId + "&type=2";
            }

            if (isPdf) {
                shareUrl = response.shareUrl;
            }

            return shareUrl;
        }

        /**
         * Blocks further follow requests until a result or failure callback sets canRequestAuthor
         * again.
         */
        @Override
        public void onAuthorRequestStart() {
            canRequestAuthor = false;
        }

        /**
         * Opens the author page with the parsed focusData. Request code 10084 must match the check
         * in onActivityResult for the returned follow state to be applied.
         */
        private void openAuthorList() {
            if (authorId == null || authorId.equals(""))
                return;
            Intent intent = new Intent();
            intent.setClass(context,
                    MyFocusDetaileActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("current_focus_data", focusData);
            intent.putExtras(b);
            startActivityForResult(intent, 10084);
        }

        /**
         * Only result code 1005 for request 10084 is read. It copies the returned follow state
         * into isSubAuthor, focusData and the page's follow image.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 10084 && resultCode == 1005) {
                isSubAuthor = data.getExtras().getBoolean("isSubAuthorInt");
                focusData.setIsSubAuthor(isSubAuthor);
                changeFollowImg(isSubAuthor);
            }
        }

        /**
         * Reopens follow requests and clears the busy flag without changing the follow state.
         */
        @Override
        public void onAuthorRequestFail() {
            canRequestAuthor = true;
            isAuthorBusy = false;
        }

        @Override
        public boolean onSwipeRight(float x, float y) {
            return false;
        }


        private FocusData focusData = null;

        /**
         * Derives the page flags from the response: any audio item sets hasAudio, discussClosed 1
         * disables comments, and every other value enables them. An author parsed by Gson as a
         * generic map gives its fields to a new focusData. Gson stores JSON numbers there as
         * Double, so an id of 12.0 becomes authorId "12". Without a response, audio and comments
         * are both off.
         */
        private void parseDetailInfo() {
            if (response != null) {
                if (response.audios != null && response.audios.size() > 0)//判断文字中是否含有音频
                    hasAudio = true;
                else
                    hasAudio = false;
                int closed = response.discussClosed;
                if (closed == 0) {
                    commentEnabled = true;
                } else if (closed == 1) {
                    commentEnabled = false;
                } else
                    commentEnabled = true;
                //作者相关判断
                if (response.author instanceof LinkedTreeMap) {
                    focusData = new FocusData();
                    double id=(Double)((LinkedTreeMap) response.author).get("id");
                    focusData.setId((int)id);
                    focusData.setDuty((String)((LinkedTreeMap) response.author).get("duty"));
                    focusData.setDescription((String)((LinkedTreeMap) response.author).get("description"));
                    focusData.setName((String)((LinkedTreeMap) response.author).get("name"));
                    focusData.setUrl((String)((LinkedTreeMap) response.author).get("url"));

                    authorId = focusData.getId() + "";
                    authorName = focusData.getName();
                }
            } else {
                hasAudio = false;
                commentEnabled = false;
            }
        }

        /**
         * Only changes the flag; unlike setSubAuthor, it updates neither the page image nor
         * focusData.
         */
        @Override
        public void setNotSubAuthor() {
            isSubAuthor = false;
        }

        /**
         * 是否关注了记者
         * 默认为 false
         */
        private boolean isSubAuthor = false;

        /**
         * The page function gets 1 for following and 0 otherwise, as in
         * "javascript:changeFollowImg(1)".
         */
        private void changeFollowImg(boolean isFollow) {
            if (webView != null) {
                String text = "javascript:changeFollowImg("
                        + (isFollow ? 1 : 0) + ")";
                webView.loadUrl(text);
            }
        }

        /**
         * The boolean is written as a JavaScript literal, as in "javascript:isWx(true)". isShare
         * and isPraised below are built the same way.
         */
        private void notifyIsWx(boolean isScribeArticle) {
            if (webView != null) {
                String text = "javascript:isWx(" + isScribeArticle + ")";
                webView.loadUrl(text);
            }
        }

        private void notifyIsShare(boolean isPdf) {
            if (webView != null) {
                String text = "javascript:isShare(" + isPdf + ")";
                webView.loadUrl(text);
            }
        }

        private void notifyPraised(boolean isPraised) {
            String text = "javascript:isPraised(" + String.valueOf(isPraised) + ")";
            if (webView != null)
                webView.loadUrl(text);
        }

        /**
         * Reopens author requests and clears the busy flag first. Only a map with a "success" key
         * changes the state. "true" means no longer following and sets the refresh flag; any other
         * value restores the following state. focusData receives the resulting state afterwards.
         */
        @Override
        public void onUnsubscribeResult(HashMap<String, String> result) {
            canRequestAuthor = true;
            isAuthorBusy = false;
            if (result.containsKey("success")) {
                if (result.get("success").equals("true")) {
                    isSubAuthor = false;
                    changeFollowImg(false);
                    saveRefreshFlag(true);
                    ToastUtil.show(context, "取消成功");
                } else {
                    isSubAuthor = true;
                    changeFollowImg(true);
                    saveRefreshFlag(false);
                    ToastUtil.show(context, "取消失败,请稍后再试");
                }
            }
            focusData.setIsSubAuthor(isSubAuthor);
        }

        /**
         * Disables both favorite buttons while the status check runs; setCollected turns them back
         * on.
         */
        @Override
        public void onCollectCheckStarted() {
            collectBtn.setClickable(false);
            collectCancleBtn.setClickable(false);
        }

        /**
         * Shows or hides the retry layout, whose tap calls loadData again.
         */
        @Override
        public void showError(boolean show, Throwable throwable) {
            layoutError.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        private void hideCollectLayout() {
            collectLayout.setVisibility(View.GONE);
        }

        private void hideCommentListLayout() {
            commentListLayout.setVisibility(View.GONE);

        }

        /**
         * Adds the article to the read records only when CollectHelper reports the feature as
         * enabled.
         */
        private void initCollectHelper() {
            if (CollectHelper.isEnabled(context)) {
                CollectHelper.addReadRecord(this, context, articleId);
            }
        }

        /**
         * Asks the presenter for the favorite status with the current userId ("0" when logged out)
         * and sourceType. newsPresenter must already exist.
         */
        private void checkCollectState() {
            newsPresenter.checkCollectStatus(app.favoriteBaseUrl, userId, articleId, ReaderApplication.siteId, sourceType);
        }

        /**
         * Reads the per-site text size offset from CacheManager and treats missing, empty or
         * "null" text as 0. It applies the result to the page as an absolute offset.
         */
        private void loadFontSize() {
            String fontStr = CacheManager.get(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);
            if (fontStr != null && !"".equalsIgnoreCase(fontStr)
                    && !"null".equalsIgnoreCase(fontStr)) {
                fontSize = Integer.parseInt(fontStr);
            } else
                fontSize = 0;
            changeFontSize(fontSize);
        }

        /**
         * The size is passed as a quoted string, as in "javascript:changeFontSize('5')". Nothing
         * happens once the WebView is destroyed.
         */
        @Override
        protected void changeFontSize(int size) {
            String text = "javascript:changeFontSize('" + size + "')";
            if (webView != null)
                webView.loadUrl(text);
        }

        /**
         * Writes to two stores: the "contentViewFontSize" preference and the per-site cache key
         * that loadFontSize reads.
         */
        @Override
        protected void saveFontSize(int size) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("contentViewFontSize", size);
            PreferenceUtils.saveAll(preferences, map);
            CacheManager.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, "" + size);
        }

        /**
         * Fills a bottom dialog with four size choices and marks the current one through
         * getTextSizeScale.
         */
        private void showTextSizeDialog() {
            View view = View.inflate(context, R.layout.text_size_edit_view, null);
            final BottomDialog bottomDialog = new BottomDialog(context);
            bottomDialog.build();
            bottomDialog.setContentView(view);
            bottomDialog.setCanceledOnTouchOutside(true);
            bottomDialog.show();
            textSizeView = (TextSizeView) view.findViewById(R.id.custom_view);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            List<TextSizeItem> items = new ArrayList<TextSizeItem>();
            items.add(new TextSizeItem("조금", 12));
            items.add(new TextSizeItem("매체", 14));
            items.add(new TextSizeItem("빅", 15));
            items.add(new TextSizeItem("대형", 16));
            textSizeView.addItems(items);
            textSizeView.setScale(getTextSizeScale());
            textSizeView.setPositionClick(new TextSizeView.OnPositionClickListener() {
                @Override
                public void onPositionClick(int position) {
                    // 档位 1~4 对应字号偏移 -5/0/5/10
                    if (position == 1) {
                        selectedFontSize = -5;
                    } else if (position == 2) {
                        selectedFontSize = 0;
                    } else if (position == 3) {
                        selectedFontSize = 5;
                    } else if (position == 4) {
                        selectedFontSize = 10;
                    }
                    // The page is sent the difference from the current offset, not the new offset.
                    // Starting from 0, choosing position 4 stores 10 and sends 10. Choosing
                    // position 1 next stores -5 and sends -15.
                    int changeSize = selectedFontSize - fontSize;
                    Log.i(tag, "AAA-selecterSize:" + selectedFontSize);
                    Log.i(tag, "AAA-changeSize:" + changeSize);
                    saveFontSize(selectedFontSize);
                    changeFontSize(changeSize);
                    fontSize = selectedFontSize;
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
        }

        /**
         * The inverse of the position mapping, as a zero-based index: -5 gives 0, 0 gives 1, 5
         * gives 2 and 10 gives 3. Any other offset falls back to 1.
         */
        private int getTextSizeScale() {
            int size = fontSize;
            if (size == -5) {
                return 0;
            }
            if (size == 0) {
                return 1;
            }
            if (size == 5) {
                return 2;
            }
            if (size == 10) {
                return 3;
            }
            return 1;
        }

        /*--------------------------------------------------返回键监听事件--------------------------------------------------*/
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }

        /**
         * Opens the comment screen with the article's id, source, image and title. Columns 5001,
         * 5002 and 222 override source with 8, 9 or 5 and also add a matching sourceType, which
         * other columns do not send. It needs the loaded response for the title.
         */
        public void openCommentList(boolean isInput) {
            Intent intent = new Intent(context, CommentActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("isInput", isInput);
            b.putInt("newsid", articleId);
            b.putInt("source", source);
            b.putString("imageUrl", imageUrl);
            b.putString("title", response.title);
            if (column != null) {
                if (column.getColumnStyleIndex() == 5001) {
                    b.putInt("source", 8);
                    b.putString("sourceType", "8");
                } else if (column.getColumnStyleIndex() == 5002) {
                    b.putInt("source", 9);
                    b.putString("sourceType", "9");
                } else if (column.getColumnStyleIndex() == 222) {
                    b.putInt("source", 5);
                    b.putString("sourceType", "5");
                }
            }
            b.putInt("type", 0);
            b.putBoolean("isPdf", isPdf);
            b.putString("fullNodeName", fullNodeName);
            intent.putExtras(b);
            startActivity(intent);
        }

        /**
         * Builds the same extras as openCommentList, but with input mode on and source 0 unless
         * the column overrides it. They go to setExtras for the comment dialog instead of starting
         * a screen.
         */
        private void prepareCommentBundle() {
            Bundle b = new Bundle();
            b.putBoolean("isInput", true);
            b.putInt("newsid", articleId);
            b.putInt("source", 0);
            b.putString("imageUrl", imageUrl);
            b.putString("title", response.title);

            if (column != null) {
                if (column.getColumnStyleIndex() == 5001) {
                    b.putInt("source", 8);
                    b.putString("sourceType", "8");
                } else if (column.getColumnStyleIndex() == 5002) {
                    b.putInt("source", 9);
                    b.putString("sourceType", "9");
                } else if (column.getColumnStyleIndex() == 222) {
                    b.putInt("source", 5);
                    b.putString("sourceType", "5");
                }
            }
            b.putInt("type", 0);
            b.putBoolean("isPdf", isPdf);
            b.putString("fullNodeName", fullNodeName);
            setExtras(b);
        }

        /**
         * Returns false only when the link lacks "relatedarticle"; every other link is consumed.
         * The id is the text from index 18 up to the last three characters, parsed as an int, and
         * ids below -1 are ignored. A related item with that id opens a web page for type 4, the
         * image viewer for type 1, or another detail screen otherwise.
         */
        public boolean openRelatedArticle(String str) {
            if (str.contains("relatedarticle")){
                String relArticleId = str.substring(18,str.length()-3);
                Log.i(TAG, TAG + "-relatedarticleID:" + relArticleId);
                if (relArticleId != null && !relArticleId.equals("")) {
                    int relIDValue = Integer.valueOf(relArticleId);
                    if (relIDValue >= -1) {
                        NewsDetailResponse.RelatedEntity relatedObject = null;
                        for (int listID = 0; listID < response.getRelated().size(); listID++) {
                            if (response.getRelated().get(listID).getRelId() == relIDValue) {
                                relatedObject = response.getRelated().get(listID);
                                break;
                            }
                        }
                        if (relatedObject != null) {

                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            //跳转网页（分享）
                            if (relatedObject.getArticleType() == 4){
                                bundle.putString("URL", relatedObject.getRelUrl());
                                bundle.putString("title", relatedObject.getTitle());
                                bundle.putInt("theNewsID", relatedObject.getRelId());
                                bundle.putBoolean("isHasShare", true);
                                intent.setClass(context, LinkWebViewActivity.class);
                            }else if (relatedObject.getArticleType() == 1){
                                bundle.putInt("column_id", 0);
                                bundle.putInt("news_id", relatedObject.getRelId());
                                bundle.putInt("countPraise", 0);
                                intent.setClass(context, ImageViewActivity.class);
                            }else{
                                bundle.putInt("column_id", 0);
                                bundle.putInt("news_id", relatedObject.getRelId());
                                bundle.putInt("countPraise", 0);
                                intent.setClass(context, NewsDetailActivity.class);
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }

                        return true;
                    }
                }
                return true;
            }else
                return false;
        }

        /**
         * Only a praised state is pushed; for an unpraised article the page is left unchanged.
         */
        public void updatePraiseView(boolean praised) {
            if (praised)
                notifyPraised(true);
        }


        /**
         * Keeps exactly one of the two audio buttons visible.
         */
        private void switchAudioButton(boolean isVisibility) {
            if (isVisibility) {
                audioBtn.setVisibility(View.GONE);
                cancleAudioBtn.setVisibility(View.VISIBLE);
            } else {
                audioBtn.setVisibility(View.VISIBLE);
                cancleAudioBtn.setVisibility(View.GONE);
            }
        }

        /**
         * Returns the index of the first entry in the first image group whose URL equals the given
         * one, or 0 when none match. For URLs [a, b, c] and "b", it returns 1.
         */
        private int getDetailImagesPosition(String newImageUrl) {
            ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> newsDetailImages = response.images.get(0).imagearray;
            int position = 0;
            for (int listID = 0; listID < newsDetailImages.size(); listID++) {
                String imageArrayUrl = newsDetailImages.get(listID).imageUrl;
                if (imageArrayUrl != null && imageArrayUrl.equals(newImageUrl)) {
                    position = listID;
                    Log.i(TAG, TAG + "-getDetailImagesPosition-current_position:" + position);
                    break;
                }
            }
            return position;
        }

        /**
         * Dims the activity window to 70% while the popup is open and restores full opacity on
         * dismiss. Platform entries go through shareTo. The collect entry follows the same rules
         * as the bottom collect button.
         */
        private void showMorePopup(View view) {
            final View share = View.inflate(context, R.layout.newsdetail_popwindow, null);
            popupWindow = new PopupWindow(share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            windowParams.alpha = 0.7f;
            window.setAttributes(windowParams);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowParams.alpha = 1.0f;
                    window.setAttributes(windowParams);
                }
            });


            LinearLayout wechatMoments = (LinearLayout) share.findViewById(R.id.popwindow_wechatmoments);
            LinearLayout wechat = (LinearLayout) share.findViewById(R.id.popwindow_wechat);
            LinearLayout qq = (LinearLayout) share.findViewById(R.id.popwindow_qq);
            LinearLayout qzone = (LinearLayout) share.findViewById(R.id.popwindow_qzone);
            LinearLayout sinaweibo = (LinearLayout) share.findViewById(R.id.popwindow_sinaweibo);
            LinearLayout night = (LinearLayout) share.findViewById(R.id.popwindow_night);
            LinearLayout fontsize = (LinearLayout) share.findViewById(R.id.popwindow_fontsize);
            LinearLayout copyurl = (LinearLayout) share.findViewById(R.id.popwindow_copy_url);
            LinearLayout collect = (LinearLayout) share.findViewById(R.id.popwindow_collect);
            LinearLayout more = (LinearLayout) share.findViewById(R.id.popwindow_more_share);

            ImageView collectImg = (ImageView) share.findViewById(R.id.popwindow_collect_img);

            // The icon reflects isCollected at the moment the popup opens; it is not updated while
            // the popup stays open.
            if (isCollected) {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
            } else {
                collectImg.setImageResource(R.drawable.share_collect);
            }

            wechatMoments.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    shareTo(WechatMoments.NAME);
                    popupWindow.dismiss();
                }
            });

            wechat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareTo(Wechat.NAME);
                    popupWindow.dismiss();
                }
            });

            qq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    shareTo(QQ.NAME);
                    popupWindow.dismiss();
                }
            });

            qzone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareTo(QZone.NAME);
                    popupWindow.dismiss();
                }
            });

            sinaweibo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareTo(SinaWeibo.NAME);
                    popupWindow.dismiss();
                }
            });
            more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent share = new Intent(Intent.ACTION_SEND);

                    // Uses the system chooser with the title and share URL, so this path skips the
                    // share reporting done in shareTo.
                    share.putExtra(Intent.EXTRA_TEXT, response.title + "\n" + getShareUrl());
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, "分享到"));
                }
            });
            night.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the opposite of the current night mode.
                    SettingActivity.setNightMode((BaseActivity) context, !app.isNight);
                    popupWindow.dismiss();
                }
            });

            fontsize.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showTextSizeDialog();
                    popupWindow.dismiss();
                }
            });

            copyurl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Copies the same URL that sharing uses.
                    String link = "";
                    link = getShareUrl();

                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) context
                            .getSystemService(CLIPBOARD_SERVICE);
                    // 设置内容到剪贴板中
                    cmb.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name_plus), link));
                    Toast.makeText(context, "링크가 복사 되었습니다.", Toast.LENGTH_SHORT)
                            .show();

                    popupWindow.dismiss();
                }
            });

            collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ReaderApplication.isLoggedIn) {
                        if (!collectBusy) {
                            if (account == null) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }
                            collectBusy = true;
                            newsPresenter.toggleFavorite(app.favoriteBaseUrl, userId, ReaderApplication.siteId, sourceType, articleId, collectState);
                            popupWindow.dismiss();
                        } else {
                            ToastUtil.show(context, "正在处理请稍后");
                        }
                    } else {
                        Intent i = new Intent();
                        i.setClass(context, NewLoginActivity.class);
                        startActivity(i);
                    }

                }
            });
        }

        /**
         * Stores the flag in the "helpMsg" preferences with a synchronous commit. It is true after
         * a successful unfollow and false after a successful follow.
         */
        private void saveRefreshFlag(Boolean isRefresh) {
            SharedPreferences setting = getSharedPreferences("helpMsg",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putBoolean("isRefresh", isRefresh);
            editor.commit();
        }

        /**
         * Mirrors onUnsubscribeResult: a "true" success sets following and clears the refresh
         * flag. Any other success value reverts to not following and sets the flag.
         */
        @Override
        public void onSubscribeResult(HashMap<String, String> result) {
            canRequestAuthor = true;
            isAuthorBusy = false;
            if (result.containsKey("success")) {
                if (result.get("success").equals("true")) {
                    isSubAuthor = true;
                    changeFollowImg(true);
                    saveRefreshFlag(false);
                    ToastUtil.show(context, "添加关注成功");
                } else {
                    isSubAuthor = false;
                    changeFollowImg(false);
                    saveRefreshFlag(true);
                    ToastUtil.show(context, "添加关注失败,请稍后再试");
                }
            }
            focusData.setIsSubAuthor(isSubAuthor);
        }

        /**
         * Applies a follow state reported by the presenter to the flag and the page image. It also
         * updates focusData when an author has already been parsed.
         */
        @Override
        public void setSubAuthor(Boolean b) {
            isSubAuthor = b;
            changeFollowImg(b);
            if (focusData != null)
                focusData.setIsSubAuthor(isSubAuthor);
        }
    }
}
