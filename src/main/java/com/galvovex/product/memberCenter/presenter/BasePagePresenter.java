/*
 * Drives a paged list: refresh resets the page to 0 and nextPage increments it, each then calling
 * the subclass's loadPage, whose request reports back through the callback methods here. onSuccess
 * decides from the current page whether a result replaces the list or is appended.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.PagedListView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.List;

public abstract class BasePagePresenter implements BasePresenter, ApiCallback<List> {

    /**
     * Both ids default to "0" and are overwritten only when the application has an account at
     * construction time.
     */
    public String userid = "0";
    public String uid = "0";
    public Context context;
    public ReaderApplication app;
    PagedListView view;
    int page = 0;

    public BasePagePresenter(Context context, PagedListView view, ReaderApplication app) {
        this.view = view;
        this.context = context;
        this.app = app;
        Account member = app.getAccount();
        if (member != null) {
            this.uid = member.getMember().getUid();
            this.userid = member.getMember().getUserid();
        }
    }

    protected abstract void loadPage(int page);

    @Override
    public void onSuccess(List message) {
        view.showLoading();
        if (message != null) {
            // Page 0 replaces the list, or finishes loading when empty; later pages always append,
            // even an empty list. E.g. refresh then 10 items gives showItems, nextPage then 3
            // items gives appendItems.
            if (this.page == 0) {
                if (message != null && message.size() > 0) {
                    view.showItems(message);
                } else {
                    view.onLoadFinished();
                }
            } else {
                view.appendItems(message);
            }
        } else {
            // A null result still goes to appendItems, whatever the page.
            view.appendItems(null);
        }
    }

    public void nextPage() {
        page++;
        loadPage(page);
    }

    public void refresh() {
        page = 0;
        loadPage(page);
    }

    @Override
    public void onStart() {
        view.hideLoading();
    }

    @Override
    public void onFailure(List message) {
        view.showLoading();
        view.onLoadFinished();
    }


    @Override
    public void start() {

    }

}
