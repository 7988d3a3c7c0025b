package com.galvovex.product.home.bean;

import java.util.List;

/**
 * One row of an interaction column (qaList): a question to the government or a paike post.
 */
public class InteractionBean {
    private int fileId;
    private String title;
    private String imageUrl;
    private List<String> imageList;
    private String publishtime;
    private String isAnswered;

    public int getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getIsAnswered() {
        return isAnswered;
    }
}
