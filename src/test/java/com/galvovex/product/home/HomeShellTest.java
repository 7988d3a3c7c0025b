/*
 * Checks the home shell under Robolectric: the bottom tab grid built from the stub server's
 * top-level columns, tab fragments created only when first chosen, the left drawer's lock mode per
 * tab, and the back key's warn-then-exit behaviour. start() walks from the splash screen, through
 * the guide screen when it appears, to HomeActivity and waits for the 新闻 tab fragment. The exit
 * path calls System.exit, so the exit test installs ExitTrap as security manager to turn the exit
 * into a SecurityException, and restores the previous manager in finally.
 */
package com.galvovex.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.GridView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.activity.HelpActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.welcome.ui.SplashActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the home shell with its bottom tabs, the left drawer and leaving by back. */
public class HomeShellTest extends AppTest {

    @Test
    public void job2_oneBottomTabPerServerColumnMadeWhenChosenAndBackTwiceExits() throws Exception {
        HomeActivity home = start();
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        // The tab labels must equal the server's top-level 4003 columns, in the order select
        // returns them.
        assertEquals(bottomColumnNames(), Host.visibleTexts(tabs));

        // No 视频 fragment exists before its tab is tapped.
        assertNull(tabFragment(home, "视频"));
        tap(tabs, 1);
        assertTrue(tabFragment(home, "视频").isVisible());
        assertFalse(tabFragment(home, "新闻").isVisible());

        // The first back only warns, and the activity keeps running.
        back(home);
        assertFalse(home.isFinishing());
        SecurityManager system = System.getSecurityManager();
        // With the trap in place, the second back's System.exit throws a SecurityException
        // carrying the status; finally restores the old manager even when fail is reached.
        System.setSecurityManager(new ExitTrap());
        try {
            back(home);
            fail("the second back did not end the app");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        // The activity is already marked finishing by the time the exit is reached.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theDrawerOpensOnlyOnATabWhoseLeftColumnIsTheMemberCentre() throws Exception {
        HomeActivity home = start();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // 新闻's channel bar has 我的 (style 218) as its left column
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        // The top-left button opens the drawer, and 800 ms of frames let its slide finish.
        home.findViewById(R.id.home_top_left).performClick();
        Host.frames(home, 800);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // back closes the drawer and is no exit press
        back(home);
        Host.frames(home, 800);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The absence of a toast shows this back closed the drawer and was not counted as the
        // first exit press.
        assertNull(ShadowToast.getLatestToast());

        tap((GridView) home.findViewById(R.id.gv_home_bottom), 1);       // 视频: no channel bar
        // A tab without a channel bar locks the drawer closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // Recreating the activity must not send the user back to the splash screen, and the drawer
        // fragment must come back attached.
        HomeActivity turned = recreate(home);                             // turned: home is made again
        assertNull(Host.nextStartedActivity());                           // with its restored drawer, not the splash
        assertTrue(turned.drawerFragment.isAdded());
    }

    @Test
    public void aSingleBackOnlyWarnsAndTheWarningLastsTwoSeconds() throws Exception {
        HomeActivity home = start();
        back(home);
        assertEquals("한번 더 클릭하면 프로그램을 닫습니다.", ShadowToast.getTextOfLatestToast());
        Host.run(2300);
        ShadowToast.reset();
        back(home);                                                       // warns again, no exit
        assertFalse(home.isFinishing());
        assertEquals("한번 더 클릭하면 프로그램을 닫습니다.", ShadowToast.getTextOfLatestToast());
    }

    /** From the launcher to home as a user goes: the splash's skip button, the guide's start button. */
    private HomeActivity start() {
        SplashActivity splash = launch();
        // Waits until the splash screen's skip button is shown before tapping it.
        waitFor("the splash page", splash.findViewById(R.id.btnSplashSkip)::isShown);
        splash.findViewById(R.id.btnSplashSkip).performClick();
        Activity screen = next();
        // The guide screen appears only on some starts; when it does, its first touchable view is
        // tapped to move on.
        if (screen instanceof HelpActivity) {
            screen.getWindow().getDecorView().getTouchables().get(0).performClick();
            screen = next();
        }
        HomeActivity home = (HomeActivity) screen;
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        // Waits both for grid children and for the 新闻 fragment, since the tabs can be laid out
        // before the first fragment is attached.
        waitFor("the bottom tabs", () -> tabs.getChildCount() > 0 && tabFragment(home, "新闻") != null);
        return home;
    }

    /** The names of the server's bottom-tab columns (type 4003 at the top level), in order. */
    private static List<String> bottomColumnNames() {
        List<String> names = new ArrayList<>();
        // Top level means parentColumnId 0, and a missing field also reads as 0 through the
        // default.
        for (JsonObject column : NewsServer.current().store().select("columns",
                c -> Store.num(c, "parentColumnId", 0) == 0 && "4003".equals(Store.str(c, "columnType")))) {
            names.add(Store.str(column, "columnName"));
        }
        return names;
    }

    private static Fragment tabFragment(HomeActivity home, String columnName) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // A tab fragment is matched by its columnName argument and by sitting in
            // R.id.container.
            if (fragment.getArguments() != null && columnName.equals(fragment.getArguments().getString("columnName"))
                    && fragment.getId() == R.id.container) {
                return fragment;
            }
        }
        return null;
    }

    private static void tap(GridView tabs, int position) throws Exception {
        // performItemClick calls the grid's listener directly, and half a second of looper time
        // lets the fragment change commit.
        tabs.performItemClick(tabs.getChildAt(position), position, tabs.getItemIdAtPosition(position));
        Host.run(500);
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Stands in for the end of the process: System.exit throws instead of ending the test run. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Both permission checks allow everything, so only exit is blocked and the rest of the
         * test runs normally.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the status, which lets the test check the exit was made with 0.
            throw new SecurityException("exit " + status);
        }
    }
}
