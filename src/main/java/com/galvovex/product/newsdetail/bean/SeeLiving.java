/*
 * Serializable value object for one posted entry: poster fields, coordinates and distance,
 * discussion and praise counts, content, attachments, a top discussion group and media links. It
 * is filled either field by field or through the full constructor.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeeLiving implements Serializable {
    /**
     * Leaves every field at its default: null references, 0 counts and 0.0 coordinates.
     */
    public SeeLiving() {
    }

    @Override
    public String toString() {
        // Omits url, videoUrl, multimediaLink, countClick and countClickReal, so two entries that
        // differ only in those fields print the same.
        return "SeeLiving [fileId=" + fileId + ", title=" + title
                + ", publishtime=" + publishtime + ", user=" + user
                + ", userID=" + userID + ", userIcon=" + userIcon
                + ", location=" + location + ", longitude=" + longitude
                + ", latitude=" + latitude + ", distance=" + distance
                + ", countDiscuss=" + countDiscuss + ", countPraise="
                + countPraise + ", content=" + content + ", attachments="
                + attachments + ", topDiscuss=" + topDiscuss + "]";
    }

    /**
     * Fixed so Java serialization does not derive the UID from the class shape; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8677637048076560404L;

    public String fileId;
    public String title;
    public String publishtime;
    public String user;
    public String userID;
    public String userIcon;
    public String location;
    public double longitude;
    public double latitude;
    public double distance;
    public int countDiscuss;
    public int countPraise;
    public String content;
    public ArrayList<SeeLivingAttachment> attachments;
    public SeeLivingGroup topDiscuss;
    public String url;
    public String videoUrl;
    public String multimediaLink;
    //点击量字段
    public int    countClick;
    public int    countClickReal;
    /**
     * The counts arrive as strings and go through Integer.valueOf, so "12" becomes 12, while null,
     * empty or non-numeric text throws NumberFormatException out of the constructor.
     */
    public SeeLiving(
            String            inFileId,
            String            inTitle,
            String            inPublishtime,
            String            inUser,
            String            inUserID,
            String            inUserIcon,
            String            inLocation,
            double               inLongitude,
            double               inLatitude,
            double               inDistance,
            String            inCountDiscuss,
            String            inCountPraise,
            String            inContent,
            ArrayList<SeeLivingAttachment>     inAttachments,
             SeeLivingGroup topDiscuss,
            String            inUrl,
            String            inVideoUrl,
             int countClick,
             int countClickReal       ) {

        this.fileId = 		inFileId;
        this.title = 		inTitle;
        this.publishtime =	inPublishtime;
        this.user = 			inUser;
        this.userID = 		inUserID;
        this.userIcon = 		inUserIcon;
        this.location = 		inLocation;
        this.longitude = 		inLongitude;
        this.latitude = 		inLatitude;
        this.distance = 		inDistance;
        this.countDiscuss = 	Integer.valueOf(inCountDiscuss);
        this.countPraise = 	Integer.valueOf(inCountPraise);
        this.content = 		inContent;
        this.attachments = 	inAttachments;
        this.topDiscuss = 	topDiscuss;
        this.url = inUrl;
        this.videoUrl = inVideoUrl;
        // multimediaLink gets the same value as videoUrl; the constructor has no separate
        // parameter for it.
        this.multimediaLink = inVideoUrl;
        this. countClick = countClick;
        this.countClickReal = countClickReal;

    }

}
