package com.galvovex.product.core.glide;

import com.galvovex.product.core.network.httpclient.HttpClientFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client Glide loads images with (ReaderApplication.initGlideLoader), and the
 * listeners of image download progress.
 */
public class GlideConfig {

    private static final List<ProgressListener> listeners = new ArrayList<ProgressListener>();
    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = HttpClientFactory.create();
        }
        return client;
    }

    public static void removeProgressListener(ProgressListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
