package com.galvovex.product.campaign.bean;

import com.google.gson.Gson;

/**
 * activityDetail reply. targetNum is the sign-up limit, participatorNum the number signed up.
 */
public class ActivityDetailResponse {
    public String title;
    public Object subtitle;
    public String content;
    public String startTime;
    public String endTime;
    public String targetNum;
    public int participatorNum;

    public static ActivityDetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, ActivityDetailResponse.class);
    }
}
