/*
 * Handles two login routes that post to different URLs but share the callbacks here. isLoginOthers
 * is set by whichever method ran last and is read back in onSuccess, so with overlapping requests
 * a reply is labelled by the latest call. Failures show the server message or a fixed fallback.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.ApiResult;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.AccountStatusView;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class OtherLoginPresenter implements BasePresenter, ApiCallback<String>, ApiResult<String> {

    private static final String TAG = OtherLoginPresenter.class.getSimpleName();
    private AccountStatusView view;
    private boolean isLoginOthers = false;

    public OtherLoginPresenter(AccountStatusView view) {
        new HashMap<>();
        this.view = view;
    }

    public void loginWithOther(LinkedHashMap params, String tag) {
        isLoginOthers = true;
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getLoginByOtherUrl(), params, this, tag);
    }

    public void login(LinkedHashMap params, String tag) {
        isLoginOthers = false;
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getLoginUrl(), params, this, tag);
    }

    @Override
    public void onSuccess(String message) {
        Account account = Account.objectFromData(message);
        Log.i(TAG, TAG + "-login-onSuccess-" + message + ",isLoginOthers:" + isLoginOthers);
        // The parsed number is discarded, but a non-numeric uid throws NumberFormatException here,
        // before the view is updated.
        Integer.parseInt(account.getMember().getUid());
        view.showAccountStatus(account, isLoginOthers);
        view.showLoading();
    }

    @Override
    public void onStart() {
        view.hideLoading();
    }

    @Override
    public void onFailure(String message) {
        Log.i(TAG, TAG + "-login-onFail-" + message);
        // When StringUtil.isEmpty holds the fixed text is shown instead; showLoading follows in
        // both cases.
        if (StringUtil.isEmpty(message)) {
            view.showMessage("登录失败,请稍后重试");
        } else {
            view.showMessage(message);
        }
        view.showLoading();
    }

    @Override
    public void start() {
    }
}
