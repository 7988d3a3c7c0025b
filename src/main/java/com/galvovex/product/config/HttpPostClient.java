package com.galvovex.product.config;

import com.galvovex.product.http.HttpUtil;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/**
 * Blocking POST of a full request URL (parameters in its query, empty form body), used off the
 * main thread.
 */
public class HttpPostClient extends HttpUtil {

    /**
     * Timeouts in milliseconds.
     */
    public HttpPostClient(int connectTimeout, int readTimeout) {
        super(connectTimeout, readTimeout);
    }

    /**
     * The reply body, or null on a failure or a reply other than 2xx.
     */
    public String request(String url) {
        return post(url, new ArrayList<NameValuePair>());
    }
}
