/*
 * Logs a user in by posting the given parameters to the bind-from-other URL and turns the reply
 * into an Account for the view. onStart calls hideLoading before the response, and each outcome
 * ends with showLoading.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.ApiResult;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoginPresenter implements BasePresenter, ApiCallback<String>, ApiResult<String> {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    private AccountView view;
    /**
     * Only login assigns this field and it sets false, so showAccount always receives false.
     */
    private boolean isLoginOthers = false;

    public LoginPresenter(AccountView view) {
        new HashMap<>();
        this.view = view;
    }

    public void login(LinkedHashMap linkedHashMap, String tag) {
        isLoginOthers = false;
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getBindFromOtherUrl(), linkedHashMap, this, tag);
    }

    @Override
    public void onSuccess(String message) {
        // Account.objectFromData parses the raw response; both branches below pass the same
        // arguments.
        Account account = Account.objectFromData(message);
        Log.i(TAG, TAG + "-login-onSuccess-" + message + ",isLoginOthers:" + isLoginOthers);
        if (isLoginOthers) {
            view.showAccount(account, isLoginOthers);
        } else {
            view.showAccount(account, isLoginOthers);
        }
        view.showLoading();
    }

    @Override
    public void onStart() {
        view.hideLoading();
    }

    @Override
    public void onFailure(String message) {
        Log.i(TAG, TAG + "-login-onFail-" + message);
        // The server's failure text is only logged; the view always gets the same fixed message.
        view.showMessage("登录失败,请稍后重试");
        view.showLoading();
    }

    @Override
    public void start() {

    }


}
