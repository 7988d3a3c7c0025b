/*
 * View contract driven by QuestionListPresenter. showQuestions replaces the list, and
 * appendQuestions adds a page. showLoadResult reports whether another page may follow, and
 * showQuestionTypes receives the category list.
 */
package com.galvovex.product.question.view;

import com.galvovex.product.startup.view.base.BaseView;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;

import java.util.List;

public interface QuestionListView extends BaseView {
    void showQuestions(List<QuestionListBean> list);

    void showLoadResult(boolean b, int count);

    void appendQuestions(List<QuestionListBean> questions);

    void showQuestionTypes(List<QuestionTypeBean> questionTypes);
}
