/*
 * Pages through the current user's own questions: BasePagePresenter calls loadPage with a page
 * number, which goes with the inherited userid to getMyQuestions, and this presenter serves as the
 * callback.
 */
package com.galvovex.product.follow;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.view.PagedListView;
import com.galvovex.product.api4.QuestionApi;

public class QuestionPageLoader extends BasePagePresenter {
    public QuestionPageLoader(Context context, PagedListView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int pageNum) {
        QuestionApi.getInstance().getMyQuestions(pageNum, userid, this);
    }
}
