package com.galvovex.product.provider;

import android.content.ContentValues;
import android.net.Uri;

/**
 * Articles praised on this device, one row (PRISED_NEWSID) per article in the table "prise" of
 * prise.db, reached through contentUri.
 */
public class PriseProvider extends CollectProvider {

    public static final String AUTHORITY = "com.galvovex.product.provider.PriseProvider";
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/prise");

    @Override
    protected String table() {
        return "prise";
    }

    @Override
    protected String createSql() {
        return "CREATE TABLE prise (_id INTEGER PRIMARY KEY AUTOINCREMENT, PRISED_NEWSID TEXT, PRISED_TIME INTEGER)";
    }

    @Override
    protected void fillDefaults(ContentValues values) {
        if (!values.containsKey("PRISED_TIME")) {
            values.put("PRISED_TIME", System.currentTimeMillis());
        }
    }
}
