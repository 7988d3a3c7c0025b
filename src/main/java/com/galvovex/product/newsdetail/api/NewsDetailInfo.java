package com.galvovex.product.newsdetail.api;

import com.galvovex.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

/**
 * Holds a news item's display data, plus a DetailResponse built from a few of the response fields.
 */
public class NewsDetailInfo {
    public int newsType ;
    public boolean showFlag;
    public String title;
    public int count;
    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageArray;
    /**
     * Set from the constructor's currentImage argument.
     */
    public int pageIndex;


    public int getCount() {
        return count;
    }

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> getImageArray() {
        return imageArray;
    }

    public String getTitle() {
        return title;
    }
    public int getNewsType(){
        return newsType;
    }
    public boolean isShowFlag(){
        return showFlag;
    }
    public DetailResponse detail;

    public String extra;

    /**
     * newsDetailResponse must not be null. Only title, fileId, shareUrl and subtitle are copied
     * into detail. The image list is kept by reference and is shared with the caller.
     */
    public NewsDetailInfo(int newsType, boolean showFlag, String title,
                          int count, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> lisImageArray, int currentImage,
                          NewsDetailResponse newsDetailResponse, String extra) {
        this.newsType =newsType;
        this.showFlag = showFlag;
        this.title =title;
        this.count=count;
        this.imageArray=lisImageArray;
        this.pageIndex=currentImage;

        this.detail = new DetailResponse();
        detail.setTitle(newsDetailResponse.title);
        detail.setFileId(newsDetailResponse.fileId);
        detail.setShareUrl(newsDetailResponse.shareUrl);
        // subtitle is cast to String, so a non-String value throws ClassCastException here.
        detail.setSubtitle((String) newsDetailResponse.subtitle);
        this.extra = extra;
    }

    /**
     * Copies the same fields as the other constructor, but extra is never set and stays null.
     */
    public NewsDetailInfo(int newsType, boolean showFlag, String title,
                          int count, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> lisImageArray, int currentImage,
                          EpaperNewsDetailResponse epaperNewsDetailResponse) {
        this.newsType =newsType;
        this.showFlag = showFlag;
        this.title =title;
        this.count=count;
        this.imageArray=lisImageArray;
        this.pageIndex=currentImage;
        this.detail = new DetailResponse();
        detail.setTitle(epaperNewsDetailResponse.title);
        detail.setFileId(epaperNewsDetailResponse.fileId);
        detail.setShareUrl(epaperNewsDetailResponse.shareUrl);
        detail.setSubtitle(epaperNewsDetailResponse.subtitle);
    }
}
