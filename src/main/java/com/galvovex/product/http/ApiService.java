/*
 * Declares the Retrofit endpoints the app calls. Each one takes its target through @Url, so one
 * interface serves any path, and relative values resolve against the builder's base URL. Form
 * methods send their map as a url-encoded body, the multipart method sends each map entry as its
 * own part, and the GET methods return either decoded text or the raw body.
 */
package com.galvovex.product.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<String> postForm(
            @Url String url,
            @FieldMap Map<String, String> fieldMap);

    /**
     * Each map key becomes the part's name in its Content-Disposition header, and the RequestBody
     * value is sent as given.
     */
    @Multipart
    @POST
    Call<String> uploadMultipart(
            @Url String url,
            @PartMap Map<String, RequestBody> partMap);

    /**
     * Each list element becomes its own imgUrl query parameter, so [a, b] adds ?imgUrl=a&imgUrl=b
     * to the URL while the field map still goes in the body.
     */
    @FormUrlEncoded
    @POST
    Call<String> postWithImageUrls(
            @Url String url,
            @Query("imgUrl") List<String> imgUrls,
            @FieldMap HashMap<String, String> fieldMap);

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST
    Call<String> postUrlEncoded(
            @Url String url,
            @FieldMap HashMap<String, String> fieldMap);

    @GET
    Call<ResponseBody> getResponseBody(@Url String url);

    @GET
    Call<String> getString(@Url String url);

//    当使用@FormUrlEncoded时，所有key-value对都会被编码到 HTTP 的请求 body 中

    @FormUrlEncoded
    @POST
    Call<String> postFields(
            @Url String url,
            @FieldMap HashMap<String, String> fieldMap);

//    当属性值为Integer类型时，使用postIntFields来发起网络请求

    @FormUrlEncoded
    @POST
    Call<String> postIntFields(
            @Url String url,
            @FieldMap HashMap<String, Integer> fieldMap);

    /**
     * Retrofit leaves out any header whose argument is null, so a caller can skip a header by
     * passing null.
     */
    @FormUrlEncoded
    @POST
    Call<String> postWithHeaders(
            @Url String url,
            @FieldMap HashMap<String, String> fieldMap,
            @Header("program-params") String programParams,
            @Header("devid") String devid,//设备ID
            @Header("random") String random,//随机数
            @Header("timestamp") String timestamp,//系统时间
            @Header("token") String token,
            @Header("version") String version,//接口版本
            @Header("program-sign") String programSign//签名
    );
}
