/*
 * Sends author-related requests and reports the results to two listeners. The subscription check,
 * subscribe and unsubscribe go to a CommentListener, while author counts and paged author articles
 * go to a ListCallback. Each method starts one asynchronous request through ArticleService or
 * AuthorApi and answers from its callback, turning the reply text into a plain string, a string
 * map or a list of string maps. Both the success and failure paths of each callback reach the
 * listener, with empty values on failure.
 */
package com.galvovex.product.newsdetail.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.api.AuthorApi;
import com.galvovex.product.newsdetail.listener.CommentListener;
import com.galvovex.product.newsdetail.listener.ListCallback;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.newsdetail.presenter2.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The callbacks use commentView and listView without null checks. Call setCommentView before
 * checkSubscribed, unsubscribeAuthor or subscribeAuthor, and setListView before loadCount, loadAuthorArticles or
 * loadMoreAuthorArticles.
 */
public class CommentPresenter implements BasePresenter {

    /**
     * Receives the subscription state and the subscribe or unsubscribe results; set through
     * setCommentView.
     */
    private CommentListener commentView;


    /**
     * Receives author counts and article lists; set through setListView.
     */
    private ListCallback listView;

    /**
     * Nothing is loaded on start; each request runs only when its own method is called.
     */
    @Override
    public void start() {

    }

