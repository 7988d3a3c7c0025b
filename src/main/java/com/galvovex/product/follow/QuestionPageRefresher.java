/*
 * Pages through the subjects the current user subscribes to: BasePagePresenter calls loadPage with
 * a page number, which goes with the inherited userid to getMySubscribedSubjects, and this
 * presenter serves as the callback.
 */
package com.galvovex.product.follow;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.view.PagedListView;
import com.galvovex.product.api4.QuestionApi;

public class QuestionPageRefresher extends BasePagePresenter {

    public QuestionPageRefresher(Context context, PagedListView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int pageNum) {
        QuestionApi.getInstance().getMySubscribedSubjects(pageNum, userid, this);
    }

}
