/*
 * Robolectric tests of the app's start. Launching SplashActivity fetches the site config from
 * NewsServer and shows its splash picture under a skip button that counts down from pageTime. It
 * then opens HelpActivity, or HomeActivity once the guide has been seen. Other tests cover a
 * config without paperPeriods, a tap on the picture, a denied storage permission, and a server
 * that is down and comes back. noCachedConfig clears the config and column cache before each test.
 * The server test relies on the cache that its own earlier launch writes.
 */
package com.galvovex.product.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.activity.HelpActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.welcome.ui.SplashActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start from the launcher, the splash page of the server's config and the first-run guide. */
public class SplashTest extends AppTest {

    @Before
    public void noCachedConfig() {
        // the cache outlives a test: start as a new install
        CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        // These are the cache keys for app 1's config and site 1's allColumns. Without them the
        // splash has to fetch both from the server.
        cache.remove("cache_config_appID_1");
        cache.remove("cache_allColumns_0_siteID_1");
    }

    @Test
    public void job1_splashShowsTheConfigPictureWithSkipCountdownThenTheGuideThenHome() {
        SplashActivity splash = launch();
        Button skip = (Button) splash.findViewById(R.id.btnSplashSkip);
        waitFor("the splash page", skip::isShown);
        String label = splash.getString(R.string.splashSkipButtonText);
        assertEquals(label + "3", skip.getText().toString());          // the config's pageTime
        // The picture must be the one Glide downloaded, not the built-in one, before the countdown
        // is seen stepping down to 2.
        waitFor("the splash picture", () -> downloaded(((ImageView) splash.findViewById(R.id.ivSpash)).getDrawable()));
        waitFor("the countdown", () -> skip.getText().toString().equals(label + "2"));

        Activity guide = next();                                        // after pageTime seconds
        assertTrue(guide instanceof HelpActivity);
        // The guide's first touchable view is its start button, which leads on to HomeActivity.
        guide.getWindow().getDecorView().getTouchables().get(0).performClick(); // 开始使用
        assertTrue(next() instanceof HomeActivity);
    }

    @Test
    public void aConfigWithoutPaperPeriodsStillShowsTheSplashAndStarts() {
        JsonObject site = NewsServer.current().store().find("sites", "appID", "1");
        // The shared seed site row loses paperPeriods for this test only, and finally puts the
        // removed value back for later tests.
        JsonElement periods = site.remove("paperPeriods");
        try {
            skip(launch());
            assertTrue(next() instanceof HelpActivity);
        } finally {
            site.add("paperPeriods", periods);
        }
    }

    @Test
    public void tappingTheSplashPictureOpensTheConfigArticleOverHome() {
        SplashActivity splash = launch();
        waitFor("the splash page", splash.findViewById(R.id.btnSplashSkip)::isShown);
        // Tapping the picture still leads through the guide to home. The config's article detail
        // is then expected among the started screens.
        splash.findViewById(R.id.ivSpash).performClick();
        Activity guide = next();
        guide.getWindow().getDecorView().getTouchables().get(0).performClick();
        assertTrue(next() instanceof HomeActivity);

        JsonObject site = NewsServer.current().store().find("sites", "appID", "1");
        // The article is the one whose fileId equals the site's adArticleId. The detail intent
        // must carry that id as theNewsID and its title as theTitle.
        JsonObject article = NewsServer.current().store().find("articles", "fileId", Store.num(site, "adArticleId", -1));
        Intent opened = Host.nextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Store.num(article, "fileId", -1), opened.getIntExtra("theNewsID", 0));
        assertEquals(Store.str(article, "title"), opened.getStringExtra("theTitle"));
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnly() {
        SplashActivity first = launch();
        skip(first);
        assertTrue(next() instanceof HelpActivity);

        // The first start went through the guide, so the second launch must go straight to home.
        SplashActivity second = launch();
        skip(second);
        assertTrue(next() instanceof HomeActivity);
    }

    @Test
    public void aDeniedStoragePermissionStillStartsTheApp() {
        while (Host.nextStartedActivity() != null) {
            // earlier screens' starts
        }
        // The launcher intent is opened directly so the permission request can be answered with a
        // denial. The guide must still follow.
        SplashActivity splash = open(Host.launcherIntent());
        Host.answerPermissions(splash, false);
        skip(splash);
        assertTrue(next() instanceof HelpActivity);
    }

    @Test
    public void serverDownAtStartShowsRetryThenStartsOnceUpAndLaterFromTheCachedConfig() throws Exception {
        // With the server stopped the config cannot load, so the retry layout shows. A tap hides
        // it while retrying, and it shows again on the next failure. finally restarts the server
        // on its default port so later steps and tests have it.
        NewsServer.stop();
        SplashActivity splash;
        View error;
        try {
            splash = launch();
            error = splash.findViewById(R.id.layout_error);
            waitFor("the retry layout", error::isShown);
            // a tap while the server is still down: the retry layout comes back
            error.performClick();
            waitFor("the retry", () -> !error.isShown());
            waitFor("the retry layout again", error::isShown);
        } finally {
            NewsServer.start(NewsServer.DEFAULT_PORT);
        }
        // With the server up, a tap loads the config and the splash replaces the retry layout.
        // Skipping and next() get past this start and leave the fetched config cached.
        error.performClick();
        waitFor("the splash page", splash.findViewById(R.id.btnSplashSkip)::isShown);
        assertFalse(error.isShown());
        skip(splash);
        next();

        // The second launch runs with the server down. The config cached above is enough for the
        // splash, but the home has no cached columns and shows its own retry layout.
        NewsServer.stop();
        View retry;
        try {
            SplashActivity offline = launch();
            waitFor("the splash page from the cached config", offline.findViewById(R.id.btnSplashSkip)::isShown);
            assertFalse(offline.findViewById(R.id.layout_error).isShown());
            HomeActivity home = next();
            // no columns were loaded before: the home's retry layout
            retry = home.findViewById(R.id.layout_error);
            waitFor("the home's retry layout", retry::isShown);
        } finally {
            NewsServer.start(NewsServer.DEFAULT_PORT);
        }
        // With the server back, the home's retry loads the columns, so the bottom grid gets its
        // cells.
        retry.performClick();
        waitFor("the columns", () -> !retry.isShown());
        assertTrue(((ViewGroup) retry.getRootView().findViewById(R.id.gv_home_bottom)).getChildCount() > 0);
    }

    /** Taps the skip button once the splash page shows. */
    private void skip(SplashActivity splash) {
        View skip = splash.findViewById(R.id.btnSplashSkip);
        waitFor("the splash page", skip::isShown);
        skip.performClick();
    }

    /** A picture that Glide downloaded (cross-faded over the built-in one unless in memory), not the built-in one. */
    private static boolean downloaded(Drawable shown) {
        // In a cross-fade, layer 1 is the newly set picture and layer 0 is the one shown before
        // it.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable;
    }
}
