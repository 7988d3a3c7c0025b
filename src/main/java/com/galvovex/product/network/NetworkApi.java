package com.galvovex.product.network;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Blocking requests made from background tasks.
 */
public class NetworkApi {

    /**
     * Reports a comment: POST form &lt;baseUrl&gt;discussReport {siteID, id (the comment), userID,
     * userName, reason}. Returns the reply body, or "" when the request failed.
     */
    public static String reportComment(String baseUrl, String userId, String userName, int commentId, String reason) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteId)));
        params.add(new BasicNameValuePair("id", String.valueOf(commentId)));
        params.add(new BasicNameValuePair("userID", userId));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("reason", reason));
        String result = new HttpUtil(10000, 10000).post(baseUrl + "discussReport", params);
        return result == null ? "" : result;
    }
}
