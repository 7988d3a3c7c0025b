/*
 * Tests the update check that runs when the channel bar is first set up. The check is guarded by
 * UpdatePresenter's static updateChecked flag, which @Before resets through reflection so each
 * test starts as a new process would. A test adds a newer release copied from the seeded one to
 * the server's releases table and removes it in finally. start() waits for the channel pager to
 * have pages, runs the looper for one second and returns the update dialogs shown.
 */
package com.galvovex.product.column;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.column.presenter.UpdatePresenter;
import com.galvovex.product.column.view.UpdateVersionDialog;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 45: the update check on the first channel-bar setup, its dialog and the package download. */
public class UpdateTest extends AppTest {

    @Before
    public void newProcess() throws Exception {
        // the check runs once per process: each test starts as a new process of the app would
        Field checked = UpdatePresenter.class.getDeclaredField("updateChecked");
        checked.setAccessible(true);
        // The field is static, so it is set with a null target.
        checked.set(null, false);
    }

    @Test
    public void job45_aNewerReleaseIsOfferedAndItsPackageDownloadedForInstall() throws Exception {
        List<JsonObject> releases = NewsServer.current().store().table("releases");
        // A deep copy keeps the seeded release unchanged while the new entry differs only in the
        // fields set below.
        JsonObject release = releases.get(0).deepCopy();
        release.addProperty("version", "1.1");
        release.addProperty("apkUrl", NewsServer.baseUrl() + "files/reader-1.1.apk");
        release.addProperty("updateLog", "频道栏更顺滑");
        // 3145728 bytes is 3 × 1024 × 1024, which the dialog shows as 3.0MB under the update log.
        release.addProperty("size", "3145728");
        releases.add(release);
        try {
            home();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 1.1", text(dialog, R.id.title));
            assertEquals("频道栏更顺滑\n\n3.0MB", text(dialog, R.id.message));

            dialog.findViewById(R.id.positiveButton).performClick();
            // Accepting the update closes the dialog before the download finishes.
            assertFalse(dialog.isShowing());
            Intent[] install = new Intent[1];
            // The lambda cannot assign a local variable, so the started intent is kept in a
            // one-element array.
            waitFor("the installer", () -> (install[0] = Host.nextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File served = new File("stubs/server/data/files/reader-1.1.apk");
            File downloaded = new File(dialog.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
            // The downloaded update.apk must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(downloaded.toPath()));
        } finally {
            releases.remove(release);
        }
    }

    @Test
    public void noDialogWhenTheVersionIsCurrentAndOneCheckPerProcess() throws Exception {
        assertTrue(start().isEmpty());                          // the server's newest release is 1.0
        List<JsonObject> releases = NewsServer.current().store().table("releases");
        JsonObject release = releases.get(0).deepCopy();
        release.addProperty("version", "1.1");
        // The newer release is added only after the first check has already run.
        releases.add(release);
        try {
            closeScreens();
            // The new home is in the same process with the flag still set, so no second check
            // offers 1.1.
            assertTrue(start().isEmpty());                      // checked already in this process
        } finally {
            releases.remove(release);
        }
    }

    /** Starts the app until its channel bar has asked for updates; the update dialogs shown. */
    private List<Dialog> start() throws Exception {
        HomeActivity home = home();
        waitFor("the channel bar", () -> {
            // The pager or its adapter can still be null while home is being set up.
            ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
        // Gives the check started by the channel bar one second to answer and show its dialog.
        Host.run(1000);
        List<Dialog> shown = new ArrayList<>();
        // getShownDialogs covers every dialog shown so far, so dialogs that were already dismissed
        // are counted too.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateVersionDialog) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
