package com.galvovex.product.core.glide;

/**
 * Download progress of an image loaded through GlideConfig's client.
 */
public interface ProgressListener {

    void onProgress(long bytesRead, long contentLength, boolean done);
}
