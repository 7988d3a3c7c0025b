/*
 * Loads a user's questions in refresh or load-more mode: refresh and loadMore set the mode flags
 * and call MemberCenterApi.loadMyQuestions with this presenter as callback, and onSuccess parses
 * the JSON array with Gson, then replaces or appends the view's list according to the flags.
 * cancel drops the view so later callbacks skip it.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.memberCenter.view.QuestionListView;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;

public class QuestionPresenter implements BasePresenter, ApiCallback<String> {
    boolean isRefresh = false;
    boolean isLoadMore = false;
    private String userid;
    private QuestionListView view;
    private ReaderApplication app;
    private Call call = null;

    public QuestionPresenter(Context context, ReaderApplication app, QuestionListView view, String userid) {
        this.app = app;
        this.view = view;
        this.userid = userid;
    }

    public void refresh(int size, int pageSize) {
        isRefresh = true;
        isLoadMore = false;
        // The returned Call is kept for cancel; siteId is appended to an empty string to pass it
        // as text.
        call = MemberCenterApi.getInstance().loadMyQuestions(size, userid, pageSize, this, ReaderApplication.siteId + "");
    }

    @Override
    public void start() {
        // start issues a new request with size 0 and pageSize 0.
        refresh(0, 0);
    }

    /**
     * cancel reaches the Call stored by refresh; the nulled view makes every later callback skip
     * view work.
     */
    public void cancel() {
        if (view != null) {
            view = null;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.hideLoading();
            view.showQuestionRefreshState(isRefresh, isLoadMore);
        }
    }

    @Override
    public void onSuccess(String message) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<QuestionAnwserBean>
        // that Gson needs to build typed list elements.
        Type collectionType = new TypeToken<ArrayList<QuestionAnwserBean>>() {
        }.getType();
        ArrayList<QuestionAnwserBean> questions = new Gson().fromJson(message, collectionType);
        if (view != null) {
            // Exactly 20 questions counts as a full page: 20 gives showQuestionPageState(true, 0),
            // 12 gives false.
            if (questions.size() == 20) {
                view.showQuestionPageState(true, 0);
            } else {
                view.showQuestionPageState(false, 0);
            }
        }
        if (isRefresh) {
            if (view != null) {
                view.showQuestions(questions);
                view.showLoading();
            }
        }
        if (isLoadMore) {
            if (view != null) {
                view.appendQuestions(questions);
                view.showLoading();
            }
        }

    }

    public void loadMore(int size, int pageSize) {
        isRefresh = false;
        isLoadMore = true;
        // Unlike refresh, the Call from this request is not stored.
        MemberCenterApi.getInstance().loadMyQuestions(size, userid, pageSize, this, ReaderApplication.siteId + "");
    }


    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.showMessage(message);
            view.showLoading();
        }


    }
}
