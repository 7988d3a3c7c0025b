package com.galvovex.product.config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking POST of a full request URL (parameters in its query, empty form body), used off the
 * main thread.
 */
public class HttpPostClient {

    private final OkHttpClient client;

    /**
     * Timeouts in milliseconds.
     */
    public HttpPostClient(int connectTimeout, int readTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * The reply body, or null on a failure or a reply other than 2xx.
     */
    public String request(String url) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(null, new byte[0])).build();
        try {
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
