/*
 * Fetches red-dot state for the home screen on a background AsyncTask and stores the raw response
 * in CacheManager under "reddot". It then posts a RedDotEvent on the default EventBus. The request
 * includes the site id, and it adds the user id only when the activity has an account. A blank
 * response, or any exception while storing, leaves the cache unchanged and posts no event.
 */
package com.galvovex.product.column.presenter;

import android.os.AsyncTask;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.config.HttpPostClient;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.api3.ApiState.RedDotEvent;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.beans.Account;

import org.greenrobot.eventbus.EventBus;

public class RedDotChecker {
    private final HomeActivity activity;
    private ReaderApplication app;
    private CacheManager cache;


    public RedDotChecker(HomeActivity activity) {
        this.activity = activity;
        // The cast requires the application context to be a ReaderApplication.
        this.app = (ReaderApplication) activity.getApplicationContext();
    }



    public void loadRedDot() {
        // Assigned before the task starts so that onPostExecute can use it on the main thread.
        cache = CacheManager.getInstance(ReaderApplication.instance);
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                // Called on the background thread, so getAccountInfo runs off the main thread.
                Account account = activity.getAccountInfo();

                StringBuffer urlBuff = new StringBuffer();
                urlBuff.append(app.apiBaseUrl);
                urlBuff.append("redDot");
                urlBuff.append("?siteID=");
                urlBuff.append(ReaderApplication.siteId);

                // When there is no account, the query has only siteID, for example apiBaseUrl +
                // "redDot?siteID=" + siteId.
                if (account != null) {
                    urlBuff.append("&userID=");
                    urlBuff.append(account.getMember().getUserid());
                }

                HttpPostClient httpPostClient = new HttpPostClient(
                        10000, 10000);
                String result = httpPostClient.request(urlBuff.toString());
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                try {
                    // The cast to String, or a failing cache write, is caught below; in either
                    // case no event is posted.
                    if (!StringUtils.isBlank((String) o)) {
                        // The value is stored before the event is posted, so it is already cached
                        // when subscribers are notified.
                        cache.put("reddot", (String) o);
                        EventBus.getDefault().post(new RedDotEvent());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        task.execute();
    }

}
