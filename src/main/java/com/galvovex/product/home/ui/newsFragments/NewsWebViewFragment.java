/*
 * Shows a column as a web page inside this fragment's WebView. The arguments supply the Column and
 * the URL. The page loads only when the fragment first becomes visible, and reloadPage loads the
 * same URL again. A chrome client drives the progress bar, and a page client keeps link navigation
 * inside the same WebView.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.base.WebViewBaseFragment;
import com.galvovex.product.bean.Column;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

//显示栏目New的fragment
public class NewsWebViewFragment extends WebViewBaseFragment {

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    private Column column = null;
    @Bind(R.id.fl_news_webview)
    FrameLayout flNewsWebview;
    private String url;


    public NewsWebViewFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_webview_fragment;
    }

    /**
     * extras must be non-null and must hold a "column" Column, because getColumnName is called on
     * it; "URL" gives the address that is loaded later.
     */
    @Override
    protected void readArguments(Bundle extras) {
        column = (Column) extras.getSerializable("column");
        if (extras.containsKey("theParentColumnID")) {
            int paranetColumnId = extras.getInt("theParentColumnID");
        }
        url = extras.getString("URL");
        String columnName = column.getColumnName();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Both clients are installed before the WebView is placed in the frame and before any URL
        // loads, so the first page's progress and links are already handled.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        flNewsWebview.addView(webView);

    }

    @Override
    protected void onFirstUserVisible() {
        // Loading waits until the fragment is first seen, so hidden tabs do not fetch their pages.
        webView.loadUrl(url);
    }

    public void reloadPage() {
        webView.loadUrl(url);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * 创建  进度条的WebChromeClient
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden only at exactly 100 and shown for every other value, so a partial
            // load keeps it visible. The null checks skip the update when the bound bar is absent.
            if (newProgress == 100) {
                if (null != proNewslist) {
                    proNewslist.setVisibility(View.GONE);
                }
            } else {
                if (null != proNewslist) {
                    proNewslist.setVisibility(View.VISIBLE);
                }
            }
        }
    }


/*
     * 自定义 覆写与WebView交互的事件
	 */


    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the bar as soon as a page starts, before any progress report arrives.
            proNewslist.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(BaseLazyFragment.logTag, BaseLazyFragment.logTag + "-shouldOverrideUrlLoading-url-" + url);
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView rather than handing it to another app.
            webView.loadUrl(url);


            return true;
        }
    }
}
