package com.galvovex.product.util;

import android.content.Context;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.api.ArticleService;

/**
 * Praise (点赞) of a list item: the event request of ArticleService.postEvent (POST API event,
 * eventType 1), as the member or as guest "0". The callback hears the outcome on the main thread.
 */
public class EventSender {

    public interface Callback2 {
        void onStart();

        void onSuccess(String result);

        void onFailure(String reason);
    }

    public static void sendEvent(final Callback2 callback, Context context, Account account, int fileId) {
        String userId = account != null && account.getMember() != null ? account.getMember().getUid() : "0";
        callback.onStart();
        ArticleService.getInstance().postEvent(userId, String.valueOf(fileId), new ApiCallback<String>() {
            @Override
            public void onFailure(String response) {
                callback.onFailure(response);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }
        });
    }
}
