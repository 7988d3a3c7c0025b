/*
 * Fetches discussion data over HTTP and pushes parsed comments to a CommentListView. Each load
 * method issues a GET through RequestManager. On success it parses the JSON body into Comment
 * objects, with nested topDiscuss replies, and calls the matching view method; on failure it
 * passes the message to showMessage. Paging loads keep their request in pageCall and the hot load
 * keeps it in listCall, so detachView can cancel them and drop the view, after which each
 * callback's null check skips the view. The build*Url helpers join the app_global_address resource
 * and ReaderApplication.siteId with the query values.
 */
package com.galvovex.product.comment.presenter;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.view.CommentListView;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class CommentListPresenter implements BasePresenter {
    /**
     * Handle of the latest hot-comment request, cancelled by detachView.
     */
    private Call listCall;
    /**
     * loadCommentPage and refreshComments both overwrite this, so only the most recent page
     * request can be cancelled.
     */
    private Call pageCall;
    private CommentListView commentView;

    public CommentListPresenter(CommentListView commentView) {
        this.commentView = commentView;
    }

    /**
     * Takes the JSON of one comment and reads its topDiscuss.list array with Gson. Any failure,
     * such as a missing topDiscuss or list key, leaves the initial empty list as the result.
     */
    private static ArrayList<Comment> parseTopDiscuss(String response) {
        ArrayList<Comment> list = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray dataArray = jsonObj.getJSONObject("topDiscuss").getJSONArray("list");
            //对jsonArray进行处理
            Type type = new TypeToken<ArrayList<Comment>>() {
            }.getType();
            Gson gson = new Gson();
            //进行json String的解析
            list = gson.fromJson(dataArray.toString(), type);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Builds one Comment per element of the top-level list array and attaches nested replies when
     * the element has topDiscuss. A null result or an empty list yields an empty list. A parse
     * error ends the loop but keeps what was already added, so if the third element fails, the
     * first two are returned.
     */
    public static ArrayList<Comment> parseComments(String result) {
        ArrayList<Comment> commentDatas = new ArrayList<>();
        try {
            String jsonString = result;
            JSONArray dataArray = new JSONArray();
            // A null input keeps the empty JSONArray, so the length check below sees zero.
            if (jsonString != null) {
                JSONObject jsonObj = new JSONObject(jsonString);
                dataArray = (JSONArray) jsonObj.get("list");
            }
            int len = dataArray != null ? dataArray.length() : 0;
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = (JSONObject) dataArray.get(i);
                    Comment item = new Comment(obj);
                    if (obj.has("topDiscuss")) {
                        // The element itself is passed, so parseTopDiscuss reads this element's
                        // own topDiscuss.list.
                        ArrayList<Comment> topList = parseTopDiscuss(obj.toString());
                        item.setTopDiscuss(topList);
                    }
                    commentDatas.add(item);
                }
            }
        } catch (Exception e) {

        }

        return commentDatas;
    }

    /**
     * Returns totalCount as a String, hasMore as a Boolean and, only when the list is non-empty,
     * comments as an ArrayList of Comment. Keys are added in that order, so a missing totalCount
     * leaves the map empty and a missing hasMore leaves only totalCount.
     */
    private HashMap<String, Object> parseCommentPage(String response) {
        HashMap<String, Object> map = new HashMap<>();
        JSONArray dataArray = new JSONArray();
        try {
            String jsonString = response;
            if (jsonString != null) {
                JSONObject jsonObj = new JSONObject(jsonString);
                map.put("totalCount", jsonObj.get("totalCount").toString());
                // Boolean.valueOf gives true only for the text true in any letter case, so a value
                // such as 1 gives false.
                map.put("hasMore", Boolean.valueOf(jsonObj.get("hasMore").toString()));
                dataArray = (JSONArray) jsonObj.get("list");
            }
            int len = dataArray != null ? dataArray.length() : 0;
            if (len != 0) {
                ArrayList<Comment> commentDatas = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = (JSONObject) dataArray.get(i);
                    Comment item = new Comment(obj);
                    if (obj.has("topDiscuss")) {
                        ArrayList<Comment> topList = parseTopDiscuss(obj.toString());
                        item.setTopDiscuss(topList);
                    }
                    commentDatas.add(item);
                }
                map.put("comments", commentDatas);
            }
        } catch (Exception e) {

        }

        return map;
    }

    /**
     * 加载评论分页
     */
    public void loadCommentPage(String url) {
        pageCall = RequestManager.getInstance().get(url, new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (commentView != null) {
                    HashMap<String, Object> map = parseCommentPage(result);
                    // This is null when the page had no comments, because parseCommentPage then
                    // adds no comments key, and the view receives that null.
                    ArrayList<Comment> list = (ArrayList<Comment>) map.get("comments");
                    commentView.showCommentPage(list);
                    //刷新更多状态：是否有更多
                    boolean hasMore = Boolean.TRUE.equals(map.get("hasMore"));
                    // The last comment's id is sent as the paging cursor, or 0 when the page is
                    // empty; ids 12, 9, 5 give "5".
                    int lastCommentId = 0;
                    if(list != null && list.size() > 0) {
                         lastCommentId = list.get(list.size() - 1).getId();
                    }
                    commentView.setHasMore(hasMore, lastCommentId + "");

                }
            }

            @Override
            public void onFailure(String message) {
                if (commentView != null) {
                    commentView.showMessage(message);
                    commentView.showLoading();
                }

            }
        });
    }

    /**
     * 加载更多评论并追加到列表
     */
    public void refreshComments(String url) {
        // Same parsing as loadCommentPage, but the comments are appended to the shown list rather
        // than replacing it, and showLoading follows.
        pageCall = RequestManager.getInstance().get(url, new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (commentView != null) {
                    HashMap<String, Object> map = parseCommentPage(result);
                    ArrayList<Comment> list = (ArrayList<Comment>) map.get("comments");
                    commentView.appendComments(list);
                    //刷新更多状态：是否有更多
                    boolean hasMore = Boolean.TRUE.equals(map.get("hasMore"));
                    int lastCommentId = 0;
                    if(list != null && list.size() > 0) {
                        lastCommentId = list.get(list.size() - 1).getId();
                    }
                    commentView.setHasMore(hasMore, lastCommentId+"");
                    commentView.showLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                if (commentView != null) {
                    commentView.showMessage(message);
                    commentView.showLoading();
                }

            }
        });
    }

    /**
     * newsId 42, type 0, source 1 and page 2 give the base address followed by
     * discussViewFlat?siteId=<siteId>&id=42&type=0&source=1&page=2; values are concatenated as
     * given.
     */
    public String buildViewFlatUrl(int newsId, int type, int source, int page) {
        String str = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return str + "discussViewFlat?siteId=" + ReaderApplication.siteId + "&id=" + newsId + "&type=" + type + "&source=" + source + "&page=" + page;
    }

    public void loadHotComments(String url) {

        // Unlike the paging loads, onStart calls hideLoading, and a success calls showLoading
        // after handing over the hot list.
        listCall = RequestManager.getInstance().get(url, new ApiCallback<String>() {
            @Override
            public void onStart() {
                if (commentView != null) {
                    commentView.hideLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (commentView != null) {
                    ArrayList<Comment> list = parseComments(result);
                    commentView.showHotComments(list);
                    commentView.showLoading();
                }

            }

            @Override
            public void onFailure(String message) {
                if (commentView != null) {
                    commentView.showMessage(message);
                    commentView.showLoading();
                }
            }
        });
    }

    /**
     * This is static, so it can be called without a presenter; userId is inserted as given, so a
     * null becomes the text null.
     */
    public static String buildHotUrl(int newsId, int type, String userId, int start, int count, int source) {
        String str = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return str + "discussHot?siteId=" + ReaderApplication.siteId + "&id=" + newsId + "&type=" + type + "&userID=" + userId + "&start=" + start + "&count=" + count + "&source=" + source;
    }

    public String buildViewUrl(int newsId, int type, int source, int page) {
        String str = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return str + "discussView?siteId=" + ReaderApplication.siteId + "&id=" + newsId + "&type=" + type + "&source=" + source + "&page=" + page;
    }

    public String buildReplyUrl(int rootDiscussId, int page, int source) {
        String str = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return str + "discussReply?siteId=" + ReaderApplication.siteId + "&id=" + rootDiscussId + "&page=" + page + "&source=" + source;
    }


    @Override
    public void start() {

    }

    /**
     * The view is cleared first, so any callback that still arrives finds commentView null and
     * does nothing; both stored calls are then cancelled.
     */
    public void detachView() {
        if (commentView != null) {
            commentView = null;
        }
        if (listCall != null) {
            listCall.cancel();
        }
        if (pageCall != null) {
            pageCall.cancel();
        }
    }

}
