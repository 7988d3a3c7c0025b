/*
 * Holds process-wide state for the app and sets up its libraries once at start. onCreate stores
 * the static instance before initFont reads assets through it. It then loads the saved font, city
 * and base URLs, and initializes image loading, the ORM, the downloader and other services.
 * Activities afterwards read and write the public fields directly. Night mode is a translucent
 * overlay view added to and removed from the window manager, with the flag kept in the "readerMsg"
 * preferences. getAccount rebuilds the logged-in account from a cached string keyed by siteId.
 */
package com.galvovex.product;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.config.PreferenceUtils;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.core.glide.GlideConfig;
import com.galvovex.product.theme.mode.ServiceManager;
import com.galvovex.product.base.AppActivityManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.LocationUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ReaderApplication extends Application {
    private static String TAG = ReaderApplication.class.getSimpleName();

    public LocationUtil locationUtil;

    // gloable address:
    public String globalAddress;

    public String deviceId;
    public String serverBaseUrl = null;
    public String deviceModel = null;
    public String apiBaseUrl = null;
    public String baoliaoGroupId;
    public String paikeGroupId;

    /**
     * Part of the cache key read by getAccount, so site 1 reads "login_siteID_1".
     */
    public static int siteId = 1;
    public static String defaultTypeId = "0";
    public static String liveShareUrl = "";
    public static int historyPaperPage = 0;
    public static String pushToken = "";
    public static boolean isFirstLaunch = false;

    public String sitePhoneNo;
    public static String versionName;

    public String weatherUrl = "";
    public String userId = "0";
    public String templateUrl = "";
    public String activityShareUrl;
    public String qaShareUrl;
    public String videoShareUrl;
    public String shareUrl;
    public String specialShareUrl;
    public String subjectShareUrl;
    public String picShare;
    public String apiUrl;
    public String memberCenterUrl;

    public static String appId = "";

    public String configVersion;
    public int screenWidth = 0;
    public int themeIndex;
    public int loadedNewsCount;
    public int screenHeight = 0;
    public int paperPeriods;


    public String amucBaseUrl;
    public String favoriteBaseUrl;
    public String eventBaseUrl = "";

    // Column list:
    public static ArrayList<Column> columnList;
    public Column selectedColumn;
    public Column homeColumn;
    public Column mainColumn;
    public Column locationParentColumn;
    public ArrayList<Column> subscribedColumns = new ArrayList<>();
    public ArrayList<Column> recommendColumns = new ArrayList<>();

    public boolean isLogin;
    public boolean isNight;
    public boolean subscriptionsReloadNeeded = false;
    public boolean subscriptionChanged;
    public boolean columnChanged;

    public String nickname;
    public String avatarUrl;
    public String userName;
    public String userPhone;
    public static boolean isInitialized;
    public static boolean isLoggedIn;
    public static long lastUpdateTime;
    public static String appChannel;
    public ConfigResponse.SiteConfig siteConfig;

    // save the fonttypeface
    private Typeface fontTypeface;

    private SharedPreferences changeFontPrefs;
    private String fontFileName;
    private SharedPreferences fontPrefs;

    public AppSettings appSettings;

    public TaskSubmitUtil taskSubmitter;

    public HashSet<Integer> readIds = new HashSet<Integer>();
    public HashSet<Integer> collectedIds = new HashSet<Integer>();

    /**
     * Stays null until onCreate replaces it with an empty map.
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> columnCache = null;

    public static String savedCity;

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    public static ReaderApplication instance;

    public String cacheKey;

    public ReaderApplication() {
        new HashMap<>();
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    /**
     * Registers an OkHttp-backed loader for GlideUrl requests unless the manifest carries
     * meta-data with a non-null string under the MyGlideModule key. If the package lookup throws
     * NameNotFoundException, the flag stays false and the OkHttp loader is registered.
     */
    private void initGlideLoader() {
        boolean useCustomModule = false;

        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);

            String glideModuleClass = appInfo.metaData
                    .getString("com.galvovex.product.core.glide.MyGlideModule");

            useCustomModule = glideModuleClass != null;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (!useCustomModule) {
            OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader
                    .Factory(GlideConfig.getOkHttpClient());
            Glide.get(this).register(GlideUrl.class, InputStream.class, factory);
        }
    }

    /**
     * Loads a font and records it as the user's choice: the bundled name is read from the assets
     * fonts folder, and any other name from FileUtils.getFontPath. The file name is saved under
     * "changeFont" and the abbreviation under "fontName"; initFont reads "changeFont" on the next
     * start. initFont must run first, since it sets changeFontPrefs, and instance must already be
     * set.
     */
    public void changeFont(String fontName, String abbreviations) {
        fontFileName = fontName;
        if (fontFileName.equals("FZLTXHK-GBK_YS.ttf")) {
            fontTypeface = Typeface.createFromAsset(instance.getAssets(),
                    "fonts/" + fontName);
        } else {
            // Nothing here catches a failure, so if creating the typeface throws, the exception
            // reaches the caller and neither preference is written.
            fontTypeface = Typeface.createFromFile(FileUtils.getFontPath() + fontName);
        }
        SharedPreferences.Editor editor = changeFontPrefs.edit();
        editor.putString("changeFont", fontName);
        editor.putString("fontName", abbreviations);
        editor.apply();
    }

    // 获取自定义字体
    public void initFont() {

        changeFontPrefs = getSharedPreferences("changeFontMsg", MODE_PRIVATE);
        // Without a saved choice, the bundled asset font is used.
        fontFileName = changeFontPrefs.getString("changeFont",
                "FZLTXHK-GBK_YS.ttf");
        try {
            if (fontFileName.equals("FZLTXHK-GBK_YS.ttf")) {
                fontTypeface = Typeface.createFromAsset(instance.getAssets(),
                        "fonts/" + fontFileName);
            } else {
                fontTypeface = Typeface.createFromFile(FileUtils.getFontPath()
                        + fontFileName);
            }
        } catch (Exception e) {
            // Any load failure, such as a missing downloaded font file, leaves the system default
            // typeface in the field.
            fontTypeface = Typeface.DEFAULT;
        }
    }


    public Typeface getFontTypeface() {
        return fontTypeface;
    }




    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, 1, null);
        taskSubmitter = new TaskSubmitUtil();

        MultiDex.install(this);
        initGlideLoader();// 替换Glide的默认请求
        PackageManager manager;
        PackageInfo info = null;
        try {
            manager = this.getPackageManager();
            String packageName = this.getPackageName();
            info = manager.getPackageInfo(packageName, 0);
            // If the lookup throws, the stack trace is printed and versionName stays null.
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come before initFont, which loads the asset font through instance.
        instance = (ReaderApplication) getApplicationContext();
        initFont();// 获取自定义字体

        Log.e(TAG, "AAA--ReaderApplication--time");
        columnCache = new HashMap<String, ArrayList<HashMap<String, String>>>();
        new ArrayList<Column>();
        locationUtil = new LocationUtil(this);
        SharedPreferences preferences = getSharedPreferences("readerMsg", MODE_PRIVATE);

        // A city never saved reads as "北京".
        savedCity = preferences.getString("savedCity", "北京");

        // 初始化字体样式
        fontPrefs = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
        HashMap<String, Object> changestyle = new HashMap<String, Object>();
        changestyle.put("fontSytle", 1);
        // A map with fontSytle set to 1 is handed to PreferenceUtils.saveAll for the
        // "fontSytleMsg" preferences on each start.
        PreferenceUtils.saveAll(fontPrefs, changestyle);

        // All four fields start from the same string resource.
        globalAddress = getString(R.string.app_global_address);
        serverBaseUrl = getString(R.string.app_global_address);
        apiBaseUrl = getString(R.string.app_global_address);
        amucBaseUrl = getString(R.string.app_global_address);

        appSettings = new AppSettings(this);

        ServiceManager.getInstance().init(this);

        // Paired with SugarContext.terminate in onTerminate.
        com.orm.SugarContext.init(this);

        FileDownloader.setup(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        //这里处理退出，
        int pid = android.os.Process.myPid();

        // Ends this app's own process as soon as the system reports low memory.
        android.os.Process.killProcess(pid);
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        com.orm.SugarContext.terminate();
        super.onTerminate();
    }

    /**
     * Adds view as a full-screen translucent overlay that cannot take focus or touches, so input
     * passes through to the activity below. The same view object must later be passed to
     * disableNightMode to remove it.
     */
    public void enableNightMode(Activity context, View view) {
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;

        // With BOTTOM gravity, y shifts the overlay 10 pixels up from the bottom edge.
        lp.y = 10;
        try {
            wm.addView(view, lp);
        } catch (Exception e) {
            // A failed addView is only printed; isNight is still set to true and saved below.
            e.printStackTrace();
        }

        isNight = true;

        SharedPreferences preferences = getSharedPreferences("readerMsg", MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the method returns.
        preferences.edit().putBoolean("isNight", isNight).commit();
    }

    public boolean isTopActivityInApp(Context context) {

        // Only the first running task is examined; an empty list gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        if (taskInfos.size() > 0) {
            ComponentName componentName = taskInfos.get(0).topActivity;
            String packageName = componentName.getPackageName();

            // True only when the top activity of that task belongs to this package.
            if ((!TextUtils.isEmpty(packageName)) && packageName.equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void exitApp() {
        // Activities tracked by AppActivityManager are finished first, then the process ends
        // itself.
        AppActivityManager.getInstance().finishAllActivity();
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void disableNightMode(Activity context, View view) {
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        try {
            // An exception, for example when the view was never added, is ignored; isNight is
            // still cleared and saved.
            wm.removeView(view);
        } catch (Exception e) {

        }
        isNight = false;

        SharedPreferences preferences = getSharedPreferences("readerMsg", MODE_PRIVATE);
        preferences.edit().putBoolean("isNight", isNight).commit();
    }

    public Account getAccount() {

        CacheManager accountInfo = CacheManager.get(getInstance());

        // The stored value lives under "login_siteID_" followed by siteId.
        String login_sessionID = accountInfo.getAsString("login_siteID_" + siteId);

        Log.i(TAG, TAG + "-getAccountInfo-" + login_sessionID);

        // A missing, empty or whitespace-only value means no account and yields null; anything
        // else is parsed by Account.objectFromData.
        return login_sessionID != null && !login_sessionID.trim().equals("") ? Account.objectFromData(login_sessionID) : null;
    }
}//end class
