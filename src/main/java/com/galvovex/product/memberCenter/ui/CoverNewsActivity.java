/*
 * Shows a cover page whose content comes from the cached app configuration. initViews creates a
 * WebView inside the frame layout, and initPresenter then reads and parses the cached config. With
 * no usable config, the bundled splash image is shown. Otherwise the page type picks between
 * loading a web page into that WebView and loading a remote picture with Glide. onDestroy detaches
 * and destroys the WebView, and the back button closes the screen.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.view.VideoView;
import com.galvovex.product.welcome.beans.ConfigResponse;

public class CoverNewsActivity extends BaseActivity {

    @Bind(R.id.covernews_back)
    ImageView back;
    @Bind(R.id.covernews_image)
    ImageView imageView ;
    @Bind(R.id.covernews_video)
    VideoView videoView ;
    @Bind(R.id.covernews_webview)
    FrameLayout webViewFrameLayout;
    /**
     * Created in initViews rather than taken from the layout; applyConfig loads pages into it and
     * onDestroy destroys it.
     */
    private WebView webView;

    /**
     * Only the back button is routed here, so every other id falls through to the default branch.
     */
    @OnClick(R.id.covernews_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.covernews_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.covernews_activity;
    }

    @Override
    protected void initPresenter() {
        // Config loading runs from initPresenter, and the page-type 1 branch depends on webView
        // already having been created by initViews.
        loadConfig();
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    private void loadConfig(){
        ConfigResponse cr=null;
        String cs= cache.getString("cache_config_appID_" + ReaderApplication.appId);
        // A null string, the literal text "null" in any case, or an empty string all count as no
        // cached config. For example, "NULL" leaves cr null and shows the splash.
        if(cs==null||"null".equalsIgnoreCase(cs)|| cs.length()<=0){

        }else {
            cr=ConfigResponse.objectFromData(cs);
        }
        // This branch also runs when objectFromData returns null for text it cannot parse.
        if(cr==null){
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splash);
        }else {
            applyConfig(cr);
        }
    }
    private void applyConfig(ConfigResponse cr){
        // Type 1 shows a web page and type 0 shows an image; any other type leaves the layout's
        // default visibility untouched.
        switch (cr.getPageType()){
            case 1:
                String url=cr.getPageUrl();
                if(!StringUtils.isBlank(url) && url.startsWith("http")){
                    imageView.setVisibility(View.GONE);
                    webViewFrameLayout.setVisibility(View.VISIBLE);
                    setupWebViewClient(webView);
                    webView.loadUrl(url);
                }
                break;
            case 0:
                // The picture falls back from big to middle to small. For example, a blank big URL
                // and a middle URL of "m.jpg" loads "m.jpg".
                String src=cr.getPicUrlBig();
                if(StringUtils.isBlank(src)){
                    src=cr.getPicUrlMiddle();
                }
                if(StringUtils.isBlank(src)){
                    src=cr.getPicSmall();
                }
                if(StringUtils.isBlank(src)){
                    // When all three URLs are blank, only the image resource is set; visibility is
                    // not changed here.
                    imageView.setImageResource(R.drawable.splash);
                }else {
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // The splash drawable stays visible as a placeholder until the download
                    // finishes, then fades in over 300 ms. DiskCacheStrategy.ALL keeps both the
                    // source and the resized image on disk.
                    Glide.with(getApplicationContext()).load(src)
                            .crossFade(300)
                            .placeholder(R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
                break;
            default:
                break;
        }

    }
    protected void setupWebViewClient(WebView webView) {
        // Loading the requested URL into the same view and returning true keeps link navigation
        // inside this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl( url);
                return true;
            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != videoView){
        videoView.destroyDrawingCache();
        }
        if(null != webViewFrameLayout){
            // Emptying the frame detaches the WebView from the window before it is destroyed
            // below.
            webViewFrameLayout.removeAllViews();
        }
        if(null != webView){
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void initViews() {
        // The WebView is built with the activity as its context and added to the frame, so it
        // fills the area the layout reserves for web content.
        webView = new WebView(this);
        webViewFrameLayout.addView(webView);
    }

}
