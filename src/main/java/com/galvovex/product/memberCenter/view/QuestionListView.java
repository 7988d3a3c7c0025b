package com.galvovex.product.memberCenter.view;

import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.List;

/**
 * Same pattern as CommentListView, but with QuestionAnwserBean items in a plain List.
 */
public interface QuestionListView extends BaseView {
    void showQuestionPageState(boolean hasNext, int offset);

    void showQuestionRefreshState(boolean isRefresh, boolean isLoadMore);

    void showQuestions(List<QuestionAnwserBean> newDatas);

  void  appendQuestions(List<QuestionAnwserBean> moreDatas);
}
