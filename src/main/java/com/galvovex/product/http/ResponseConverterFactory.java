/*
 * Supplies Retrofit with conversions between HTTP bodies and String, RequestBody,
 * MultipartBody.Part and Void, and returns null for every other type so Retrofit looks to its
 * other converters. Request values that are already bodies pass through, and strings become
 * text/plain bodies. Depending on the declared type and @Streaming, a response body is read into a
 * String, handed over as is, buffered through ConverterUtils, or closed and discarded. The nested
 * converters hold no state, so each one shares a single INSTANCE across calls.
 */
package com.galvovex.product.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

/**
 * 封装string/ResponseBody的解析
 */

public class ResponseConverterFactory extends Converter.Factory {
    /**
     * Has no charset parameter, so OkHttp encodes String request bodies as UTF-8.
     */
    static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Checked against the raw type, so subclasses such as MultipartBody also pass through.
        if (RequestBody.class.isAssignableFrom(ConverterUtils.getRawType(type))) {
            return PassThroughRequestConverter.INSTANCE;
        } else if (type == String.class) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(TEXT_PLAIN, value);
                }
            };
        } else if (type == MultipartBody.Part.class) {
            return PassThroughRequestConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // With @Streaming the body is returned open and unread, so the caller must read and
            // close it.
            if (ConverterUtils.isAnnotationPresent(annotations, Streaming.class)) {
                return PassThroughResponseConverter.INSTANCE;
            }
            return ResponseBodyConverter.INSTANCE;
        } else if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory and closes it; the charset comes
                    // from the response Content-Type and defaults to UTF-8.
                    return value.string();
                }
            };
        } else if (type == MultipartBody.Part.class) {
            return PassThroughResponseConverter.INSTANCE;
        } else if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            // Only String is handled here; for other values, such as the Integer fields of
            // postIntFields, Retrofit falls back to its own toString conversion.
            return PassThroughStringConverter.INSTANCE;
        }
        return null;
    }

    static final class PassThroughRequestConverter implements Converter<RequestBody, RequestBody> {
        static final PassThroughRequestConverter INSTANCE = new PassThroughRequestConverter();

        @Override
        public RequestBody convert(RequestBody value) throws IOException {
            return value;
        }
    }

    static final class PassThroughResponseConverter implements Converter<ResponseBody, ResponseBody> {
        static final PassThroughResponseConverter INSTANCE = new PassThroughResponseConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            return value;
        }
    }

    static final class PassThroughStringConverter implements Converter<String, String> {
        static final PassThroughStringConverter INSTANCE = new PassThroughStringConverter();

        @Override
        public String convert(String value) throws IOException {
            return value;
        }
    }

    static final class ResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final ResponseBodyConverter INSTANCE = new ResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            // The finally block closes the network body whether buffer succeeds or throws, so the
            // caller receives only what buffer returns.
            try {
                return ConverterUtils.buffer(value);
            } finally {
                value.close();
            }
        }
    }

    static final class VoidResponseConverter implements Converter<ResponseBody, Void> {
        static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public Void convert(ResponseBody value) throws IOException {
            // Closing without reading releases the connection when the caller wants no content.
            value.close();
            return null;
        }
    }
}
