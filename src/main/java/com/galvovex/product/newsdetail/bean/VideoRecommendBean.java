package com.galvovex.product.newsdetail.bean;

/**
 * One entry of a video article's "related" list.
 */
public class VideoRecommendBean {
    public int relId;
    public String title;
    public String source;
    public String publishtime;
    public String picS;
    public int articleType;
}
