package com.galvovex.product.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide display and network settings, made once by ReaderApplication (its field
 * appSettings). connState is the "images only over Wi-Fi" switch of the settings screen
 * (checkStateMsg/connState, kept in step by SettingActivity); isWifi tells whether the active
 * network is Wi-Fi (kept in step by ConnectionChangeReceiver). Lists load an image when connState
 * is off, or when it is on and isWifi is true.
 */
public class AppSettings {

    public boolean connState;
    public boolean isWifi;

    /** List row look: cards with cardMargin px around them on cardBackgroundColor. */
    public boolean isCardMode = false;
    public int cardMargin;
    public int cardBackgroundColor;
    /** Space in px between the columns of a recommended-columns strip. */
    public int columnItemSpacing;
    /** Thumbnail left of the title (else right). */
    public boolean isImageLeft = false;
    /** Width over height of big, advert and small list images. */
    public float bigImageRatio;
    public float adImageRatio;
    public float smallImageRatio;
    /** Title colours of read and unread rows. */
    public int readTextColor;
    public int normalTextColor;
    /** What the info line under a row shows, in order: 0 time, 1 comments, 2 reads, 3 source. */
    public List<Integer> listInfoTypes = Arrays.asList(0, 1, 2);

    /** Home toolbar: a title text (blank shows the logo image); style 0 puts the side buttons in it. */
    public String homeTitle = "";
    public int toolbarStyle = 0;
    /** 0 shows the home toolbar over a bottom-tab list. */
    public int mode = 0;
    /** The guide (HelpActivity) is shown on a first start. */
    public boolean showGuide = true;
    /** 0 zooms the splash picture while it shows. */
    public int splashAnimationType = 0;
    /** E-paper pages turn vertically. */
    public boolean verticalLayout = false;
    /** A live stream starts by itself (on Wi-Fi). */
    public boolean autoPlay;
    /** Third-party log-in buttons, by name: QQ, Wechat, Sina. */
    public String[] thirdLoginPlatforms = {"QQ", "Wechat", "Sina"};

    public AppSettings(ReaderApplication app) {
        connState = app.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE)
                .getBoolean("connState", false);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        isWifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        autoPlay = isWifi;

        float density = app.getResources().getDisplayMetrics().density;
        cardMargin = (int) (8 * density);
        columnItemSpacing = (int) (10 * density);
        cardBackgroundColor = app.getResources().getColor(R.color.card_bg_day);
        readTextColor = app.getResources().getColor(R.color.newslist_title_isread);
        normalTextColor = app.getResources().getColor(R.color.text_color_333);
        bigImageRatio = ratio(app, R.string.headrviewAspectRatio, 1.78f);
        adImageRatio = bigImageRatio;
        smallImageRatio = ratio(app, R.string.thumbnailAspectRatio, 1.33f);
    }

    public void setCardBackgroundColor(int color) {
        cardBackgroundColor = color;
    }

    private static float ratio(Context context, int resId, float fallback) {
        try {
            return Float.parseFloat(context.getString(resId));
        } catch (Exception e) {
            return fallback;
        }
    }
}
