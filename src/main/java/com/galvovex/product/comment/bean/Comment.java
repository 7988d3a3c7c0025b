/*
 * Holds one comment from the server, built either empty and filled through the setters, or from a
 * JSON object that the constructor reads without throwing on missing keys. The constructor fills
 * most fields, turns the image and video values into lists, and hands the nested info and
 * attachment text to JsonUtils. The parent-reply fields, topDiscuss and the hot flag are set only
 * through setters; the comment list sets the hot flag when it puts hot comments ahead of normal
 * ones. Every nested type is Serializable, so a whole Comment, including its lists, can go through
 * Java serialization.
 */
package com.galvovex.product.comment.bean;

import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable {
    private String content;

    // 用户ID
    private String userID;

    // 用户名称
    private String userName;
    /**
     * After the JSON constructor this is a list, possibly empty. After the no-argument constructor
     * it stays null until setImgUrl is called.
     */
    private ArrayList<String> imgUrl;
    private String userIcon;


    private ArrayList<String> videoUrl;


    /**
     * Both the getId/setId pair and the getCommentId/setCommentId pair read and write this one
     * field, so the two pairs always agree.
     */
    public int id;
    private String created;
    private int countPraise;
    private int countDiscuss;
    private String location;
    /**
     * Filled with optDouble, so a missing or non-numeric coordinate becomes NaN, not 0.
     */
    private double longitude;
    private double latitude;


    private String articleId;

    private int articleType;

    private String articleTitle;


    private String topic;

    private String attr;
    // 父评论节点ID
    private int parentID;
    //父评论用户名称
    private String parentUser;

    // 父评论用户ID
    private int parentUserID;

    // 父评论内容
    private String parentContent;
    /**
     * Only setTopDiscuss fills this; the JSON constructor leaves it null.
     */
    private ArrayList<Comment> topDiscuss;

    // 热门评论
    private boolean isHotComment = false;
    private ArrayList<Attachment> attachments;

    /**
     * Filled by JsonUtils.fromJson from the "info" text.
     */
    public Info info;

    /**
     * Read with optInt, so a missing or non-numeric value gives 0. It has no getter or setter.
     */
    private int articleID;
    private int sourceType;

    public Comment() {
    }

    /**
     * Mirrors the nested "info" object; JsonUtils.fromJson fills its fields by name.
     */
    public static class Info implements Serializable{
        public String	articleUrl;
        public String	articleUrlPad;
        public String	parentUser;
        public String	parentTime;
        public String	parentContent;
        public ArrayList<ParentAtts> parentAtts;
        public int		articleType;
    }

    public static class ParentAtts implements Serializable{
        public String	url;
        public int type;
    }

    public static class Attachment implements Serializable{
        public int type;
        public String url;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public int getArticleType() {
        return articleType;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getAttr() {
        return attr;
    }

    /**
     * Returns the same field as getId.
     */
    public int getCommentId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public String getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    public boolean getIsHotComment() {
        return isHotComment;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getParentContent() {
        return parentContent;
    }

    public int getParentID() {
        return parentID;
    }

    public String getParentUser() {
        return parentUser;
    }

    public int getParentUserID() {
        return parentUserID;
    }

    public ArrayList<Comment> getTopDiscuss() {
        return topDiscuss;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Appends a stamp formatted down to the minute, so the returned URL changes once a minute. An
     * image cache keyed by URL then fetches the icon again at most that often. The stored userIcon
     * is not changed.
     */
    public String getUserIcon() {
        String imageURL ="";
        // A new SimpleDateFormat is built on each call because that class is not thread-safe, so
        // no instance is shared.
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        imageURL = userIcon + "&time="+time;

        return imageURL;
    }

    public String getUserName() {
        return userName;
    }

    public ArrayList<String> getVideoUrl() {
        return videoUrl;
    }

    public void setArticleId(String article_id) {
        this.articleId = article_id;
    }

    public void setArticleTitle(String article_title) {
        this.articleTitle = article_title;
    }

    public void setArticleType(int article_type) {
        this.articleType = article_type;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setCommentId(int commentId) {
        this.id = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(ArrayList<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsHotComment(boolean isHotComment) {
        this.isHotComment = isHotComment;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setParentUser(String parentUser) {
        this.parentUser = parentUser;
    }

    public void setParentUserID(int parentUserID) {
        this.parentUserID = parentUserID;
    }

    public void setTopDiscuss(ArrayList<Comment> topDiscuss) {
        this.topDiscuss = topDiscuss;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoUrl(ArrayList<String> video_attr) {
        this.videoUrl = video_attr;
    }

    /**
     * Leaves out, among others, videoUrl, userIcon, topic, info, attachments and topDiscuss.
     */
    @Override
    public String toString() {
        return "Comment [id=" + id + ", content=" + content + ", userID="
                + userID + ", userName=" + userName + ", imgUrl=" + imgUrl
                + ", created=" + created + ", countPraise=" + countPraise + ", countDiscuss=" + countDiscuss
                + ", longitude=" + longitude + ", latitude=" + latitude + ", location=" + location
                + ", articleId=" + articleId + ", articleType=" + articleType
                + ", articleTitle=" + articleTitle + ", attr=" + attr + ", parentID=" + parentID
                + ", parentUser=" + parentUser + ", parentUserID=" + parentUserID
                + ", parentContent=" + parentContent + "]";
    }

    /**
     * Every key is read with the opt methods, so an absent key never throws: missing ints become
     * 0, missing strings become the empty string and missing doubles become NaN. For "videoUrl"
     * and "imgUrl", an array adds each element in order, while a single string becomes a
     * one-element list. Example: {"imgUrl":"a.jpg"} gives ["a.jpg"], {"imgUrl":["a.jpg","b.jpg"]}
     * gives both entries, and no key gives an empty list.
     */
    public Comment(JSONObject json) {
        id = json.optInt("id");
        videoUrl = new ArrayList<String>();
        JSONArray videoUrls = json.optJSONArray("videoUrl");
        if (videoUrls != null) {
            // The length is read once, and each element is converted with optString and added in
            // array order.
            for (int i = 0, len = videoUrls.length(); i < len; i++) {
                String s = videoUrls.optString(i);
                if (s != null) {
                    videoUrl.add(s);
                }
            }
        }else{
            // As with imgUrl below, only a non-empty single value is added, so a missing key
            // gives an empty list.
            String s = json.optString("videoUrl");
            if (!StringUtil.isEmpty(s)) {
                videoUrl.add(s);
            }
        }

        userID = json.optString("userID");
        imgUrl = new ArrayList<String>();
        JSONArray imgUrls = json.optJSONArray("imgUrl");
        if (imgUrls != null) {
            for (int i = 0, len = imgUrls.length(); i < len; i++) {
                String s = imgUrls.optString(i);
                if (s != null) {
                    imgUrl.add(s);
                }
            }
        }else{
            String s = json.optString("imgUrl");
            if (!StringUtil.isEmpty(s)) {
                imgUrl.add(s);
            }
        }

        // articleId and articleID both come from "articleID", one as text and one as a number, and
        // articleTitle and topic both come from "topic". articleType, attr, parentUser,
        // parentUserID and parentContent are not read here and keep their defaults.
        articleId = json.optString("articleID");
        articleTitle = json.optString("topic");
        longitude = json.optDouble("longitude");
        userIcon = json.optString("userIcon");
        parentID = json.optInt("parentID");
        latitude = json.optDouble("latitude");
        userName = json.optString("userName");
        location = json.optString("location");
        countDiscuss = json.optInt("countDiscuss");
        created = json.optString("created");
        countPraise = json.optInt("countPraise");
        content = json.optString("content");

        articleID = json.optInt("articleID");
        sourceType = json.optInt("sourceType");

        topic = json.optString("topic");

        // The nested "info" value is taken as JSON text and parsed again into Info by JsonUtils.
        // Attachments below go the same way through parseAttachmentList.
        String info = json.optString("info");
        if(info !=null){
            this.info = JsonUtils.fromJson(info, Info.class);
        }

        String attachments = json.optString("attachments");
        if(attachments !=null){
            this.attachments = JsonUtils.parseAttachmentList(attachments);
        }
    }

}
