/*
 * Shows the answers for one item in a RecyclerView. readArguments reads mode and newsId;
 * initViewsAndEvents builds a QAPresenterImpl with them and this fragment as its view, starts it,
 * and then creates the adapter over questionList. Results arrive through showAnswers, which
 * replaces the items, appendAnswers, which adds to them, and showLoadResult, which sets
 * autoLoadEnabled. All three finish with showLoading, which hides the progress views, while
 * hideLoading makes them visible.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.follow.QAPresenterImpl;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.ui.adapter.QuestionAnswerAdapter;
import com.galvovex.product.startup.view.base.BaseView;
import com.galvovex.product.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

public class QAListFragment extends NewsListBaseFragment implements BaseView {

    @Bind(R.id.pro_newslist)
    View progressBar;
    @Bind(R.id.progress_view)
    View progressView;

    @Bind(R.id.question_recycler)
    RecyclerView recyclerView;
    private QuestionAnswerAdapter adapter;

    private int newsId;
    private int mode = 0;
    QAPresenterImpl presenter;
    /**
     * The adapter is given this same list object, so every update mutates it in place and then
     * notifies the adapter instead of replacing the list.
     */
    private List<QuestionAnwserBean> questionList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.question_answer_list_fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Both values default to 0 when the argument is absent.
        mode = bundle.getInt("mode", 0);
        newsId = bundle.getInt("newsId", 0);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Must run after readArguments, because the presenter is built from newsId and mode.
        presenter = new QAPresenterImpl(newsId, mode, this,appContext);
        presenter.start();
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);

        // Users who are not logged in are passed to the adapter as user id "0"; otherwise the
        // account's uid is used.
        String userId = "0";
        if(ReaderApplication.isLoggedIn) {
            account = getAccountInfo();
            userId = account.getMember().getUid();
        }
        adapter = new QuestionAnswerAdapter(mContext, questionList,userId);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates the adapter if there is none yet, so results arriving before initAdapter has run are
     * still shown.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    @Override
    public void showLoading() {
        // Sets the progress views to GONE despite the method name; each view is checked for null
        // in case it is not bound.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Makes the progress views visible despite the method name.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
    }

    public void appendAnswers(List<QuestionAnwserBean> list) {
        if(questionList==null)
            questionList=new ArrayList<>();

        // An empty batch changes nothing and does not refresh the list; the progress views are
        // hidden either way.
        if (list.size() > 0) {
            ProcessUtils.logMessage(TAG, TAG+"-getNextData-" + list.size());
            // The incoming batch extends the existing items.
            questionList.addAll(list);
            refreshAdapter();
        }

        showLoading();
    }

    public void showAnswers(List<QuestionAnwserBean> list) {
        if(questionList==null)
            questionList=new ArrayList<>();

        // An empty batch leaves the previous items in place rather than clearing them.
        if (list.size() > 0) {
            ProcessUtils.logMessage(TAG, TAG+"-getNextData-" + list.size());
            questionList.clear();
            questionList.addAll(list);
            refreshAdapter();
        }

        showLoading();
    }

    public void showLoadResult(boolean hasMoreData,int count) {
        ProcessUtils.logMessage(TAG,  TAG+"-setHasMoretData-" + hasMoreData + "," + count);
        // autoLoadEnabled is inherited from the base fragment; count is only logged.
        autoLoadEnabled = hasMoreData;
        showLoading();
    }

    @Override
    public void showMessage(String message) {

    }
}
