/*
 * Drives the settings screen. initViews reads stored preferences and the cached reading font size,
 * fills the labels and switch positions, and wires switch listeners that persist each change. Row
 * taps arrive through one onClick, which either opens a dialog or starts another screen. Cache
 * clearing and font-type changes come back as EventBus events, so registerEventBus and the
 * unregister in onDestroy bracket the time those handlers can run. Settings are spread over
 * several SharedPreferences files, while the reading font size lives in CacheManager under a
 * per-site key.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.api3.CodeResult;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeServiceWebViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.push.MyGetuiService;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.zxing.MipcaActivityCapture;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    // android.support.v7.widget.Toolbar
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    // android.widget.TextView
    @Bind(R.id.fonstsize)
    TextView fonstsize;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_fontsize)
    RelativeLayout btnSettingFontsize;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_push)
    RelativeLayout btnSettingPush;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_conn)
    RelativeLayout btnSettingConn;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_clean)
    RelativeLayout btnSettingClean;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_feedback)
    RelativeLayout btnSettingFeedback;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_font_type)
    RelativeLayout btnFontType;
    // android.widget.TextView
    @Bind(R.id.font_type)
    TextView fontType;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_zxing)
    RelativeLayout btnSettingZxing;
    // android.widget.RelativeLayout
    @Bind(R.id.btn_setting_invitation)
    RelativeLayout btnSettingInvitation;
    @Bind(R.id.mysetting_clear_tv)
    TextView mysettingClearTv;
    //android.widget.TextView
    @Bind(R.id.setting_version)
    TextView settingVersion;

    @Bind(R.id.btn_setting_mine)
    RelativeLayout btnSettingMine;
    @Bind(R.id.push_wiperswitch)
    ShSwitchView pushWiperswitch;
    @Bind(R.id.conn_wiperswitch)
    ShSwitchView connWiperSwitch;
    @Bind(R.id.btn_night_mode)
    RelativeLayout btnNightMode;
    @Bind(R.id.night_wiperswitch)
    ShSwitchView nightMode;


    @Bind(R.id.setting_layout)
    LinearLayout rootView;

    /**
     * Read from the NightModeMsg file by loadSettings and used to set the night switch's starting
     * position.
     */
    private boolean nightModeEnabled;
    /**
     * File readerMsg, which holds the contentViewFontSize read in loadSettings and the
     * isClearCache flag written after a cache clear.
     */
    protected SharedPreferences readerPrefs;
    /**
     * File checkStateMsg, shared by the push and connection switches under the keys pushState and
     * connState.
     */
    private SharedPreferences checkStatePrefs;
    private String logTag = SettingActivity.class.getSimpleName();
    /**
     * Labels by dialog position, 0 to 3, added in initViews; showFontSizeDialog maps a chosen
     * position back to its label through this list.
     */
    private ArrayList<String> fontSizeOptions = new ArrayList<String>();

    private boolean pushEnabled;
    private boolean connEnabled;
    private SharedPreferences fontPrefs;
    /**
     * Formatted size of the image cache, recomputed by updateCacheSize before each display.
     */
    private String cacheSizeText;
    private String versionName = "";
    /**
     * Signed offset for article text: 0 is the normal size, a negative value is smaller and a
     * positive value is larger.
     */
    private int fontSizeValue = 0;
    /**
     * Label last chosen in the font dialog; saveSetting compares it against the four Korean
     * labels, and the dialog sets it before saveSetting runs.
     */
    String fontSizeLabel = "中";
    /**
     * Position preselected in the font dialog, derived from the stored offset in initViews and
     * updated on each choice.
     */
    int fontSizeIndex = 0;

    @Bind(R.id.protocol)
    RelativeLayout protocloLayout;
    @Bind(R.id.privacy)
    RelativeLayout privacyLayout;

    @Override
    protected void initViews() {
        // Both preference files must be opened before loadSettings, which reads from them, and
        // before the setConnState call below, which writes to checkStatePrefs.
        readerPrefs = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        checkStatePrefs = getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        loadSettings();

        // Computed before the label text is set, so mysettingClearTv shows the current image-cache
        // size.
        updateCacheSize();

        loadFontType();

        mysettingClearTv.setText(cacheSizeText);
        // Passing the stored value back through setConnState copies it into
        // appSettings.connState when the screen opens, before any switch is touched.
        setConnState(connEnabled);


        // The parsed value replaces the contentViewFontSize that loadSettings read. A missing,
        // empty or "null" string counts as 0, and a non-numeric string would make parseInt throw.
        String  size= CacheManager.get(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);
        if(null!=size&&!"".equalsIgnoreCase(size)&&!"null".equalsIgnoreCase(size)){
            fontSizeValue = Integer.parseInt(size);
        }else{
            fontSizeValue = 0;
        }

        // Maps the offset to a label and a dialog position: 0 gives normal at index 1, below 0
        // gives small at 0, 1 to 5 gives large at 2, and 7 to 10 gives largest at 3. For example,
        // a stored "3" selects index 2. Other values match no branch and leave the label and
        // fontSizeIndex unchanged.
        if (fontSizeValue == 0) {


            fonstsize.setText("보통");
            fontSizeIndex =1;


        }else if (fontSizeValue < 0) {

            fonstsize.setText("작게");
            fontSizeIndex =0;

        } else if (fontSizeValue > 0 && fontSizeValue < 6) {

            fonstsize.setText("크게");
            fontSizeIndex =2;

        } else if (6 < fontSizeValue && fontSizeValue < 11) {

            fonstsize.setText("매우 크게");
            fontSizeIndex =3;

        }

        // Each switch gets its stored state before its listener is attached, so setting the
        // starting position does not write preferences back or call the push service.
        pushWiperswitch.setOn(pushEnabled);
        pushWiperswitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                setPushState(on);
            }
        });

        connWiperSwitch.setOn(connEnabled);
        connWiperSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                setConnState(on);
            }
        });

        nightMode.setOn(nightModeEnabled);
        nightMode.setOnSwitchStateChangeListener (new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Goes through the static setNightMode, which persists the flag and switches the
                // theme for this activity.
                setNightMode(SettingActivity.this, isOn);
            }
        });

        // If the package lookup fails, versionName stays empty, ReaderApplication.versionName is
        // not updated, and the label reads just "V".
        try {
            String pkName = getPackageName();
            versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            ReaderApplication.versionName=versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order must match the positions used above and in the dialog: 0 small, 1 normal, 2
        // large, 3 largest.
        fontSizeOptions.add("작게");
        fontSizeOptions.add("보통");
        fontSizeOptions.add("크게");
        fontSizeOptions.add("매우 크게");

        settingVersion.setText("V" + versionName);

    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Static and takes any BaseActivity, so it needs no SettingActivity instance. It sets the
     * application flag, persists nightState in NightModeMsg (where loadSettings reads it back),
     * then switches the given activity's theme and sets the matching card background colour on
     * appSettings.
     */
    public static void setNightMode(BaseActivity activity, boolean nightModeEnabled) {
        ReaderApplication application = (ReaderApplication) activity.getApplication();
        application.isNight = nightModeEnabled;
        SharedPreferences nightModePrefs = application.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = nightModePrefs.edit();
        editor.putBoolean("nightState", nightModeEnabled);
        editor.apply();

        if (nightModeEnabled) {
            com.galvovex.product.theme.mode.ServiceManager.getInstance().applyNightMode(activity);
            application.appSettings.setCardBackgroundColor(activity.getResources().getColor(R.color.card_bg_night));
        } else {
            application.appSettings.setCardBackgroundColor(activity.getResources().getColor(R.color.card_bg_day));
            com.galvovex.product.theme.mode.ServiceManager.getInstance().applyDayMode(activity);
        }

    }

    /**
     * Confirming does not clear anything directly; it posts a CodeResult with code 1 on the
     * default EventBus, and clearCacheEvent handles it on a background thread.
     */
    private void showClearCacheDialog(){
        MaterialDialog.Builder builder=new  MaterialDialog.Builder(SettingActivity.this);
        builder.content("캐시를 비워야합니까??");
        builder.negativeText("취소");
        builder.positiveText("확인");
        builder.onPositive(new MaterialDialog.SingleButtonCallback(){
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                EventBus.getDefault().post(new CodeResult(1, "캐시 삭제하기"));
            }
        });
        builder.show();
    }

    /**
     * Measures only Glide's photo cache directory, so other cached data is not counted in the
     * displayed size.
     */
    private void updateCacheSize() {
        long cacheSize = FileUtils.getFolderSize(Glide.getPhotoCacheDir(context));
        cacheSizeText = FileUtils.formatSize(cacheSize);
    }

    /**
     * Defaults when a key is absent: font offset 0, push on, connection off and night mode off.
     */
    private void loadSettings() {
        fontSizeValue = readerPrefs.getInt("contentViewFontSize", 0);
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
        connEnabled = checkStatePrefs.getBoolean("connState", false);
        SharedPreferences nightMode = application.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
        nightModeEnabled = nightMode.getBoolean("nightState", false);
    }

    private void saveSetting() {

        // Looks up the label view again by id; it is the same view that is bound to fonstsize.
        TextView tv = (TextView) findViewById(R.id.fonstsize);

        // Turns the chosen label into an offset in steps of NewsDetailActivity.defaultSource:
        // small is -1×, normal is 0, large is 1× and largest is 2×. The label text is updated to
        // match.
        if ("작게".equals(fontSizeLabel)) {
            fontSizeValue = -1 * NewsDetailService.NewsDetailActivity.defaultSource ;
            tv.setText("작게");
        } else if ("보통".equals(fontSizeLabel)) {
            fontSizeValue = 0;
            tv.setText("보통");
        } else if ("크게".equals(fontSizeLabel)) {
            fontSizeValue = 1 * NewsDetailService.NewsDetailActivity.defaultSource ;
            tv.setText("크게");
        } else if ("매우 크게".equals(fontSizeLabel)) {
            fontSizeValue = 2 * NewsDetailService.NewsDetailActivity.defaultSource ;
            tv.setText("매우 크게");
        }

        Log.i(logTag, "Setting:saveSetting: contentSize:" + fontSizeValue);

        // Stored through saveFontSize under the per-site key that initViews parses on the next
        // visit.
        saveFontSize(fontSizeValue);

    }

    /**
     * Preselects fontSizeIndex. A tap on an item saves at once through saveSetting, and returning
     * true lets that selection stand.
     */
    private void showFontSizeDialog() {
        Log.e("setFontSize : ", fontSizeOptions.toString() +":"+fontSizeIndex+ fontSizeLabel);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("본문 글자크기");
        builder.items(R.array.preference_values);
        builder.itemsCallbackSingleChoice(fontSizeIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                fontSizeIndex = which;
                fontSizeLabel = fontSizeOptions.get(which);
                Log.i(TAG,TAG + "-" + "fontsize" + "-" + fontSizeLabel);
                saveSetting();
                return true;
            }
        });
        builder.positiveText("확인");
        builder.show();
    }

    @Override
    @OnClick({R.id.btn_setting_fontsize, R.id.btn_setting_push, R.id.btn_setting_clean, R.id.btn_setting_feedback,
            R.id.btn_setting_mine, R.id.btn_setting_font_type, R.id.btn_setting_zxing, R.id.btn_setting_invitation,
            R.id.btn_setting_userinfo, R.id.btn_setting_offline, R.id.btn_setting_splash, R.id.protocol, R.id.privacy})
    public void onClick(View v) {
        // All rows listed in the annotation share this dispatch. An id with no case here, such as
        // the push row, falls through with no action.
        int id = v.getId();
        switch (id) {

            case R.id.btn_setting_fontsize:
                showFontSizeDialog();
                break;
            case R.id.btn_setting_clean:
                showClearCacheDialog();
                break;
            case R.id.btn_setting_feedback:
                // An empty Bundle is attached, so FeedBackActivity receives no extras.
                Intent feedBackIntent = new Intent(this, FeedBackActivity.class);
                Bundle feedBackBundle = new Bundle();
                feedBackIntent.putExtras(feedBackBundle);
                startActivity(feedBackIntent);
                break;
            case R.id.btn_setting_font_type:
                Intent intent4 = new Intent(this, FontTypeActivity.class);
                startActivity(intent4);

                break;
            case R.id.btn_setting_mine:
                Intent mineIntent = new Intent(SettingActivity.this, AboutActivity.class);
                this.startActivity(mineIntent);
                break;
            case R.id.btn_setting_zxing:
                Intent zxingIntent = new Intent(SettingActivity.this, MipcaActivityCapture.class);
                this.startActivity(zxingIntent);
                break;

            case R.id.btn_setting_invitation://邀请码
                Intent inviteIntent = new Intent(SettingActivity.this, HomeServiceWebViewActivity.class);
                Bundle bundle5 = new Bundle();

                String url = application.amucBaseUrl;
                // Only the part before "amuc" is kept, e.g. "x/amuc/y" becomes
                // "x/amucsite/invite/invite.html"; an amucBaseUrl without it is the root itself.
                String prefix = url.contains("amuc") ? url.substring(0,url.indexOf("amuc")) : url;
                url = prefix + "amucsite/invite/invite.html";
                bundle5.putString("url", url);
                bundle5.putString("title", "输入邀请码");
                inviteIntent.putExtras(bundle5);
                this.startActivity(inviteIntent);
                break;
            case R.id.btn_setting_userinfo:

                Intent intent1= new Intent();

                // The isLoggedIn flag alone chooses between the profile screen and the
                // login screen.
                if(ReaderApplication.isLoggedIn){
                    intent1.setClass(context,PersonalInfoActivity.class);

                }else {
                    intent1.setClass(context,NewLoginActivity.class);

                }
                context.startActivity(intent1);

                break;
            case R.id.btn_setting_offline:
                ColumnFragmentActivity.startWithStyle(context,308, "오프라인 다운로드");
                break;
            case R.id.btn_setting_splash:
                Intent i2=new Intent(context, CoverNewsActivity.class);
                startActivity(i2);
                break;
            case R.id.protocol:
            case R.id.privacy:
                // protocal is "1" for the terms row and "2" for the privacy row. It picks the page
                // path and the title, and both paths hang off the app_global_address string.
                String protocal="1";
                if(v.getId()==R.id.privacy)protocal="2";
                Intent i = new Intent(context, LinkWebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isScore", false);
                if("2".equals(protocal)){
                    bundle2.putString("URL", getString(R.string.app_global_address) + "xy/privacy.html");
                    bundle2.putString("title", "샘플신문 APP 개인정보 보호약관");
                }else{
                    bundle2.putString("URL", getString(R.string.app_global_address) + "xy/protocol.html");
                    bundle2.putString("title", "샘플신문 APP 리용관련 약관");
                }

                // bottomBar and isHasShare are sent as strings, while isShowTop and isScore are
                // sent as booleans, so the viewer must read each one with the matching getter.
                bundle2.putString("bottomBar", "false");
                bundle2.putString("isHasShare", "false");
                bundle2.putBoolean("isShowTop", true);
                i.putExtras(bundle2);
                startActivity(i);
                break;
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isSubPage() {
        return true;
    }

    @Override
    protected void initData(Bundle bundleExtras) {

    }

    /**
     * Persists the connection flag and mirrors it into appSettings.connState so downloads see
     * the change without rereading preferences.
     */
    protected void setConnState(boolean connState) {
        SharedPreferences.Editor editor = checkStatePrefs.edit();
        editor.putBoolean("connState", connState);
        editor.apply();
        if (connState)
            application.appSettings.connState = true;
        else
            application.appSettings.connState = false;
    }

    /**
     * Persists the flag, then starts or stops push delivery. Turning on initializes the push
     * service with MyGetuiService before turning push on; turning off turns push off before
     * stopping the service.
     */
    protected void setPushState(boolean pushState) {
        SharedPreferences.Editor editor = checkStatePrefs.edit();
        editor.putBoolean("pushState", pushState);
        editor.apply();
        if (pushState) {
            PushManager.getInstance().initialize(getApplicationContext(), MyGetuiService.class);
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(getApplicationContext());
            PushManager.getInstance().stopService(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus, so no further CodeResult or CodeMessage events reach this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTitleText() {
        return "설정";
    }

    /**
     * Shows the font name saved in changeFontMsg, falling back to a fixed default label when no
     * font has been chosen.
     */
    public void loadFontType() {
        fontPrefs = getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE);
        String fontTypeString = fontPrefs.getString("fontName", "系统默认");
        fontType.setText(fontTypeString);

    }

    /**
     * Runs on an EventBus background thread, where Glide's disk cache may be cleared. It then
     * removes every cache entry listed under the site's offlineDownloadKey, if that list exists.
     * Only code 1 does any work.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void clearCacheEvent(CodeResult codeResult) {
        if (codeResult.code == 1) {
            Glide.get(context).clearDiskCache();
            List<String> temps = cache
                    .getAsList("offlineDownloadKey"
                            + ReaderApplication.siteId);
            if (temps != null) {
                for (String temp : temps) {
                    cache.remove(temp );
                }
            }
        }

        if (codeResult.code != 1) return;
        // View and toast work is posted to the UI thread. Recomputing the size after the clear
        // makes the label show the reduced size, and isClearCache in readerMsg records that a
        // clear happened. The null check skips the label when the view is no longer bound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(context, "캐시를 삭제하였습니다");//已清除缓存
                updateCacheSize();
                SharedPreferences.Editor readerEdit = readerPrefs.edit();
                readerEdit.putBoolean("isClearCache",true);
                readerEdit.apply();
                if (mysettingClearTv != null) {
                    mysettingClearTv.setText(cacheSizeText);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(CodeMessage codeMessage) {
        // On code 2, the application's current typeface is applied across rootView and the event's
        // message becomes the displayed font name.
        if (codeMessage.code == 2) {
            if (rootView != null) {
                LayoutUtil.applyFont(this, rootView, application.getFontTypeface());
                fontType.setText(codeMessage.message);
            }
        }
    }

    /**
     * Stored as text under a per-site key, e.g. site 5 uses "detailFontSize_siteID_5". initViews
     * parses the same key.
     */
    @Override
    protected void saveFontSize(int fontSizeValue) {
        CacheManager.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, fontSizeValue + "");
    }

}
