package com.galvovex.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.galvovex.product.R;
import com.galvovex.server.NewsServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app from its launcher under Robolectric against the news-server
 * replacement. It starts the server, opens SplashActivity from the launcher intent, follows the
 * activities the app starts until HomeActivity shows its tabs, prints each screen's title and
 * visible texts and writes a screenshot of each to target/screens/&lt;screen&gt;.png.
 *
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.actAsAndroid();
        NewsServer.start(NewsServer.DEFAULT_PORT);
        try {
            Activity splash = Host.open(Host.launcherIntent()).get();
            // the storage permission dialog: the user allows
            Host.answerPermissions(splash, true);
            final Button skip = (Button) splash.findViewById(R.id.btnSplashSkip);
            final View error = splash.findViewById(R.id.layout_error);
            Host.waitFor(() -> skip.isShown() || error.isShown(), 15000);
            Host.run(1200);
            show(splash, "splash");

            Activity screen = splash;
            while (!screen.getClass().getSimpleName().equals("HomeActivity")) {
                final Activity current = screen;
                final Intent[] started = new Intent[1];
                if (!Host.waitFor(() -> (started[0] = Host.nextStartedActivity()) != null
                        && started[0].getComponent() != null, 20000)) {
                    throw new AssertionError(current.getClass().getSimpleName() + " opened no other screen");
                }
                Intent next = started[0];
                System.out.println("[start] " + current.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                screen = Host.open(next).get();
                if (screen.getClass().getSimpleName().equals("HelpActivity")) {
                    show(screen, "help");
                    for (View button : screen.getWindow().getDecorView().getTouchables()) {
                        if (button instanceof Button) {
                            button.performClick();
                            break;
                        }
                    }
                }
            }
            final GridView tabs = (GridView) screen.findViewById(R.id.gv_home_bottom);
            Host.waitFor(() -> tabs.getChildCount() > 0, 15000);
            Host.run(3000);
            show(screen, "home");
        } finally {
            NewsServer.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        File file = Host.screenshot(activity, new File("target/screens/" + name + ".png"));
        System.out.println("[start] screen " + name + " (" + activity.getClass().getSimpleName() + "), title: " + activity.getTitle());
        for (String text : Host.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("    " + text.replace('\n', ' '));
        }
        System.out.println("    screenshot: " + file.getPath());
    }
}
