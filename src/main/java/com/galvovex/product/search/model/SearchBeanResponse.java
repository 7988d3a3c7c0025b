/*
 * Holds one search result as read by Gson, with one field per JSON key and plain getters and
 * setters. Four static factories parse either a whole JSON document or the value stored under one
 * key of an outer object, into a single instance or a list. Keys missing from the JSON leave int
 * and long fields at 0 and String fields null.
 */
package com.galvovex.product.search.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable works without extra handling because every field is a primitive or a String.
 */
public class SearchBeanResponse implements Serializable {

    private int colID;
    private String colName;
    private int articleType;
    private String shareUrl;
    private int linkID;
    private int fileId;
    private String title;
    private String tag;
    private int countClickReal;
    private int countShareClick;
    private int countClick;
    /**
     * This is the only long field, so it holds values beyond the int range that Gson would reject
     * for an int field.
     */
    private long version;
    private int countPraise;
    private String contentUrl;
    /**
     * Read as a String, not a number, unlike the count fields.
     */
    private String picCount;
    private String pic0;
    private String picMiddle;
    private String attAbstract;
    private String publishtime;
    private int position;
    private int countClickInitial;
    private int isBigPic;
    private int countDiscuss;
    private int countShare;
    private int isRel;
    private int bigPic;

    /**
     * The anonymous TypeToken subclass keeps the element type that erasure would otherwise drop,
     * so Gson builds SearchBeanResponse objects rather than generic maps. Null or empty input
     * gives null.
     */
    public static List<SearchBeanResponse> arraySearchBeanResponseFromData(String str) {

        Type listType = new TypeToken<ArrayList<SearchBeanResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Parses a JSON object, and Gson exceptions for malformed input propagate to the caller, since
     * none are caught here.
     */
    public static SearchBeanResponse objectFromData(String str) {

        return new Gson().fromJson(str, SearchBeanResponse.class);
    }

    public int getArticleType() {
        return articleType;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public int getBigPic() {
        return bigPic;
    }

    public int getColID() {
        return colID;
    }

    public String getColName() {
        return colName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getCountClick() {
        return countClick;
    }

    public int getCountClickInitial() {
        return countClickInitial;
    }

    public int getCountClickReal() {
        return countClickReal;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public int getCountShare() {
        return countShare;
    }

    public int getCountShareClick() {
        return countShareClick;
    }

    public int getFileId() {
        return fileId;
    }

    public int getIsBigPic() {
        return isBigPic;
    }

    public int getIsRel() {
        return isRel;
    }

    public int getLinkID() {
        return linkID;
    }

    public String getPic0() {
        return pic0;
    }

    public String getPicCount() {
        return picCount;
    }

    public String getPicMiddle() {
        return picMiddle;
    }

    public int getPosition() {
        return position;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public long getVersion() {
        return version;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setAttAbstract(String attAbstract) {
        this.attAbstract = attAbstract;
    }

    public void setBigPic(int bigPic) {
        this.bigPic = bigPic;
    }

    public void setColID(int colID) {
        this.colID = colID;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public void setCountClickInitial(int countClickInitial) {
        this.countClickInitial = countClickInitial;
    }

    public void setCountClickReal(int countClickReal) {
        this.countClickReal = countClickReal;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public void setCountShare(int countShare) {
        this.countShare = countShare;
    }

    public void setCountShareClick(int countShareClick) {
        this.countShareClick = countShareClick;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setIsBigPic(int isBigPic) {
        this.isBigPic = isBigPic;
    }

    public void setIsRel(int isRel) {
        this.isRel = isRel;
    }

    public void setLinkID(int linkID) {
        this.linkID = linkID;
    }

    public void setPic0(String pic0) {
        this.pic0 = pic0;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public void setPicMiddle(String picMiddle) {
        this.picMiddle = picMiddle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Extracts the value under key and parses it as one result. getString also returns the JSON
     * text of a nested object, so {"data":{"title":"A"}} with key "data" yields a result titled A.
     * A missing key or invalid outer JSON is caught as JSONException and gives null, while a Gson
     * failure on the inner text is a different exception and is not caught.
     */
    public static SearchBeanResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), SearchBeanResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Works like the keyed object form but for an array value, so {"list":[{...},{...}]} with key
     * "list" gives two results. Here a JSONException gives a new empty list rather than null, so
     * callers of the two keyed forms must handle different failure values.
     */
    public static List<SearchBeanResponse> arraySearchBeanResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<SearchBeanResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList();
    }
}
