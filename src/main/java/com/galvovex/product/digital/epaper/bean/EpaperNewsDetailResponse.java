/*
 * objectFromData turns the reply text into this bean with a new Gson each call; Gson fills fields
 * by name, including the private related list, which is reachable only through getRelated. Related
 * entries are read-only beans whose id and type are ints, unlike the string fileId here.
 */
package com.galvovex.product.digital.epaper.bean;

import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getPaperArticle reply: one e-paper article with its images and related articles.
 */
public class EpaperNewsDetailResponse implements Serializable {

    public String fileId;
    public String title;
    public String subtitle;
    public String shareUrl;
    public ArrayList<NewsDetailResponse.ImagesBean> images;
    private ArrayList<RelatedEntity> related;

    public ArrayList<RelatedEntity> getRelated() {
        return related;
    }

    /**
     * Returns null for null or empty text; malformed JSON throws JsonSyntaxException instead.
     */
    public static EpaperNewsDetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, EpaperNewsDetailResponse.class);
    }

    public static class RelatedEntity implements Serializable {
        private int relId;
        private String title;
        private int articleType;
        private String relUrl;

        public int getRelId() {
            return relId;
        }

        public String getTitle() {
            return title;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getRelUrl() {
            return relUrl;
        }
    }
}
