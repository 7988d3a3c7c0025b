package com.galvovex.product.askgov.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问政：one question to the government, as listed by qaList and myQA. status is the review state
 * text (审批通过, 审批不通过, 待审批), isAnswered is 已回答 once answered.
 */
public class AskGovBean implements Serializable {

    /**
     * myQA reply.
     */
    public static class AskGovResponse {
        public List<AskGovBean> list;
    }

    private int fileId;
    private int groupId;
    private String title;
    private String imageUrl;
    private String publishtime;
    private String status;
    private String isAnswered;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getStatus() {
        return status;
    }

    public String getIsAnswered() {
        return isAnswered;
    }
}
