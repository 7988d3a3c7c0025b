/*
 * Callbacks for an author subscription flow: subscribe and unsubscribe results as string maps, the
 * current subscribed state, and request start and failure.
 */
package com.galvovex.product.newsdetail.listener;

import java.util.HashMap;

public interface CommentListener {
    //订阅结果
    void onSubscribeResult(HashMap<String, String> result);

    //未订阅
    void setNotSubAuthor();

    //是否订阅作者
    void setSubAuthor(Boolean isSub);

    //取消订阅结果
    void onUnsubscribeResult(HashMap<String, String> result);

    //网络请求开始
    void onAuthorRequestStart();

    //网络请求失败
    void onAuthorRequestFail();

}
