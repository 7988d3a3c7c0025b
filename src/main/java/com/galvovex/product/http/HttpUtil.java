package com.galvovex.product.http;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking form POST (used off the main thread).
 */
public class HttpUtil {

    private final OkHttpClient client;

    /**
     * Timeouts in milliseconds.
     */
    public HttpUtil(int connectTimeout, int readTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Posts the pairs as an url-encoded form; returns the reply body, or null on a failure or a
     * reply other than 2xx.
     */
    public String post(String url, ArrayList<NameValuePair> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair pair : params) {
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        try {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            Response response = client.newCall(request).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
