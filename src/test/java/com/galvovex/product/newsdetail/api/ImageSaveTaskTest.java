/*
 * Places a three-byte 12.jpg in the Pictures/YueXiang folder, then runs ImageSaveTask directly for
 * a URL ending in that name. The callback must report only that the file exists. The file must
 * still be three bytes long, so nothing was written over it.
 */
package com.galvovex.product.newsdetail.api;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saving a gallery picture (job 7): a picture already saved under its name is kept, not fetched again. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaveTaskTest {

    @Test
    public void savedPictureIsNotFetchedAgain() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YueXiang");
        dir.mkdirs();
        File saved = new File(dir, "12.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[]{1, 2, 3});
        }
        final List<String> calls = new ArrayList<>();
        // Any fetch from this address would be logged as "ready" or "failed", and the assertion
        // rules both out.
        new ImageSaveTask(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/img/12.jpg",
                new ImageSaveTask.ImageSaveCallback() {
                    @Override public void onBitmapReady(Bitmap bitmap) { calls.add("ready"); }
                    @Override public void onLoadFailed() { calls.add("failed"); }
                    @Override public void onFileExists() { calls.add("exists"); }
                }).run();
        assertEquals("[exists]", calls.toString());
        // A length of 3 shows the file still holds the bytes written above.
        assertEquals(3, saved.length());
    }
}
