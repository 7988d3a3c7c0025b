package com.galvovex.product.memberCenter.ui;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;

/**
 * Stores values of the account screens where the rest of the app reads them back: the account
 * JSON under "login_siteID_<site>" is read from the app cache (ReaderApplication.getAccount).
 */
class PrefsUtil {

    static void put(String key, String value) {
        CacheManager.get(ReaderApplication.getInstance()).put(key, value);
    }
}
