/*
 * Stores and queries saved items through CollectProvider, keyed by the COLLECT_NEWSID column.
 * Callers check state with isCollected, add with addCollect or addCollectWithPdf and delete with
 * removeCollect. Each call gets the ContentResolver from the application singleton and runs
 * synchronously on the calling thread.
 */
package com.galvovex.product.newsdetail.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.provider.CollectColumns;
import com.galvovex.product.provider.CollectProvider;

public class CollectRepository {
    private static volatile CollectRepository instance;

    private CollectRepository(){}

    public static CollectRepository getInstance() {
        if (instance == null) {
            synchronized (CollectRepository.class) {
                if (instance == null) {
                    instance = new CollectRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when at least one row matches. A null fileId selects rows whose id column IS
     * NULL rather than binding a null argument. The cursor is closed before returning in both
     * cases.
     */
    public boolean isCollected(String fileId) {
        // fileId 通过参数绑定传入，不直接拼接进 SQL
        String selection = fileId == null ? "COLLECT_NEWSID IS NULL" : "COLLECT_NEWSID = ?";
        String[] selectionArgs = fileId == null ? null : new String[]{fileId};
        Cursor cursor = ReaderApplication.getInstance().getContentResolver().query(
                CollectProvider.CONTENT_URI, CollectColumns.PROJECTION,
                selection,
                selectionArgs, null);
        boolean isCollected = cursor != null && cursor.getCount() > 0;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isCollected;
    }

    public boolean addCollect(String title, String cover, String fileId, String showFlag, String extra) {
        return addCollectWithPdf(title, cover, fileId, showFlag, extra, false);
    }

    /**
     * Success means only that insert returned a non-null Uri. Nothing here checks isCollected
     * first, so whether a second insert for the same fileId is refused depends on the provider.
     */
    public boolean addCollectWithPdf(String title, String cover, String fileId, String showFlag, String extra, boolean isPdf) {
        Uri uri = CollectProvider.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put("COLLECT_TITLE", title);
        contentValues.put("COLLECT_ICON", cover);
        contentValues.put("COLLECT_NEWSID", fileId);
        contentValues.put("COLLECT_ATTID", showFlag);
        contentValues.put("COLLECT_DATATYPE", extra);
        // Only PDF entries get this marker; for other entries COLLECT_EXTRADATA is left out of the
        // values.
        if (isPdf) {
            contentValues.put("COLLECT_EXTRADATA", "isPdf");
        }
        Uri resultUri = ReaderApplication.getInstance().getContentResolver().insert(uri, contentValues);
        return resultUri != null;
    }

    public boolean removeCollect(String fileId) {
        Uri uri = CollectProvider.CONTENT_URI;
        ContentValues values = new ContentValues();
        // fileId 通过参数绑定传入，不直接拼接进 SQL
        String selection = fileId == null ? "COLLECT_NEWSID IS NULL" : "COLLECT_NEWSID = ?";
        String[] selectionArgs = fileId == null ? null : new String[]{fileId};
        Cursor cursor = ReaderApplication.getInstance().getContentResolver()
                .query(uri, CollectColumns.PROJECTION,
                        selection,
                        selectionArgs, null);
        // Because && short-circuits, delete runs only when the query found rows. The result is
        // true only if delete then reported at least one row removed.
        boolean isRemoved = cursor != null && cursor.getCount() > 0 &&
                ReaderApplication.getInstance().getContentResolver().delete(uri,
                        selection, selectionArgs) > 0;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isRemoved;
    }


}
