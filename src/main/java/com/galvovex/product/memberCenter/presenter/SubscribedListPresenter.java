/*
 * Supplies the page-loading step for a paged list. Each loadPage call requests that page of
 * discussion replies from MemberCenterApi for the inherited userid, with this presenter as the
 * callback.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.view.PagedListView;

public class SubscribedListPresenter extends BasePagePresenter {
    public SubscribedListPresenter(Context context, PagedListView view, ReaderApplication app) {
        super(context, view, app);
    }

    @Override
    protected void loadPage(int page) {
        MemberCenterApi.getInstance().loadMyDiscussReplies(page, userid, this);
    }
}