    public void checkSubscribed(String address, HashMap<String, String> options) {
        ArticleService.getInstance().checkAttention(address, options, new ApiCallback<String>() {
            @Override
            public void onStart() {
                // Shows the not-subscribed state while the check runs, so a stale subscribed state
                // does not stay on screen.
                commentView.setNotSubAuthor();
            }

            @Override
            public void onSuccess(String response) {
                // Only the exact reply text true counts as subscribed; anything else, including
                // True or a JSON body, and any failure, reports false.
                if (!StringUtils.isBlank(response) && "true".equals(response)) {
                    commentView.setSubAuthor(true);
                } else {
                    commentView.setSubAuthor(false);
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                commentView.setSubAuthor(false);
            }
        });
    }

    public void setCommentView(CommentListener commentView) {
        this.commentView = commentView;
    }


    public void unsubscribeAuthor(String address, HashMap<String, String> options) {
        ArticleService.getInstance().cancelMyAuthor(address, options, new ApiCallback<String>() {
            // A field of the anonymous callback, so each request gets its own empty map.
            HashMap<String, String> result = new HashMap<>();

            @Override
            public void onStart() {
                commentView.onAuthorRequestStart();
            }

            @Override
            public void onSuccess(String response) {
                // Three reply shapes: true or false become {success=true} or {success=false};
                // anything else is read as a JSON object whose keys are copied, e.g.
                // {"success":false,"msg":"x"} becomes {success=false, msg=x}. A blank reply leaves
                // the map empty.
                if (!StringUtils.isBlank(response)) {
                    if (response.equals("true")) {
                        result.put("success", "true");
                    } else if (response.equals("false")) {
                        result.put("success", "false");
                    } else {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Iterator iterator = obj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                // Every value is stored as its toString text, so numbers keep
                                // their JSON form and nested objects or arrays become JSON
                                // strings; if parsing throws midway, the keys copied so far are
                                // still delivered.
                                result.put(key, obj.get(key).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                commentView.onUnsubscribeResult(result);
            }

            @Override
            public void onFailure(String errorEvent) {
                // Failure delivers the still-empty map through the same call as a blank reply, so
                // the listener must inspect the map's contents.
                commentView.onUnsubscribeResult(result);
            }
        });
    }


    public void setListView(ListCallback listView) {
        this.listView = listView;
    }

    /**
     * Parses the reply the same way as unsubscribeAuthor, and onSubscribeResult always receives a map,
     * possibly empty.
     */
    public void subscribeAuthor(String address, HashMap<String, String> options) {
        ArticleService.getInstance().getMyAuthor(address, options, new ApiCallback<String>() {
            HashMap<String, String> result = new HashMap<>();

            @Override
            public void onStart() {
                commentView.onAuthorRequestStart();
            }

            @Override
            public void onSuccess(String response) {
                if (!StringUtils.isBlank(response)) {
                    if (response.equals("true")) {
                        result.put("success", "true");
                    } else if (response.equals("false")) {
                        result.put("success", "false");
                    } else {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Iterator iterator = obj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                result.put(key, obj.get(key).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                commentView.onSubscribeResult(result);
            }

            @Override
            public void onFailure(String errorEvent) {
                commentView.onSubscribeResult(result);
            }
        });
    }


    /*
     * 获取作者的信息统计
     */
    public void loadCount(String apiBaseUrl, String authorId) {
        // The raw reply goes to onAuthorCount unparsed; a blank reply or a failure yields an empty
        // string.
        AuthorApi.getInstance().getAuthorCount(apiBaseUrl, authorId, new ApiCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {

                if (!StringUtils.isBlank(response)) {
                    listView.onAuthorCount(response);
                } else {
                    listView.onAuthorCount("");
                }

            }

            @Override
            public void onFailure(String errorEvent) {
                listView.onAuthorCount("");
            }
        });

    }

    /*
    * 初始化加载数据
    */
    public void loadAuthorArticles(String apiBaseUrl, String authorId, int start) {

        // Created once per call and captured by the callback, so every outcome delivers this same
        // list, which stays empty unless parsing adds to it.
        final ArrayList<HashMap<String, String>> result = new ArrayList<>();

        AuthorApi.getInstance().getAuthorArticles(apiBaseUrl, authorId, start, new ApiCallback<String>() {

            @Override
            public void onStart() {
                listView.onLoadStart();
            }

            @Override
            public void onSuccess(String response) {
                // The reply passes through StringUtil.cleanJson first, and only non-blank output
                // is parsed as a JSON array.
                String json = StringUtil.cleanJson(response);

                if (!StringUtils.isBlank(json)) {
                    try {

                        JSONArray jArray = new JSONArray(json);


                        for (int i = 0; i < jArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            // Each element must be a JSON object. For [{"id":1},5] the first
                            // element becomes {id=1}, then the cast of 5 throws
                            // ClassCastException, which is caught below, so a one-map list is
                            // delivered.
                            JSONObject obj = (JSONObject) jArray.get(i);
                            Iterator iterator = obj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                map.put(key, obj.get(key).toString());
                            }
                            result.add(map);
                        }
                        listView.onAuthorArticles(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any parse error, the maps completed before it are still passed on.
                        listView.onAuthorArticles(result);
                    }
                } else {
                    listView.onAuthorArticles(result);
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                // A failed request delivers the empty list through the same onAuthorArticles call
                // that success uses.
                listView.onAuthorArticles(result);
            }
        });
    }


    /**
     * Parses and delivers the reply the same way as loadAuthorArticles, so the listener cannot tell a
     * first page from a later one.
     */
    public void loadMoreAuthorArticles(String apiBaseUrl, String authorId, int start, int lastFileId) {

        final ArrayList<HashMap<String, String>> result = new ArrayList<>();
        // Differs from loadAuthorArticles only in calling getAuthorArticlesAfter, which also
        // receives lastFileId.
        AuthorApi.getInstance().getAuthorArticlesAfter(apiBaseUrl, authorId, start, lastFileId, new ApiCallback<String>() {

            @Override
            public void onStart() {
                listView.onLoadStart();
            }

            @Override
            public void onSuccess(String response) {
                String json = StringUtil.cleanJson(response);

                if (!StringUtils.isBlank(json)) {
                    try {

                        JSONArray jArray = new JSONArray(json);


                        for (int i = 0; i < jArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            // Same element rule as in loadAuthorArticles: a non-object element
                            // ends parsing, and the maps built so far are delivered.
                            JSONObject obj = (JSONObject) jArray.get(i);
                            Iterator iterator = obj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                map.put(key, obj.get(key).toString());
                            }
                            result.add(map);
                        }
                        listView.onAuthorArticles(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listView.onAuthorArticles(result);
                    }
                } else {
                    listView.onAuthorArticles(result);
                }
            }

            @Override
            public void onFailure(String errorEvent) {
                listView.onAuthorArticles(result);
            }
        });
    }
}
