package com.galvovex.product.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One coming live (liveComing): title, start time and type (0 text and picture, 1 video).
 */
public class LiveNotivceModel implements Serializable {

    public static class LiveNotivceResponse {
        public ArrayList<LiveNotivceModel> list;
    }

    private String title;
    private String startTime;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }
}
