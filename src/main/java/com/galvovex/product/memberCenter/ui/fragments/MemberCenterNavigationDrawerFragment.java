/*
 * Left drawer fragment for the home screen: it shows the member's nickname and head image, the
 * cached weather, and a list of columns, and lets HomeActivity open or close the drawer.
 * HomeActivity has to call setUp first, because only setUp stores homeActivity, the drawer layout,
 * the container view and the toggle that onClick, isDrawerOpen and onConfigurationChanged use.
 * Columns arrive through showColumns into the same list the adapter wraps; login state arrives
 * through loadUserInfo or the sticky AccountHolder event; a CodeMessage with code 2 restyles the
 * drawer. The drawer-learned flag is kept in default preferences and the selected position in the
 * saved instance state.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.api3.ApiState.AccountHolder;
import com.galvovex.product.api3.ApiState.RedDotEvent;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.adapter.DrawerColumnAdapter;
import com.galvovex.product.memberCenter.adapter.DrawerColumnBaseAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 左侧抽屉 头部放用户名 头像
 * 放在HomeActivity中管理
 */
public class MemberCenterNavigationDrawerFragment extends MemberCenterBaseFragment {

    /**
     * Tracks whether the user has opened the drawer at least once.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    @Bind(R.id.title_nickname_left)
    TextView titleNicknameLeft;
    @Bind(R.id.list_left_drawer)
    ListView listLeftDrawer;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * drawerLayout and containerView stay null until setUp; isDrawerOpen checks drawerLayout for
     * that reason.
     */
    private DrawerLayout drawerLayout;
    private View containerView;
    /**
     * Loaded in onCreate and set to true on the first drawer open, after which the preference
     * write is skipped.
     */
    private boolean navigationDrawerLearned;
    @Bind(R.id.left_weather_city)
    TextView weatherCity;
    @Bind(R.id.left_weather_icon)
    ImageView weatherIcon;
    @Bind(R.id.left_weather_text)
    TextView weatherText;
    @Bind(R.id.pg_left_drawer)
    View mProgressBar;
    @Bind(R.id.login_head_left)
    NewUIRoundImageView loginHeadLeft;
    /**
     * Preferences file "weatherSp", assigned in onCreate; initViewsAndEvents reads it, so onCreate
     * must have run first.
     */
    private SharedPreferences weatherPrefs;

    Context context;

    @Bind(R.id.draw_top)
    LinearLayout draw_top;

    @Bind(R.id.drawer_weather)
    LinearLayout draw_weather;

    /**
     * Written to the saved state in onSaveInstanceState and read back in onCreate after
     * recreation.
     */
    private int selectedPosition = 0;//现在选中的栏目

    /**
     * Assigned only in setUp; onClick and the drawer toggle use it as the activity to start
     * screens from.
     */
    HomeActivity homeActivity;


