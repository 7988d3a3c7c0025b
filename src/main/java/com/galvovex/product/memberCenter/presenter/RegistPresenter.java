/*
 * Sends a registration request and turns its outcome into view calls. regist posts the parameters
 * to the register URL with this presenter as the callback. onSuccess parses the response into an
 * Account and passes it to showRegistered. onFailure shows the message and then calls
 * onRegisterFailed.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.RegisterView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.LinkedHashMap;

public class RegistPresenter implements BasePresenter, ApiCallback<String> {
    private static final String TAG = RegistPresenter.class.getSimpleName();
    private RegisterView view;

    public RegistPresenter(RegisterView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(String result) {
        Account account = Account.objectFromData(result);
        Log.i(TAG, TAG + "-regist-onSuccess-" + result);
        view.showRegistered(account);
    }

    @Override
    public void onFailure(String msg) {
        Log.i(TAG, TAG + "-regist-onFail-" + msg);
        view.showMessage(msg);
        view.onRegisterFailed();
    }


    public void regist(LinkedHashMap<String, String> params, String tag) {
        view.hideLoading();
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getRegisterUrl(), params, this, tag);
    }

    /**
     * Both lifecycle hooks are empty, so registration starts only through regist.
     */
    @Override
    public void start() {

    }

    @Override
    public void onStart() {

    }
}
