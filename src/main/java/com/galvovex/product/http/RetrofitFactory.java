/*
 * Builds Retrofit service proxies from one shared builder whose default base URL comes from an app
 * string resource. A non-empty baseUrl replaces that shared builder, so later calls that pass no
 * base URL keep using the last one given. Each call also gets a client from HttpClientFactory,
 * with or without extra headers, and attaches it before building.
 */
package com.galvovex.product.http;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.httpclient.HttpClientFactory;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 封装RetrofitFactory
 */

public final class RetrofitFactory {

    private static Retrofit.Builder retrofitBuilder = null;
    private static OkHttpClient client;

    static {
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(ReaderApplication.getInstance().getResources().getString(R.string.app_global_address))
                .addConverterFactory(new ResponseConverterFactory());
    }

    public static <T> T createService(Class<T> service) {
        return createService(service, null);
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        return createService(service, baseUrl, null);
    }

    public static <T> T createService(Class<T> service, String baseUrl, HashMap headerMap) {
        if (!isEmpty(baseUrl)) {
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(new ResponseConverterFactory());
        }
        if (headerMap != null) {
            client = HttpClientFactory.create(headerMap);
        } else {
            client = HttpClientFactory.create();
        }

        return retrofitBuilder.client(client).build().create(service);
    }

    /**
     * Treats null, empty text and the word null in any case as empty, so passing "NULL" keeps the
     * current base URL.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null
                || charSequence.length() == 0
                || "null".equalsIgnoreCase(charSequence.toString());
    }
}
