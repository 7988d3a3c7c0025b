package com.galvovex.product.newsdetail.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.provider.PriseProvider;

/**
 * Local record of the articles this device has praised, kept through PriseProvider (one row per
 * PRISED_NEWSID), so a praised article shows as praised and is not praised twice.
 */
public class PraiseRepository {
    private static volatile PraiseRepository instance;

    private PraiseRepository() {
    }

    public static PraiseRepository getInstance() {
        if (instance == null) {
            synchronized (PraiseRepository.class) {
                if (instance == null) {
                    instance = new PraiseRepository();
                }
            }
        }
        return instance;
    }

    /**
     * True when a row exists for fileId. A null cursor counts as not praised.
     */
    public boolean isPraised(String fileId) {
        if (fileId == null) {
            return false;
        }
        Cursor cursor = ReaderApplication.getInstance().getContentResolver().query(
                PriseProvider.contentUri, null, "PRISED_NEWSID = ?", new String[]{fileId}, null);
        boolean isPraised = cursor != null && cursor.getCount() > 0;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isPraised;
    }

    /**
     * Stores fileId as praised and returns true when the provider returned a row URI.
     */
    public boolean addPraise(String fileId) {
        if (isPraised(fileId)) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("PRISED_NEWSID", fileId);
        Uri resultUri = ReaderApplication.getInstance().getContentResolver().insert(PriseProvider.contentUri, values);
        return resultUri != null;
    }
}
