/*
 * Sends a user's question to the server as a form post and reports the outcome to
 * QuestionDetailActivity. buildCommentParams assembles the field map, and commitComment posts that
 * map to the URL from getCommitUrl. When the request starts, the activity's hideLoading is called.
 * On completion, success or failure, onAskResult is called and then showLoading. Only a reply body
 * of exactly "true" counts as success.
 */
package com.galvovex.product.follow;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;

public class QuestionCommentPresenter implements BasePresenter {
    private QuestionDetailActivity activity;
    private static final String TAG = QuestionCommentPresenter.class.getSimpleName();

    public QuestionCommentPresenter(QuestionDetailActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public void start() {
    }

    public void commitComment(HashMap map) {
        RequestManager.getInstance().postForm(getCommitUrl(), map, new ApiCallback<String>() {

            @Override
            public void onSuccess(String data) {
                // A null body or any other text, such as "false" or an empty string, gives
                // onAskResult(false).
                if (data!=null&&data.equals("true")) {
                    activity.onAskResult(true);
                } else {
//                    评论失败
                    activity.onAskResult(false);
                }
                activity.showLoading();
                Log.i(TAG, TAG + "-commintComment-onSuccess-" + data);
            }

            @Override
            public void onFailure(String msg) {
//                评论失败
                Log.i(TAG, TAG + "-commintComment-onFail-" + msg);
                activity.onAskResult(false);
                activity.showLoading();

            }

            @Override
            public void onStart() {
                activity.hideLoading();
            }
        });

    }

    public String getCommitUrl() {
        // "ask" is appended directly to the app_global_address string resource, with no separator
        // added.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "ask";
    }

    /**
     * The arguments map to form fields: comment to "question", topicId to "subjectID", topicType
     * to "topic" and sessionId to "device". With a null account the three user fields are left out
     * entirely.
     */
    public HashMap buildCommentParams(Account account, String comment, String topicId, String sessionId, String topicType) {

        HashMap params = new HashMap();
        params.put("siteID", ReaderApplication.siteId + "");
        if (account != null) {
            params.put("userID", account.getMember().getUserid());
            params.put("userName", account.getMember().getNickname());
            params.put("pic", account.getMember().getHead());
        }
		
        params.put("question", comment);
        params.put("subjectID", topicId);
        params.put("topic", topicType);
        params.put("device", sessionId);
        return params;
    }
}
