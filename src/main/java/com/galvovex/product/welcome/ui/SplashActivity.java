/*
 * Launch screen that asks for storage permissions, gets a splash configuration from a presenter
 * and shows an image or a web page for the configured number of seconds, with a skip button that
 * counts down, before opening the guide or home screen. Control runs through SplashHandler
 * messages: 206 shows the content, 207 navigates and 208 updates the countdown label. Timers and
 * the countdown thread post these messages from background threads, so the handler does the view
 * work. canNavigate and exitRequested are static, so all instances in the process share them.
 */
package com.galvovex.product.welcome.ui;

import com.bumptech.glide.Glide;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.activity.HelpActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.push.MyGetuiIntentService;
import com.galvovex.product.push.MyGetuiService;
import com.galvovex.product.startup.view.ConfigView;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.view.VideoView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.presenter.SplashPresenter;
import com.galvovex.product.welcome.presenter.SplashPresenterImpl;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Is the ConfigView the presenter reports to. showConfig is the success path and showMessage or
 * onDataLoaded is the path that shows the error layout.
 */
public class SplashActivity extends BaseActivity implements ConfigView {

    @Bind(R.id.ivSpash)
    ImageView ivSpash;
    @Bind(R.id.vdoViSpash)
    VideoView vdoViSpash;
    @Bind(R.id.flSplashWebview)
    FrameLayout flSplashWebview;
    @Bind(R.id.btnSplashSkip)
    Button btnSplashSkip;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    @Bind(R.id.layout_content)
    FrameLayout layoutContent;
    @Bind(R.id.layout_splash)
    FrameLayout layout;
    private WebView webView;
    // 当前视频的播放位置
    private int savedVideoPosition = -1;

    /**
     * Set only when the splash image is tapped while the config carries an article. navigateToNext
     * then adds that article to the extras.
     */
    private boolean hasAdArticle = false;
    private Bundle extras;//接收bundle


    /**
     * Makes sure only the first onPageFinished starts the navigation timer and the countdown,
     * since that callback can fire more than once for one page.
     */
    private boolean pageLoaded;
    private ConfigResponse configResponse;
    /**
     * navigated is set by navigateToNext and checked by the 207 handler, so navigation happens at
     * most once per instance.
     */
    private boolean showHelp = false, navigated = false;

    private SharedPreferences sharedPrefs;

    private String imageUrl = null;//图片地址
    /**
     * Static, so an exit requested in one instance also blocks 207 navigation in any later
     * instance in the same process.
     */
    private static boolean exitRequested;//退出标志
    private static boolean canNavigate;//跳转到首页标志
    /**
     * Ends the CountdownRunnable loop once the skip button is tapped.
     */
    private boolean skipRequested;//跳过标志

    private SplashPresenter presenter = null;
    /**
     * Created while the activity is constructed on the main thread, so it handles messages there
     * even when they are posted by timer or countdown threads.
     */
    private SplashHandler handler = new SplashHandler(this);

