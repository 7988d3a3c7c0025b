/*
 * Supplies the page-loading step for a paged list. Each loadPage call requests that page of system
 * messages from MemberCenterApi and passes this presenter as the callback that receives the
 * result.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.view.PagedListView;

public class ArticleListPresenter extends BasePagePresenter {
    public ArticleListPresenter(Context context, PagedListView view, ReaderApplication app) {
        super(context, view, app);
    }

    @Override
    protected void loadPage(int page) {
        MemberCenterApi.getInstance().loadSysMessages(page, this);
    }
}
