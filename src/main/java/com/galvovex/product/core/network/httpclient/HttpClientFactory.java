package com.galvovex.product.core.network.httpclient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp clients of the app's requests: 15 s to connect, 30 s to read or write.
 */
public class HttpClientFactory {

    public static OkHttpClient create() {
        return builder().build();
    }

    /**
     * A client that sends the given headers (name to value) with every request.
     */
    public static OkHttpClient create(final HashMap headerMap) {
        return builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                for (Object entry : headerMap.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    request.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
                return chain.proceed(request.build());
            }
        }).build();
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }
}
