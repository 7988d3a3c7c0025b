/*
 * Fetches one page of answers for a question category, parses the JSON reply with Gson and hands
 * the list to the QAListFragment. start() asks for the first page with a cursor of 0. Later pages
 * pass the id of the last item shown, which the presenter stores in lastDocId and passes back to
 * the view through showLoadResult. Each successful reply also posts a QuestionPage event carrying
 * the answer count and the main entry. A nonzero cursor makes the result append to the list, and a
 * zero cursor makes it replace the list.
 */
package com.galvovex.product.follow;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState.QuestionPage;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api4.QuestionApi;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.ui.QAListFragment;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class QAPresenterImpl implements BasePresenter {
    private String TAG = "QAPresenterImpl";
    QAListFragment view;
    private boolean isLoadMore;
    private ReaderApplication application;
    int loadMode;
    int categoryId;
    private int answerCount;
    private int lastDocId;

    public QAPresenterImpl(int categoryId, int loadMode, QAListFragment view, ReaderApplication application) {
        this.categoryId = categoryId;
        this.loadMode = loadMode;
        this.view = view;
        this.application = application;
    }

    @Override
    public void start() {
        view.hideLoading();
        // loadQuestions recomputes this flag from the cursor, so it is the cursor of 0 passed
        // below that actually makes this a first-page load.
        isLoadMore=false; //重新刷新第一页数据
        loadQuestions(0,0,0);
    }
    /**
     * 加载信息起
     *
     * @param lastDocOrder
     * @param lastDocid
     */
    public void loadQuestions(int lastDocOrder, int lastDocid, int flag) {
        Log.i(TAG, TAG + "loadNewsListData--time");
        // The field doubles as the request cursor sent at the end of this method and as the value
        // reported back once the reply arrives.
        this.lastDocId = lastDocid;
        // Example: a cursor of 0 gives false, so showAnswers replaces the list; a cursor of 345
        // gives true, so appendAnswers adds to it.
        isLoadMore = lastDocid != 0;
        ApiCallback<String> responseCallBack = new ApiCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // 请求成功
                List<QuestionAnwserBean> newsList = null;
                try {
                    if (!StringUtils.isBlank(data)) {
                        QuestionAnwserBean.QuestionAnwserResponse response = new Gson().fromJson(data, QuestionAnwserBean.QuestionAnwserResponse.class);
                        if (response != null) {
                            //eventbus
                            answerCount = response.countAnswer;
                            newsList = response.list;
                            // Subscribers get the count and main entry for every successful page,
                            // including appended ones, before the list itself reaches the view.
                            EventBus.getDefault().post(new QuestionPage(answerCount,response.main));

                        }
                    }


                } catch (Exception e) {
                    // If parsing throws, newsList is still null, so the view gets the failure
                    // message and the list block below is skipped.
                    onFailure(e.getMessage());
                    Log.i(TAG, e.getMessage());
                    e.printStackTrace();
                }

                if (newsList != null) {
                    int newsListCount = newsList.size();
                    if (newsListCount > 0) {
                        // The last item's id becomes the cursor for the next page. An empty page
                        // keeps the previous cursor and reports false.
                        QuestionAnwserBean question = newsList.get(newsListCount - 1);
                        lastDocId = question.getFiledId();
                        view.showLoadResult(true, lastDocId);
                    } else {
                        view.showLoadResult(false, lastDocId);
                    }

                    Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                    Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);

                    if (isLoadMore) {
                        view.appendAnswers(newsList);
                    } else {
                        view.showAnswers(newsList);
                        view.showLoading();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // 请求失败 或者 网络出问题
                view.showLoading();
                view.showMessage("");
            }
        };
        // A loadMode of 0 selects the hot list and any other value the plain list; both ask for 20
        // items after lastDocId.
        if(loadMode==0){
            QuestionApi.getInstance().getHotQuestionList(application.apiBaseUrl, ReaderApplication.siteId, categoryId,  lastDocId, 20,  responseCallBack);
        }else {
            QuestionApi.getInstance().getQuestionList(application.apiBaseUrl, ReaderApplication.siteId, categoryId, lastDocId, 20, responseCallBack);
        }
    }
}