    /**
     * Wraps the columns list created in initViewsAndEvents, so changes made to that list show up
     * after notifyDataSetChanged.
     */
    DrawerColumnBaseAdapter drawerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_home;
    }

    @Override
    public void showMessage4(String message) {


    }

    /**
     * Declares no methods; onAttach only checks that the host activity implements it.
     */
    public interface NavigationDrawerCallbacks {

    }

    @Override
    protected void initViewsAndEvents() {

        // The adapter keeps a reference to this list, so later updates in showColumns change its
        // content in place and never replace it.
        columns = new ArrayList<>();
        drawerAdapter = new DrawerColumnAdapter(mContext, columns);
        listLeftDrawer.setAdapter(drawerAdapter);
        listLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap maps the row position to columns.get(i) and hands that column to
                // loadColumnContent. Any exception, such as a position outside the current list,
                // is logged and does not reach the list view.
                try {
                    Column column = columns.get(i);
                    loadColumnContent(column);
                } catch (Exception e) {
                    Log.e(TAG_LOG, e.toString());
                }
            }
        });
        // Cached weather is shown only when a non-blank city is stored. For example, temperature
        // "21" and weather "Sunny" produce the text "21℃ Sunny". The icon path comes from
        // AppUtils.getIconPath, with isDay defaulting to true.
        if (!StringUtils.isBlank(weatherPrefs.getString("city", ""))) {
            weatherCity.setText(weatherPrefs.getString("city", ""));
            weatherText.setText(weatherPrefs.getString("temperature", "") + "℃ " + weatherPrefs.getString("weather", ""));
            String imagePath = AppUtils.getIconPath(getContext(), weatherPrefs.getBoolean("isDay", true), weatherPrefs.getString("icon", ""));
            // Glide runs only for a non-empty path; otherwise weatherIcon keeps whatever the
            // layout gives it.
            if (imagePath != null && !imagePath.equals("")) {

                Glide.with(getContext()).load(imagePath).asBitmap()
                        .fitCenter()
                        .into(weatherIcon);
            }
            weatherCity.setText(weatherPrefs.getString("city", ""));
        } else {
            // With no stored city, the city saved on ReaderApplication is shown together with a
            // fixed unknown-weather text.
            weatherCity.setText(ReaderApplication.savedCity);
            weatherText.setText("  未知天气");
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast only checks that the host activity implements the callbacks
            NavigationDrawerCallbacks callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * The head image and the nickname lead to the same place: PersonalInfoActivity when
     * ReaderApplication.isLoggedIn is true, otherwise NewLoginActivity. The screen is started from
     * homeActivity, which setUp must have stored.
     */
    @OnClick({R.id.login_head_left, R.id.title_nickname_left})
    public void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.login_head_left:
            case R.id.title_nickname_left:
                Activity activity = homeActivity;
                if (ReaderApplication.isLoggedIn) {
                    intent.setClass(activity, PersonalInfoActivity.class);
                } else {
                    intent.setClass(activity, NewLoginActivity.class);
                }

                homeActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * drawerToggle is created in setUp, so a configuration change that arrives before setUp has no
     * toggle to forward to.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        navigationDrawerLearned = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
        // The application context is used, so the preferences object is not tied to this activity
        // instance.
        weatherPrefs = getActivity().getApplicationContext().getSharedPreferences("weatherSp", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every @Bind field through the view binder; code that runs later must not use
        // those views without a null check.
        ButterKnife.unbind(MemberCenterNavigationDrawerFragment.this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores selectedPosition so onCreate can restore it after rotation or process recreation.
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    protected void loadUserInfo() {
        super.loadUserInfo();
        // getAccountInfo may give null; showMemberInfo then shows the login prompt and the default
        // head.
        Account account = getAccountInfo();
        showMemberInfo(account);
    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        super.showColumns(columns);
        // this.columns is null until initViewsAndEvents creates it, and then only the superclass
        // handles the data. Otherwise the list is cleared and refilled in place: 3 old columns and
        // 5 new ones leave exactly the 5 new ones, and the adapter redraws them.
        if (this.columns != null) {
            this.columns.clear();

            this.columns.addAll(columns);

            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky on the main thread, so the last posted AccountHolder is delivered even if it was
     * posted before this fragment registered. A holder or account that is null leaves the current
     * display unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(AccountHolder holder) {
        if (holder == null) return;

        Account account = holder.account;
        if (account != null) {
            showMemberInfo(account);
        }
    }

    /**
     * Redraws the column rows when a red-dot event is posted; the event's fields are not read.
     */
    @Subscribe
    public void refreshRedDoc(RedDotEvent redDotEvent) {
        drawerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(CodeMessage codeMessage) {
        // 2: the theme has changed
        if (codeMessage.code == 2) {
            // The null checks let this run after onDestroyView has cleared the views or before the
            // adapter exists. Then readerApp's current typeface is applied to the top block and
            // the weather block.
            if (drawerAdapter != null)
                drawerAdapter.notifyDataSetChanged();
            if (draw_top != null) {
                LayoutUtil.applyFont(context, draw_top, readerApp.getFontTypeface());
            }
            if (draw_weather != null)
                LayoutUtil.applyFont(context, draw_weather, readerApp.getFontTypeface());
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(HomeActivity homeActivity, Toolbar toolbar, int fragmentId, DrawerLayout drawerLayout) {
        this.homeActivity = homeActivity;
        // containerView is this fragment's container in the activity layout; open, close and
        // isDrawerOpen all act on it.
        containerView = homeActivity.findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Both callbacks return early when the fragment is no longer added, because getContext and
        // the activity are not available to it then.
        drawerToggle = new ActionBarDrawerToggle(homeActivity, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // Only the first open writes the flag; apply saves it without blocking the UI
                // thread.
                if (!navigationDrawerLearned) {
                    navigationDrawerLearned = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }
                // Rebuilds the options menu so it can reflect the open drawer.
                homeActivity.invalidateOptionsMenu();
            }
        };
        // The toggle still tracks the drawer, but it does not show its drawer indicator on the
        // toolbar.
        drawerToggle.setDrawerIndicatorEnabled(false);


        // syncState is posted so it runs after the drawer layout has restored its open or closed
        // state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        // Routes the drawer's open and close callbacks to the toggle, in place of any listener set
        // earlier.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    public boolean isDrawerOpen() {
        // Gives false before setUp, so openDrawer and closeDrawer do nothing until then.
        return drawerLayout != null && drawerLayout.isDrawerOpen(containerView);
    }

    /**
     * Calling this on a closed drawer, or openDrawer on an open one, has no effect.
     */
    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(containerView);
        }
    }

    public void openDrawer() {
        if (!isDrawerOpen()) {
            drawerLayout.openDrawer(containerView);
        }
    }

    @Override
    public void showMemberInfo(Account account) {
        // A missing account or member shows the Korean login label and the default head image.
        if (account == null || account.getMember() == null) {
            titleNicknameLeft.setText("로그인");
            loginHeadLeft.setImageResource(R.drawable.me_icon_head);
        } else {
            titleNicknameLeft.setText(account.getMember().getNickname());

            // With images limited to Wi-Fi (connState), Wi-Fi alone decides whether the remote
            // head is loaded, even for a blank URL. Otherwise only a non-blank URL is loaded. The
            // default head image is used in every other case.
            if (readerApp.appSettings.connState) {
                // Example: with connState true and isWifi false, the default head is shown even
                // when the member has a head URL.
                if (readerApp.appSettings.isWifi) {
                    Glide.with(homeActivity).load(account.getMember().getHead()).asBitmap()
                            .placeholder(R.drawable.me_icon_head)
                            .into(loginHeadLeft);
                } else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            } else {
                String headUrl = account.getMember().getHead();
                if (!StringUtils.isBlank(headUrl)) {
                    Glide.with(homeActivity).load(headUrl).asBitmap()
                            .placeholder(R.drawable.me_icon_head)
                            .into(loginHeadLeft);
                } else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }
        }

    }


    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.GONE);

        listLeftDrawer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.VISIBLE);

        listLeftDrawer.setVisibility(View.GONE);
    }
}
