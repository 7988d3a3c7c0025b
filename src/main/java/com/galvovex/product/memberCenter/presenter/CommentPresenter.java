/*
 * Shows a user's comments in refresh or load-more mode: refresh and loadMore only set which mode
 * is active, and onSuccess parses the response into MyComment and replaces or appends the list on
 * the view. cancel drops the view, after which every callback skips view work.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.view.CommentListView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;

@Deprecated
public class CommentPresenter implements BasePresenter, ApiCallback<String> {

    /**
     * Set together by refresh and loadMore so at most one is true; before either is called both
     * are false and onSuccess shows only the page state.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    private CommentListView view;
    private Call call = null;

    public CommentPresenter(Context context, ReaderApplication app, CommentListView view, String userid) {
        this.view = view;
    }

    public void refresh(int size, int pageSize) {
        isRefresh = true;
        isLoadMore = false;
    }

    @Override
    public void start() {
        // start switches the presenter into refresh mode.
        refresh(0, 0);
    }

    /**
     * Nulling view is what stops later callbacks from touching it; the Call is cancelled only if
     * one is stored.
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
            view.showRefreshState(isRefresh, isLoadMore);
        }
    }

    @Override
    public void onSuccess(String message) {
        // Parsing runs before any view check, so a response arriving after cancel is still parsed.
        MyComment myComment = MyComment.objectFromData(message);
        ArrayList<MyComment.ListEntity> comments = (ArrayList<MyComment.ListEntity>) myComment.getList();
        if (view != null) {
            // Exactly 20 items marks a full page: 20 gives showPageState(true, 0), 7 gives
            // showPageState(false, 0).
            if (comments.size() == 20) {
                view.showPageState(true, 0);
            } else {
                view.showPageState(false, 0);
            }
        }
        if (isRefresh) {
            if (view != null) {
                view.showComments(comments);
                view.showLoading();
            }
        }
        if (isLoadMore) {
            if (view != null) {
                view.appendComments(comments);
                view.showLoading();
            }
        }


    }

    public void loadMore(int size, int pageSize) {
        isRefresh = false;
        isLoadMore = true;
    }


    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.showMessage(message);
            view.showLoading();
        }
    }
}
