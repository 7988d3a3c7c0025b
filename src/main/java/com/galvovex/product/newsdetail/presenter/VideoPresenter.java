/*
 * Loads a video article's detail and its hot comments, and pushes the results into a
 * NewsDetailView. start sends the detail request through ArticleService and a separate comment
 * request through RequestManager. The detail callback takes the first video URL and the filtered
 * recommendations from the raw JSON, then passes the whole response to NewsDetailResponse. The
 * completion paths call view.showLoading, and the detail request's onStart calls hideLoading.
 */
package com.galvovex.product.newsdetail.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentListPresenter;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.presenter2.BasePresenter;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoPresenter implements BasePresenter {

    /**
     * Package-private and never set to null in this class, yet loadComments still checks it for
     * null on success.
     */
    NewsDetailView view;
    private int newsId;
    private final int columnId;
    private ApiCallback callback;
    private ReaderApplication application;

    public VideoPresenter(NewsDetailView view, int newsId, ReaderApplication application, int columnId) {
        this.view = view;
        this.newsId = newsId;
        this.application = application;
        this.columnId = columnId;
        // Built once per presenter, so every call to start reuses the same callback.
        callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = JSON.parseObject(response);
                    String videoUrl = null;
                    // Only the first entry of "videos" and the first entry of its "videoarray" are
                    // read. A missing key or an empty array leaves videoUrl null, and that null is
                    // still passed to showVideoUrl.
                    if (object.containsKey("videos")) { //视频
                        JSONArray videos = object.getJSONArray("videos");
                        if (videos.size() > 0) {
                            JSONObject videoObj = videos.getJSONObject(0);
                            if (videoObj.containsKey("videoarray")) {
                                JSONArray videoarray = videoObj.getJSONArray("videoarray");
                                if (videoarray.size() > 0) {
                                    JSONObject videoUrlObj = videoarray.getJSONObject(0);
                                    if (videoUrlObj.containsKey("videoUrl")) {
                                        videoUrl = videoUrlObj.getString("videoUrl");
                                    }
                                }
                            }
                        }
                    }
                    // "related" is parsed again with Gson into VideoRecommendBean objects, and
                    // only the type-2 entries reach the view. Without the key, showRecommendations
                    // is not called at all.
                    if (object.containsKey("related")) {//推荐
                        Type type = new TypeToken<ArrayList<VideoRecommendBean>>() {
                        }.getType();
                        String related = object.getString("related");
                        List<VideoRecommendBean> recommendList = new Gson().fromJson(related, type);
                        recommendList = filterArticleType2(recommendList);
                        VideoPresenter.this.view.showRecommendations(recommendList);
                    }
                    //生成示例评论（结果未使用）
                    List<Comment> mockComments = buildSampleComments();

                    // Runs after the optional recommendations, so the view receives them before
                    // the URL and the detail. An exception anywhere above skips these three calls
                    // and goes to the catch.
                    VideoPresenter.this.view.showLoading();
                    VideoPresenter.this.view.showVideoUrl(videoUrl);
                    NewsDetailResponse detailResponse = NewsDetailResponse.objectFromData(response);
                    VideoPresenter.this.view.showNewsDetail(detailResponse);
                } catch (Exception e) {
                    // Logs only a non-empty message; every failure is then reported to the view.
                    if(!TextUtils.isEmpty(e.getMessage()))
                        Log.e("VideoPresenterImpl", e.getMessage());
                    VideoPresenter.this.view.showLoading();
                    VideoPresenter.this.view.showMessage(e.toString());
                }
            }

            @Override
            public void onStart() {
                VideoPresenter.this.view.hideLoading();
            }

            @Override
            public void onFailure(String message) {
                view.showLoading();
                view.showMessage(message);
            }
        };
    }

    @Override
    public void start() {
        // Uses apiBaseUrl from the global application instance, not the one passed to the
        // constructor.
        ArticleService.getInstance().loadNewsDetail(ReaderApplication.getInstance().apiBaseUrl,
                columnId,
                newsId,
                callback
        );
        // Anonymous users are sent as uid "0". A logged-in user's uid comes from the account on
        // the application passed to the constructor.
        String userId = "0";
        if(ReaderApplication.isLoggedIn) {
            userId = application.getAccount().getMember().getUid();
        }
        String url = CommentListPresenter.buildHotUrl(newsId, 0, userId, 0, 3, 0);
        loadComments(url);

    }

    /**
     * 过滤 articleType==2 的推荐
     */
    private List<VideoRecommendBean> filterArticleType2(List<VideoRecommendBean> recommendList) {
        // Keeps the entries whose articleType is 2, in their original order. For example, types
        // [1, 2, 4, 2] give the two type-2 entries, and an empty input gives an empty list.
        List<VideoRecommendBean> recommendBeans = new ArrayList<>();
        for (VideoRecommendBean recommendBean : recommendList) {
            if (recommendBean.articleType == 2) {
                recommendBeans.add(recommendBean);
            }
        }
        return recommendBeans;
    }

    /**
     * 生成七条相同的示例评论
     */
    private List<Comment> buildSampleComments() {
        // All seven entries are one shared Comment instance, so a change made through any entry
        // shows in every entry.
        List<Comment> mockComments = new ArrayList<>();
        //评论
        Comment comment = new Comment();
        comment.id = 1;
        comment.setContent("我是评论内容！！");

        mockComments.add(comment);
        mockComments.add(comment);
        mockComments.add(comment);
        mockComments.add(comment);
        mockComments.add(comment);
        mockComments.add(comment);
        mockComments.add(comment);
        return mockComments;
    }

    /**
     * Public, so other callers can fetch any comment URL. On success the parsed list goes to
     * showComments before showLoading, and the result is ignored when view is null. The start
     * callback does nothing.
     */
    public void loadComments(String url) {
        RequestManager.getInstance().get(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if(view != null) {
                    ArrayList<Comment> commentList = CommentListPresenter.parseComments(response);
                    view.showComments(commentList);
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                view.showLoading();
                view.showMessage(strMsg);
            }

            @Override
            public void onStart() {

            }
        });
    }
}
