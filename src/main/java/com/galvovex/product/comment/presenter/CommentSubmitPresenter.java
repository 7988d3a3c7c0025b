/*
 * Posts a user comment, optionally with one image, and reports the outcome through a
 * CommentLoadingView. uploadImageAndSubmit uploads the image first, stores the returned url in the
 * parameter map under imgUrl, and only then calls submitComment. buildCommentParams builds that
 * map. Each ending path calls setLoading with the outcome and then showLoading, and a confirmed
 * post also submits a comment task through app.taskSubmitter.
 */
package com.galvovex.product.comment.presenter;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.view.CommentLoadingView;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentSubmitPresenter implements BasePresenter {
    private static final String TAG = CommentSubmitPresenter.class.getSimpleName();
    private CommentLoadingView commentView;
    private ReaderApplication app;

    public CommentSubmitPresenter(CommentLoadingView commentView, ReaderApplication app) {
        this.commentView = commentView;
        this.app = app;
    }

    @Override
    public void start() {

    }

    /**
     * The caller's map is changed in place and gains imgUrl. If the upload fails, reports success
     * false, returns an empty fileList or sends unreadable JSON, the flow ends with
     * setLoading(false) and no comment is posted.
     */
    public void uploadImageAndSubmit(final HashMap map, String imagePath) {
        final ArrayList<String> files = new ArrayList<>();
        files.add(imagePath);
        if (files.size() > 0) {
            RequestManager.getInstance().uploadFiles(buildUploadUrl(app.deviceId, "picture"), files, new ApiCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONArray attList = jsonObject.getJSONArray("fileList");
                            if (attList != null && attList.length() > 0) {
                                // Only the first uploaded file's url is used.
                                JSONObject obj = (JSONObject) attList.get(0);
                                String url = obj.getString("url");
                                map.put("imgUrl", url);
                                submitComment(map);
                            } else {
                                commentView.setLoading(false);
                                commentView.showLoading();
                            }
                        } else {
                            commentView.setLoading(false);
                            commentView.showLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        commentView.setLoading(false);
                        commentView.showLoading();
                    }
                }

                @Override
                public void onFailure(String message) {
                    commentView.setLoading(false);
                    commentView.showLoading();
                }
            });
        } else {
            submitComment(map);
        }
    }

    public void submitComment(HashMap map) {
        RequestManager.getInstance().postForm(getCommentUrl(), map, new ApiCallback<String>() {
            @Override
            public void onStart() {
                commentView.hideLoading();
            }

            @Override
            public void onSuccess(String responseInfo) {
                // Only a body exactly equal to true counts as success; any other text, including
                // TRUE, takes the failure branch.
                if (null != responseInfo && responseInfo.equals("true")) {
                    commentView.setLoading(true);
                    // The task is submitted only after the server confirms the comment.
                    app.taskSubmitter.submitTask(app, TaskSubmitUtil.TaskType.COMMETN);
                } else {
                    commentView.setLoading(false);
                }
                commentView.showLoading();
                Log.i(TAG, TAG + "-commintComment-onSuccess-" + responseInfo);
            }

            @Override
            public void onFailure(String errorInfo) {
                Log.i(TAG, TAG + "-commintComment-onFail-" + errorInfo);
                commentView.setLoading(false);
                commentView.showLoading();
            }
        });
    }

    public String getCommentUrl() {
        String str = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return str + "discuss";
    }

    /**
     * A negative parentId leaves out parentID: -1 adds no key, while 0 sends "0". The type
     * argument is stored under sourceType and newsId under type. Location values are read when the
     * map is built, not when it is sent.
     */
    public HashMap buildCommentParams(int parentId, String rootId, String content, String type, String newsId, String userId, String userName) {
        HashMap map = new HashMap();
        map.put("siteID", "" + ReaderApplication.siteId);
        //评论父id
        if (parentId >= 0) {
            map.put("parentID", String.valueOf(parentId));
        }
        map.put("rootID", rootId); //评论根id
        map.put("content", content); //评论内容
        //评论的位置信息
        //longitude，latitude，location：
        map.put("longitude", "" + ReaderApplication.getInstance().locationUtil.getLongitude());
        map.put("latitude", "" + ReaderApplication.getInstance().locationUtil.getLatitude());
        map.put("location", ReaderApplication.getInstance().locationUtil.getAddress());
        map.put("sourceType", type); //评论的数据源
        map.put("type", newsId);
        map.put("userID", userId); //评论作者id
        map.put("userName", userName); //评论作者姓名
        map.put("userOtherID", ReaderApplication.getInstance().deviceId);

        return map;
    }

    /**
     * sessionId becomes the uniqid query value, and uploadImageAndSubmit passes app.deviceId.
     */
    private String buildUploadUrl(String sessionId, String type) {
        // The upload URL is built from apiBaseUrl, not from app_global_address like the comment URL.
        return ReaderApplication.getInstance().apiBaseUrl + "upload?uniqid=" + sessionId + "&siteId="
                + ReaderApplication.siteId + "&fileType=" + type;
    }
}