    private String logTag = "SplashActivity";
    /**
     * Seconds to show the splash, taken from the config. Each 208 message decrements it on the
     * main thread.
     */
    private int displayTime = 0;

    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Used both for the first load and for a retry from the error layout. It resets the content
     * and error visibility and creates the presenter only once.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            layoutContent.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);

            if (presenter == null) {
                presenter = new SplashPresenterImpl(context, SplashActivity.this);
            }
            presenter.loadData();
        }
    };


    /**
     * 跳转到首页
     */
    private void navigateToNext() {
        // Set before any branching so that a 207 message arriving later is dropped by the handler.
        navigated = true;
        //判断--引导页是否进入多次
        showHelp = AppUtils.shouldShowHelp(context, true/*加载引导界面或首页页面断点*/);
        Log.i(TAG, TAG + "-isShowHelp-:" + showHelp);

        Intent intent;
        // configResponse is non-null here, because hasAdArticle is only set after onClick has
        // checked the config and its article.
        if (hasAdArticle) {
            // Started from the launcher the splash has no extras of its own.
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putBoolean("isHasAdArticalContent", hasAdArticle);
            extras.putSerializable("AdArticalContent", configResponse.getArticle());
        }


        // The guide opens only when the help check and the app's showGuide setting both hold.
        // Otherwise home opens. Both branches finish the splash so that Back does not return to
        // it.
        if (showHelp && readerApp.appSettings.showGuide) {
            intent = new Intent();
            intent.setClass(getApplication().getApplicationContext(), HelpActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            this.startActivity(intent);
            this.finish();
        } else {
            intent = new Intent();
            intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            this.startActivity(intent);
            this.finish();
        }
    }

    /**
     * Asks for both storage permissions if either one is missing, using request code 1. When both
     * are already granted, the load is queued on the decor view and then on the handler, so it
     * runs after initViews returns.
     */
    private void requestPermissionsAndLoad() {
        // If either storage permission is missing, both are requested with code 1.
        // onRequestPermissionsResult then starts the load.
        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SplashActivity.this, storagePermissions, 1);
        } else {
            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashActivity.this, storagePermissions, 1);
            } else {
                // Deferring the load means initViews has already created webView by the time the
                // presenter's callbacks reach showSplashContent.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(loadRunnable);
                    }
                });
            }
        }
    }

    /**
     * Reads nightState from NightModeMsg, defaulting to day, and sets the shared card background
     * color to match.
     */
    public void applyNightMode() {
        SharedPreferences sharedPrefs = getSharedPreferences(
                "NightModeMsg", Context.MODE_PRIVATE);
        boolean nightState = sharedPrefs.getBoolean("nightState", false);
        if (nightState)
            readerApp.appSettings.setCardBackgroundColor(getResources().getColor(R.color.card_bg_night));
        else
            readerApp.appSettings.setCardBackgroundColor(getResources().getColor(R.color.card_bg_day));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set before finishing, so any 207 message still queued or scheduled does nothing.
        // System.exit then ends the whole process.
        exitRequested = true;
        finish();
        System.exit(0);
    }

    @OnClick({R.id.ivSpash, R.id.btnSplashSkip, R.id.layout_error})
    public void onClick(View view) {
        int i = view.getId();
        // A tap on the image only does something when the config has an article. It then hides the
        // skip button and asks for navigation with the article attached.
        if (i == R.id.ivSpash) {
            if (configResponse != null && configResponse.getArticle() != null) {
                this.btnSplashSkip.setVisibility(View.GONE);
                // canNavigate has to be true before the 207 message is handled, or the handler
                // ignores it.
                canNavigate = true;
                hasAdArticle = true;
                handler.obtainMessage(207).sendToTarget();
            }
        } else if (i == R.id.btnSplashSkip) {
            this.btnSplashSkip.setVisibility(View.GONE);
            canNavigate = true;
            // skipRequested stops the countdown thread, and the 207 message navigates at once.
            skipRequested = true;
            handler.obtainMessage(207).sendToTarget();
        } else if (i == R.id.layout_error) {
            // Retry from the error layout, deferred the same way as the first load.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    handler.post(loadRunnable);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vdoViSpash.destroyDrawingCache();
        if (flSplashWebview != null){
            flSplashWebview.removeAllViews();
        }

        // webView is created in initViews, so it exists here once the views have been set up.
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 锁屏后开始播放视频，然后回到此页面，重新播放视频，同时滚动到之前保存到的位置
        vdoViSpash.pause();
        // Saved so onResume can seek back to this position and resume playback.
        savedVideoPosition = vdoViSpash.getCurrentPosition();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled. grantResults is not checked, so the load runs whether or not the
        // permissions were granted.
        if (requestCode == 1) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    handler.post(loadRunnable);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (savedVideoPosition > 0) {
            vdoViSpash.seekTo(savedVideoPosition);
            vdoViSpash.start();
        }

        if (layout != null) {
            // Applies the app's chosen typeface to the whole splash layout on each resume.
            LayoutUtil.applyFont(this, layout, readerApp.getFontTypeface());
        }
    }

    @Override
    protected void initData() {
        getSharedPreferences("readerMsg",
                Context.MODE_PRIVATE);
        getSharedPreferences("helpMsg",
                Context.MODE_PRIVATE);
        sharedPrefs = getSharedPreferences("checkStateMsg",
                Context.MODE_PRIVATE);
        // Push defaults to on. The push service and intent service are registered only while the
        // checkStateMsg setting is true.
        boolean pushState = sharedPrefs.getBoolean("pushState", true);
        Log.i(TAG, TAG + "-initData-pushState-" + pushState);
        if (pushState) {
            PushManager.getInstance().initialize(getApplicationContext(), MyGetuiService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), MyGetuiIntentService.class);
        }
        applyNightMode();
    }

    @Override
    protected void initViews() {
        //要求权限
        requestPermissionsAndLoad();

        webView = new WebView(SplashActivity.this);
        flSplashWebview.addView(webView);
    }

    @Override
    public void hideLoading() {
        Log.i(TAG, TAG + "开始加载配置文件");
    }

    /**
     * Logs and then shows the error layout through showMessage with an empty message.
     */
    @Override
    public void onDataLoaded() {
        Log.i(TAG, TAG + "-showNetError-");
        showMessage("");
    }

    @Override
    protected void initData(Bundle bundle) {
        Log.i(TAG, TAG + "SplashActivity getBundleExtras-extras " + bundle);
        // Launch extras, which can be null. navigateToNext forwards them to the next screen.
        this.extras = bundle;
    }

    /**
     * Hides the content and shows the error layout. A tap on that layout starts the load again.
     */
    @Override
    public void showMessage(String msg) {
        Log.i(TAG, TAG + "-showError-" + msg);
        layoutContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        Log.i(TAG, TAG + "配置文件加载完成");
    }

    /**
     * Chooses what to show from the config. Every path either sends 206 with its arguments filled
     * in or sets canNavigate and sends 207. For example, pageType 0 with pageTime 5, an empty big
     * picture and a middle picture ending in ".jpg" sends 206 with arg1=5 and arg2=5.
     */
    @Override
    public void showConfig(ConfigResponse configResponse) {
        if (configResponse != null) {
            this.configResponse = configResponse;

            Message msg = handler.obtainMessage(206);
            Log.i(TAG, TAG + "-splashPage-time-" + configResponse.toString());
            // Set before the type switch, so the countdown and skip label use the config's time
            // even for web pages.
            displayTime = configResponse.getPageTime();
            int pageType = configResponse.getPageType();
            switch (pageType) {
                case 0:
                    imageUrl = configResponse.getPicUrlBig();
                    // 大图为空则默认取中图显示
                    if (StringUtil.isEmpty(imageUrl)) {
                        imageUrl = configResponse.getPicUrlMiddle();
                    }
                    // 如果中图为空则默认取小图显示
                    if (StringUtil.isEmpty(imageUrl)) {
                        imageUrl = configResponse.getPicSmall();
                    }

                    Log.i(TAG, TAG + "-loadSplashData-time-" + displayTime);
                    Log.i(TAG, TAG + "-loadSplashData-imageURL-" + imageUrl);

                    //如果无法正确加载启动页，直接跳转
                    if (displayTime > 1 && !StringUtil.isEmpty(imageUrl)) {
                        msg.arg1 = displayTime;
                        //msg.arg2----image:5=png/jpg;6=gif; web:8
                        if (imageUrl.toLowerCase().endsWith(".gif")) {
                            msg.arg2 = 6;
                        } else if (imageUrl.toLowerCase().contains(".png")
                                || imageUrl.toLowerCase().contains(".jpg")) {
                            msg.arg2 = 5;
                        } else {
                            canNavigate = true;
                            // The 206 message obtained above is replaced here and is never sent.
                            msg = handler.obtainMessage(207);
                        }
                        msg.sendToTarget();
                    } else {
                        canNavigate = true;
                        handler.obtainMessage(207).sendToTarget();
                    }
                    break;
                case 1:
                    String url = configResponse.getPageUrl();
                    //如果无法正确加载启动页，直接跳转
                    if (!StringUtil.isEmpty(url)) {
                        // Only URLs starting with "http" are shown, which also covers "https".
                        if (url.startsWith("http")) {
                            msg.arg2 = 8;//web
                            msg.obj = url;
                            msg.arg1 = displayTime;
                            msg.sendToTarget();
                        } else {
                            canNavigate = true;
                            handler.obtainMessage(207).sendToTarget();
                        }
                    } else {
                        canNavigate = true;
                        handler.obtainMessage(207).sendToTarget();
                    }
                    break;
                // Any other page type skips the splash.
                default:
                    canNavigate = true;
                    handler.obtainMessage(207).sendToTarget();
                    break;
            }
        } else {
            // A null config skips the splash.
            canNavigate = true;
            handler.obtainMessage(207).sendToTarget();
        }
    }

    /**
     * With no network this navigates at once. Otherwise it shows the skip label with the seconds
     * appended, for example the label text followed by "5", and then renders by arg2. Still images
     * start their timer and countdown right away. Web pages start theirs only once the page
     * finishes or fails.
     */
    private void showSplashContent(Message msg) {
        if (InfoHelper.checkNetWork(context)) {
            if (btnSplashSkip.getVisibility() != View.VISIBLE) {
                btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + displayTime);
                btnSplashSkip.setVisibility(View.VISIBLE);
            }
            long duration = 0;
            switch (msg.arg2) {
                case 5:
                case 6:
                    // Long arithmetic turns seconds into milliseconds, for example 5 into 5000.
                    // The same value later sets the zoom animation's duration.
                    duration = msg.arg1 * 1000L;
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling inside the task ends the timer's background thread after
                            // its single run.
                            timer.cancel();
                            canNavigate = true;
                            handler.obtainMessage(207).sendToTarget();
                        }
                    }, duration);
                    new Thread(new CountdownRunnable()).start();
                    break;
            }

            switch (msg.arg2) {
                case 8:
                    //Web URL
                    ivSpash.setVisibility(View.GONE);
                    flSplashWebview.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    String pageUrl = (String) msg.obj;

                    //设置WebView上的所有链接用当前WebView来响应
                    bindWebViewClient(webView);
                    webView.loadUrl(pageUrl);
                    // Copies displayTime before the countdown starts decrementing it, so the web
                    // delay is the full configured time.
                    int pageDelay = displayTime;

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            if (!pageLoaded) {
                                long duration = pageDelay * 1000;
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        canNavigate = true;
                                        handler.obtainMessage(207).sendToTarget();
                                    }
                                }, duration);
                                pageLoaded = true;
                                new Thread(new CountdownRunnable()).start();
                            }

                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);

                            long duration = pageDelay * 1000;
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    canNavigate = true;
                                    handler.obtainMessage(207).sendToTarget();
                                }
                            }, duration);
                        }
                    });


                    break;
                case 5:
                    /** PNG / JPG */
                    vdoViSpash.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.VISIBLE);
                    // The bundled splash drawable shows until the image arrives, then a 300 ms
                    // cross-fade replaces it. Both the source and the resized images are cached on
                    // disk.
                    Glide.with(getApplicationContext()).load(imageUrl)
                            .crossFade(300)
                            .placeholder(
                                    R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivSpash);


                    // add zoom animation
                    if (readerApp.appSettings.splashAnimationType == 0)
                        startZoomAnimation(duration);
                    break;
                case 6:
                    /** GIF */
                    ivSpash.setVisibility(View.GONE);
                    vdoViSpash.setVisibility(View.GONE);
                    break;

                case 7:
                    ivSpash.setVisibility(View.GONE);
                    vdoViSpash.setVisibility(View.VISIBLE);

                    vdoViSpash.setLayoutParams(new FrameLayout.LayoutParams(readerApp.screenWidth, readerApp.screenHeight));
                    vdoViSpash.destroyDrawingCache();
                    File file = new File(msg.obj.toString());
                    vdoViSpash.setVideoPath(file.getAbsolutePath());
                    Log.i(TAG, "videoView.setVideoPath(filePath):--->");
                    vdoViSpash.start();
                    Log.i(TAG, "videoView.start():--->");
                    vdoViSpash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            canNavigate = true;
                        }
                    });
                    break;
            }

        } else {
            canNavigate = true;
            handler.obtainMessage(207).sendToTarget();
        }
    }

    /**
     * 强制帮助WebView去响应所有的连接
     */
    protected void bindWebViewClient(WebView view) {
        view.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Scales the image from 1.0 to 1.2 around its centre in absolute pixels. For example, a
     * 1080-pixel width gives pivot x 540. fillAfter keeps it enlarged when the animation ends.
     * Before layout, width and height are 0, so the pivot falls on the top-left corner.
     */
    private void startZoomAnimation(final long duration) {
        if (ivSpash != null && ivSpash.getVisibility() == View.VISIBLE) {

            float toScale = 1.2f;
            int pivotX = ivSpash.getWidth() / 2;
            final int pivotY = ivSpash.getHeight() / 2;

            ScaleAnimation animation = new ScaleAnimation(1.0f, toScale, 1.0f, toScale, pivotX, pivotY);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }


                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            ivSpash.startAnimation(animation);
        }

    }

    @Override
    protected String getTitleText() {
        return "Splash";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }


    /**
     * Runs on its own thread and posts 208 once per second while displayTime is above 1 and no
     * skip has been requested. The main thread does the decrementing, so the loop ends once the
     * handler brings the value down to 1. For example, starting at 5, the label shows 5, 4, 3 and
     * 2.
     */
    public class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            while (displayTime > 1 && !skipRequested) {
                try {
                    Log.i(logTag, "run: displayTime:" + displayTime);
                    Thread.sleep(1000);
                    Message message = handler.obtainMessage(208);
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Messages are acted on only while the weak reference still returns the activity. Otherwise
     * they are dropped.
     */
    private class SplashHandler extends Handler {
        WeakReference<Activity> activityRef = null;

        SplashHandler(Activity a) {
            activityRef = new WeakReference<Activity>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity a = activityRef.get();
            if (a != null) {
                switch (msg.what) {
                    case 206:
                        showSplashContent(msg);
                        break;

                    case 207:
                        // Navigate to the main page
                        if (canNavigate && !exitRequested && !navigated) {
                            canNavigate = false;
                            navigateToNext();
                        }
                        break;
                    case 208:
                        // Shows the current value and then decrements it, which is how the
                        // countdown thread's loop condition moves toward ending.
                        btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + (displayTime--));

                        break;
                    case 209:
                        ivSpash.setVisibility(View.INVISIBLE);
                        break;
                }
            }

        }
    }

}
