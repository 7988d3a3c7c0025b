/*
 * Plugs into BasePagePresenter's paging: each refresh or nextPage reaches loadPage, which requests
 * that page from MemberCenterApi.loadMyAskGov.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.view.PagedListView;

public class AnswerListPresenter extends BasePagePresenter {

    public AnswerListPresenter(Context context, PagedListView view, ReaderApplication app) {
        super(context, view, app);
    }

    @Override
    protected void loadPage(int page) {
        // Uses userid, which stays "0" when no account existed at construction.
        MemberCenterApi.getInstance().loadMyAskGov(page, userid, this);
    }


}
