/*
 * Bundles a news item's id, flag, title and image list with a starting index, plus a
 * DetailResponse holding the title, file id, share URL and subtitle. Those four values are copied
 * from either a regular or an e-paper detail response, depending on which constructor is used.
 * Fields are public, and only some have getters.
 */
package com.galvovex.product.newsdetail.api;

import com.galvovex.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

public class NewsDetailInfo {
    public int newsId ;
    public boolean showFlag;
    public String title;
    /**
     * Index into imageArray of the image to show first; nothing here checks it against the size of
     * the list.
     */
    public int imagePosition;
    /**
     * Holds the caller's list by reference, so later changes to that list are visible through this
     * field.
     */
    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageArray;
    /**
     * Set from the constructor's source argument.
     */
    public int source;


    public int getImagePosition() {
        return imagePosition;
    }

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> getImageArray() {
        return imageArray;
    }

    public String getTitle() {
        return title;
    }
    public int getNewsId(){
        return newsId;
    }
    public boolean isShowFlag(){
        return showFlag;
    }
    public DetailResponse detail;

    public String sourceType;

    public NewsDetailInfo(int newsId, boolean showFlag, String title,
                          int imagePosition, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> lisImageArray, int source,
                          NewsDetailResponse newsDetailResponse, String sourceType) {
        this.newsId =newsId;
        this.showFlag = showFlag;
        this.title =title;
        this.imagePosition=imagePosition;
        this.imageArray=lisImageArray;
        this.source=source;

        // newsDetailResponse must not be null, or this line throws NullPointerException. Only four
        // values are copied, and subtitle is cast to String, so a non-String subtitle throws
        // ClassCastException.
        this.detail = new DetailResponse();
        detail.setTitle(newsDetailResponse.title);
        detail.setFileId(newsDetailResponse.fileId);
        detail.setShareUrl(newsDetailResponse.shareUrl);
        detail.setSubtitle((String) newsDetailResponse.subtitle);
        this.sourceType = sourceType;
    }

    /**
     * Copies the same fields as the other constructor, but sourceType is never set and stays null.
     */
    public NewsDetailInfo(int newsId, boolean showFlag, String title,
                          int imagePosition, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> lisImageArray, int source,
                          EpaperNewsDetailResponse epaperNewsDetailResponse) {
        this.newsId =newsId;
        this.showFlag = showFlag;
        this.title =title;
        this.imagePosition=imagePosition;
        this.imageArray=lisImageArray;
        this.source=source;
        // epaperNewsDetailResponse must not be null, or building the DetailResponse below throws
        // NullPointerException.
        this.detail = new DetailResponse();
        detail.setTitle(epaperNewsDetailResponse.title);
        detail.setFileId(epaperNewsDetailResponse.fileId);
        detail.setShareUrl(epaperNewsDetailResponse.shareUrl);
        detail.setSubtitle(epaperNewsDetailResponse.subtitle);
    }
}
