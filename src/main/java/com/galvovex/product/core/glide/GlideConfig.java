/*
 * Builds one shared OkHttp client on first use, starting from HttpClientFactory's defaults, and
 * wraps each network response body so every read reports the bytes read so far. Listeners sit in a
 * static copy-on-write list, so one may be added or removed during a notification; the callback
 * names no request, so each listener hears the progress of every image.
 */
package com.galvovex.product.core.glide;

import com.galvovex.product.core.network.httpclient.HttpClientFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The OkHttp client Glide loads images with (ReaderApplication.initGlideLoader); it tells the
 * registered progress listeners how much of each image has been read.
 */
public class GlideConfig {

    private static OkHttpClient client;

    private static final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            // A network interceptor is not called for replies served from OkHttp's cache, so only
            // bodies fetched over the network report progress.
            client = HttpClientFactory.create().newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder().body(new ProgressBody(response.body())).build();
                }
            }).build();
        }
        return client;
    }

    public static void addProgressListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public static void removeProgressListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    private static class ProgressBody extends ResponseBody {

        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and reused, so repeated source() calls share one buffer and one running
            // byte count.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long bytesRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // End of stream gives -1, which must not be added; reads of 8192 and 4000
                        // bytes then -1 report 8192, 12192 and 12192, the last with done true.
                        bytesRead += read == -1 ? 0 : read;
                        for (ProgressListener listener : listeners) {
                            // Runs on the thread reading the body; contentLength is -1 when the
                            // reply gives no length.
                            listener.onProgress(bytesRead, body.contentLength(), read == -1);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
