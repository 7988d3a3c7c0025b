/*
 * Base fragment that holds a cache handle and the application. On creation it reads the cached
 * login for the current site, and if one is found it builds an Account from it.
 */
package com.galvovex.product.digital;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;

public class BaseFragment extends Fragment {

    public CacheManager cache;

    public BaseFragment() {
        this.application = null;
        // The cache comes from the static application instance at construction, before the
        // fragment is attached to any activity.
        this.cache = CacheManager.get(ReaderApplication.instance);
    }

    public ReaderApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application can only be reached through getActivity once onCreate runs, so it is
        // filled here, not in the constructor.
        if (this.application == null) {
            this.application = (ReaderApplication) getActivity()
                    .getApplication();
        }

        String cachedJson = cache.getAsString("login_siteID_"
                + ReaderApplication.siteId);

        // Missing or blank login JSON is skipped; the parsed Account is not kept here.
        if (cachedJson != null && !cachedJson.trim().equals("")) {
            Account.objectFromData(cachedJson);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
