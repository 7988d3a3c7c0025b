/*
 * Parses a list of a user's comments, or of the replies to them, from JSON with Gson. Each
 * ListEntity carries the comment itself plus the article it sits under. InfoEntity holds the
 * parent comment's author and text, and subInfo reuses the question list bean.
 */
package com.galvovex.product.memberCenter.beans;

import com.galvovex.product.question.bean.QuestionListBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * myDiscuss / myDiscussReply reply: the user's comments, or the replies to them. Each entry names
 * the article it belongs to (articleID, topic, articleType); info holds the comment replied to,
 * subInfo the question when the article is a question.
 */
public class MyComment {

    private List<ListEntity> list;

    /**
     * Gson maps JSON keys to field names. A reply without a list key leaves list null rather than
     * empty, so callers have to check for null.
     */
    public static MyComment objectFromData(String str) {

        return new Gson().fromJson(str, MyComment.class);
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int articleID;
        private String topic;
        private int articleType;
        private int type;
        private int sourceType;
        private String content;
        private String created;
        private String userName;
        private String userIcon;
        /**
         * Null when the reply carries no info object for this entry.
         */
        private InfoEntity info;
        private QuestionListBean subInfo;

        public int getArticleID() {
            return articleID;
        }

        public String getTopic() {
            return topic;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getType() {
            return type;
        }

        public int getSourceType() {
            return sourceType;
        }

        public String getContent() {
            return content;
        }

        public String getCreated() {
            return created;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public InfoEntity getInfo() {
            return info;
        }

        public QuestionListBean getSubInfo() {
            return subInfo;
        }
    }

    /**
     * The comment that was replied to: who wrote it and what it said.
     */
    public static class InfoEntity {
        private String parentUser;
        private String parentContent;

        public String getParentUser() {
            return parentUser;
        }

        public String getParentContent() {
            return parentContent;
        }
    }
}
