/*
 * The view contract VideoPresenter drives: the detail, the type-filtered recommendations, the
 * comments and the video URL arrive through these methods. onRecommendClick takes a news id and an
 * image URL and is never called by VideoPresenter.
 */
package com.galvovex.product.newsdetail.view;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.List;

public interface NewsDetailView extends BaseView {
    void showNewsDetail(NewsDetailResponse newsDetail);
    void showRecommendations(List<VideoRecommendBean> recommendationList);
    void showComments(List<Comment> comments);
    /**
     * 显示视频链接
     */
    void showVideoUrl(String url);

    void onRecommendClick(int newsId, String imageUrl);
}
