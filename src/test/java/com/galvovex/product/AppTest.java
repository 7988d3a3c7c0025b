package com.galvovex.product;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.product.activity.HelpActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.welcome.ui.SplashActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the news-server replacement runs on loopback at the address of the
 * app's setting (R.string.app_global_address), and the app's async work is waited for on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    static {
        // Retrofit answers on the main thread, as on Android
        Host.actAsAndroid();
    }

    @Before
    public void startServer() throws IOException {
        if (NewsServer.current() == null) {
            NewsServer.start(NewsServer.DEFAULT_PORT);
        }
    }

    /** Each test starts as a new install of the channel bar (the cache outlives a test). */
    @Before
    public void freshChannelBar() {
        com.galvovex.product.core.cache.CacheManager cache = com.galvovex.product.core.cache.CacheManager.get(
                org.robolectric.RuntimeEnvironment.getApplication());
        for (String key : new String[]{"cache_allColumns_1_siteID_1", "cache_selected_columns_1_siteID_1",
                "cache_unselected_columns_1_siteID_1"}) {
            cache.remove(key);
        }
    }

    /** Ends the screens that open() opened, as leaving the app does. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * Runs the main looper and the services the app starts until the condition holds, 10 s at
     * most; the looper's clock keeps pace with real time (Host.waitFor).
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        try {
            if (!Host.waitFor(condition, 10000)) {
                fail("timed out waiting for " + what);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity the intent names, as Android does; it is closed after the test. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        ActivityController<T> screen = Host.open(intent);
        screens.add(screen);
        return screen.get();
    }

    /** Makes the screen that open() opened again, as Android does when the device turns. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                return (T) controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("not opened by open(): " + screen);
    }

    /** Starts the app from its launcher icon; the user allows the storage permission it asks for. */
    protected SplashActivity launch() {
        while (Host.nextStartedActivity() != null) {
            // what earlier screens started is not part of this start
        }
        SplashActivity splash = open(Host.launcherIntent());
        Host.answerPermissions(splash, true);
        return splash;
    }

    /** Starts the app from its launcher as a user does and returns home once its bottom tabs show. */
    protected HomeActivity home() {
        Activity screen = launch();
        while (!(screen instanceof HomeActivity)) {
            screen = next();
            if (screen instanceof HelpActivity) {
                for (View view : screen.getWindow().getDecorView().getTouchables()) {
                    if (view instanceof Button) {
                        view.performClick();                    // the first-run guide's start button
                        break;
                    }
                }
            }
        }
        HomeActivity home = (HomeActivity) screen;
        waitFor("the bottom tabs", () -> ((GridView) home.findViewById(R.id.gv_home_bottom)).getChildCount() > 0);
        return home;
    }

    /** The first shown view under root showing the text, or of the class. */
    protected static View find(Object root, Object what) {
        View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view.isShown() && view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root of the class. */
    protected static <T extends View> T find(Object root, Class<T> type) {
        return type.cast(find(root, (Object) type));
    }

    /** Waits for the next screen the app starts and opens it. */
    protected <T extends Activity> T next() {
        final Intent[] started = new Intent[1];
        waitFor("the next screen", () -> (started[0] = Host.nextStartedActivity()) != null && started[0].getComponent() != null);
        return open(started[0]);
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Each test starts on a fresh install, nobody logged in (the flag, the app's cache
     * and EventBus's sticky events, the account among them, are static and would outlive the test).
     */
    @Before
    public void loggedOut() {
        ReaderApplication.isLoggedIn = false;
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        com.galvovex.product.core.cache.CacheManager.get(org.robolectric.RuntimeEnvironment.getApplication())
                .remove("login_siteID_" + ReaderApplication.siteId);
    }

    /**
     * From home (the 新闻 tab) the user opens the drawer, taps its avatar and logs in the
     * seeded account on NewLoginActivity (agreement ticked); returns once the app counts as logged in.
     */
    protected void logIn(HomeActivity home) {
        com.google.gson.JsonObject seeded = NewsServer.current().store().table("accounts").get(0);
        home.findViewById(R.id.home_top_left).performClick();
        Host.frames(home, 800);                                         // the drawer opens
        home.findViewById(R.id.login_head_left).performClick();
        advance(0);                                                     // ButterKnife's click re-enables itself by a post
        Activity login = next();
        ((android.widget.EditText) login.findViewById(R.id.edt_login_phone)).setText(seeded.get("phone").getAsString());
        ((android.widget.EditText) login.findViewById(R.id.edt_login_password)).setText(seeded.get("password").getAsString());
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the log-in", () -> ReaderApplication.isLoggedIn);
    }

    /**
     * Each test keeps the app's files (template, fonts) in its own install's folder, and
     * the cache (static, it outlives a test) holds no mark of a template fetched by an earlier one.
     */
    @Before
    public void ownFiles() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.galvovex.product.config.FileUtils.basePath = app.getFilesDir().getAbsolutePath();
        for (String key : new String[]{"newsTemplateDown_siteID_1", "cache_Template_Name__siteID_1"}) {
            com.galvovex.product.core.cache.CacheManager.get(app).remove(key);
        }
    }
}
