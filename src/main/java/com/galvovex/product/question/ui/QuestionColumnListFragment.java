/*
 * Shows a question list that QuestionListPresenter fills in pages, with pull-to-refresh and
 * load-on-scroll. readArguments stores the flags and type that initData then passes to the new
 * presenter. The presenter reports back through showQuestions, appendQuestions, showLoadResult and
 * showQuestionTypes, which update questionList, the adapter and the footer. The fragment registers
 * with EventBus when its views are set up and unregisters in onDestroy. While registered, it
 * receives follow changes made on a question's detail page and redraws the matching row.
 */
package com.galvovex.product.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.follow.QuestionListPresenter;
import com.galvovex.product.question.ui.adapter.QuestionAdapter;
import com.galvovex.product.question.view.QuestionListView;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class QuestionColumnListFragment extends BaseFragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener, QuestionListView {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    @Bind(R.id.title_tv)
    TextView titleTextview;
    @Bind(R.id.title_bar)
    View titleBar;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * Built lazily on the first refreshAdapter call. questionList is cleared and refilled in place
     * rather than replaced, so the list handed to the adapter stays the one this fragment updates.
     */
    private QuestionAdapter adapter = null;
    private List<QuestionListBean> questionList = new ArrayList<>();
    /**
     * Stays null until showQuestionTypes runs, so the adapter can be built with a null type list.
     */
    private List<QuestionTypeBean> questionTypes;

    private FooterView footerView;
    boolean showTitle;
    private Column column;
    /**
     * Written only by showLoadResult; onBottomReached asks for another page only while it is true.
     */
    private boolean hasMore;
    /**
     * When true, appendQuestions replaces the current rows instead of adding to them.
     */
    private boolean isRefreshing;

    private boolean isMyFollow;
    private QuestionTypeBean questionType;
    private QuestionListPresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.questionbar_list_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The @Subscribe methods below only receive events after this call, and onDestroy makes
        // the matching unregister.
        EventBus.getDefault().register(this);
        setupListView(newsListFragment);
        this.newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        // The reloaded rows come back through showQuestions, which also ends the refresh
        // indicator.
        presenter.reload();
    }

    @Override
    protected void initData() {
        // This call depends on readArguments having already set questionType and isMyFollow.
        presenter = new QuestionListPresenter(questionType,this, app, isMyFollow);
        presenter.start();
        // Question types are fetched only for the general list: not the followed list, and not a
        // list already fixed to one type.
        if (!isMyFollow && questionType == null) {
            presenter.loadQuestionTypes();
        }

        // The title bar is shown only when the arguments ask for it, and the title text is set
        // only when a column was passed.
        if (showTitle) {
            titleBar.setVisibility(View.VISIBLE);
            if (column != null)
                titleTextview.setText(column.getColumnName());
        }
    }

    @Override
    protected void onUserInvisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserInvisible-");

    }

    @Override
    protected void onUserVisible() {
        ProcessUtils.logMessage(TAG, TAG + "-onUserVisible-");

    }

    /**
     * setupListView calls this before any page loads, because setFooterVisible uses footerView
     * without a null check.
     */
    public void initFooterView() {
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // A missing boolean key reads as false, and a missing "type" or "column" key leaves that
        // field null.
        isMyFollow = bundle.getBoolean("isMyFollow");
        questionType = (QuestionTypeBean) bundle.getSerializable("type");
        showTitle = bundle.getBoolean("showTitle", false);
        column = (Column) bundle.getSerializable("column");
    }



    /**
     * Each listener is attached only when its enabled hook returns true; both hooks return true
     * here.
     */
    private void setupListView(ListViewOfNews newsList) {
        this.newsListFragment = newsList;
        initFooterView();
        if (isRefreshEnabled()) {
            this.newsListFragment.setonRefreshListener(this);
        }
        if (isGetBottomEnabled()) {
            this.newsListFragment.setOnGetBottomListener(this);
        }
    }

    protected boolean isGetBottomEnabled() {
        return true;
    }

    private void openAddTopic() {
        startActivity(new Intent(getActivity(), AddTopicActivity.class));
    }

    /**
     * The offset is the number of rows already held. For example, after 20 rows loadNextPage asks
     * the presenter for loadNextPage(20).
     */
    private void loadNextPage() {
        ProcessUtils.logMessage(TAG, TAG + "-getNextData-" + "thisLastdocID:" + questionList.size());
        presenter.loadNextPage(questionList.size());
    }


    /**
     * questionTypes may still be null here; showQuestionTypes passes the types to the adapter when
     * they arrive later.
     */
    private void initAdapter() {
        adapter = new QuestionAdapter(activity, questionList, questionTypes,presenter);
        if (null != adapter)
            newsListFragment.setAdapter(adapter);
    }

    /**
     * The first call creates the adapter and sets it on the list view; later calls only ask the
     * adapter to redraw.
     */
    private void refreshAdapter() {
        if (null != adapter)
            adapter.notifyDataSetChanged();
        else
            initAdapter();
    }

    /**
     * As a sticky subscriber it also gets the last posted FlagEvent when it registers. Removing
     * the event stops it from being delivered again to later registrations. The flag is only
     * logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(ApiState.FlagEvent flag) {
        ProcessUtils.logMessage(TAG, TAG + "-ListViewToTop-" + flag.flag);
        EventBus.getDefault().removeStickyEvent(flag);
    }

    @OnClick(R.id.add_btn)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                openAddTopic();
                break;
        }
    }


    @Override
    public void onBottomReached() {
        // When offline, it only stops the list's loading indicator. When online with no more
        // pages, it does nothing.
        if (InfoHelper.checkNetWork(context)) {
            if (hasMore)
                loadNextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }

    }


    @Override
    public void showQuestionTypes(List<QuestionTypeBean> typeBeanList) {
        // If the adapter does not exist yet, the types are only stored and passed to the adapter's
        // constructor in initAdapter.
        questionTypes = typeBeanList;
        if (adapter != null) {
            adapter.setTypeList(questionTypes);
            adapter.notifyDataSetChanged();
        }

    }



    private boolean showLatestTip = false;



    @Override
    public void showQuestions(List<QuestionListBean> data) {
        ProcessUtils.logMessage(TAG, TAG + "-getNewData-" + data.size());
        questionList.clear();
        questionList.addAll(data);
        refreshAdapter();
        if (newsListFragment != null)
            newsListFragment.onRefreshComplete();

        // A one-shot flag that is reset before the toast, so the notice appears at most once for
        // each time it is set.
        if (showLatestTip) {
            showLatestTip = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }

    }

    @Override
    public void appendQuestions(List<QuestionListBean> docData) {
        // An empty page is ignored, so the adapter is not redrawn for a page with no rows.
        if (docData.size() > 0) {
            ProcessUtils.logMessage(TAG, TAG + "-getNextData-" + docData.size());

            if (isRefreshing)
                questionList.clear();
            questionList.addAll(docData);
            refreshAdapter();
        }
    }

    @Override
    public void showLoadResult(boolean hasNext, int count) {
        // count is only logged; hasNext alone drives the paging state and the footer.
        ProcessUtils.logMessage(TAG, TAG + "-setHasMoretData-" + hasNext + "," + count);
        hasMore = hasNext;
        setFooterVisible(hasNext);
    }

    public void setFooterVisible(boolean footerVisible) {
        if (footerVisible) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            if (newsListFragment != null) {
                // The footer is added only when the footer count is not 1. With 0 footers it is
                // added; with 1 it is skipped, so repeat calls do not stack copies.
                if (newsListFragment.getFooterViewsCount() != 1) {
                    newsListFragment.addFooterView(footerView);
                }
            }
        } else {
            if (newsListFragment != null)
                newsListFragment.removeFooterView(footerView);
        }
    }


    /**
     * With no threadMode given, EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void detailPageFollow(ApiState.QuestionHolder holder)
    {
        QuestionListBean questionBean = holder.questions;
        for (QuestionListBean item : questionList)
        {
            // Only the first row with the same file id is updated, because the loop stops there.
            if (item.getFileId()==(questionBean.getFileId()))
            {
                // Rewrites the row's cached follow state from the presenter's record for that file
                // id, so the redraw below shows the change made on the detail page.
                QuestionListPresenter.updateFollowCache(item, QuestionListPresenter.isFollowed(item.getFileId()));
                break;
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
       // The null check covers calls that arrive while the views are not bound.
       if (proNewslist!=null)
           proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {

    }



}
