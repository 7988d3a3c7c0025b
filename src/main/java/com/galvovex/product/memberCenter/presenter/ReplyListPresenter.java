/*
 * Plugs into BasePagePresenter's paging by requesting each page through
 * MemberCenterApi.loadMyCollections.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.view.PagedListView;

public class ReplyListPresenter extends BasePagePresenter {

    public ReplyListPresenter(Context context, PagedListView view, ReaderApplication app) {
        super(context, view, app);
    }

    @Override
    protected void loadPage(int page) {
        // Passes uid, which is "0" when no account existed at construction.
        MemberCenterApi.getInstance().loadMyCollections(page, uid, this);
    }
}
