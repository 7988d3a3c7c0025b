/*
 * Pages through discussions via BasePagePresenter, requesting each page from
 * MemberCenterApi.loadMyDiscussions with its own copy of the account's userid.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.PagedListView;

public class UserQuestionPresenter extends BasePagePresenter {

    /**
     * Read from the account like the inherited userid, but stays null rather than "0" when there
     * is no account.
     */
    String userid2;

    public UserQuestionPresenter(Context context, PagedListView view, ReaderApplication app) {
        super(context, view, app);
        Account member = app.getAccount();
        if (member != null) {
            this.userid2 = member.getMember().getUserid();
        }
    }


    @Override
    protected void loadPage(int page) {
        MemberCenterApi.getInstance().loadMyDiscussions(page, userid2, this);
    }
}
