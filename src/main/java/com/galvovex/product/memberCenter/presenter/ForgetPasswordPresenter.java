/*
 * Posts password-reset parameters to the forget-password URL and reports the outcome to the view's
 * showEmptyState, true on success and false on failure; the failure text is only logged.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.view.FlagView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.LinkedHashMap;

public class ForgetPasswordPresenter implements BasePresenter, ApiCallback<String> {

    /**
     * Logs under OtherLoginPresenter's simple name.
     */
    private static final String TAG = OtherLoginPresenter.class.getSimpleName();
    private FlagView view;

    public ForgetPasswordPresenter(FlagView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(String message) {
        view.showEmptyState(true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String message) {
        Log.i(TAG, TAG + "forgetPwd-onFail-" + message);
        view.showEmptyState(false);
    }

    public void forgetPassword(LinkedHashMap<String, String> params, String tag) {
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getForgetPasswordUrl(), params, this, tag);
        // Params are logged once the request has been handed to MemberCenterApi.
        Log.d(TAG, "forgetPwd: " + params);
    }

    @Override
    public void start() {

    }
}
