package com.galvovex.product.core.glide;

import com.galvovex.product.core.network.httpclient.HttpClientFactory;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client Glide loads images with (ReaderApplication.initGlideLoader).
 */
public class GlideConfig {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = HttpClientFactory.create();
        }
        return client;
    }

    /**
     * Nothing registers progress listeners with this client, so there is none to remove.
     */
    public static void removeProgressListener(ProgressListener listener) {
    }
}
