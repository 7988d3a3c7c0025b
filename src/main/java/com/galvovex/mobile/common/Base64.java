package com.galvovex.mobile.common;

/**
 * Base64 text of upload blocks (HttpRequestInterface.upLoadFileBlock).
 */
public class Base64 {

    /**
     * Standard Base64 (RFC 4648) without line breaks, as ASCII bytes.
     */
    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
