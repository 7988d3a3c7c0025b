/*
 * Posts phone-change parameters to the change-phone URL and turns the outcome into a switch state
 * on the view: true on success, false on failure, with the returned text ignored.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.view.ToggleView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.LinkedHashMap;

public class BindPhonePresenter implements BasePresenter, ApiCallback<String> {

    /**
     * Log lines are tagged with OtherLoginPresenter's simple name.
     */
    private static final String TAG = OtherLoginPresenter.class.getSimpleName();
    private ToggleView view;

    public BindPhonePresenter(ToggleView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(String message) {
        view.showSwitchState(true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String message) {
        view.showSwitchState(false);
    }

    public void bindPhone(LinkedHashMap<String, String> params, String tag) {
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getChangePhoneUrl(), params, this, tag);
        // The params are logged after the request has been handed off.
        Log.d(TAG, "bindPhone: " + params);
    }

    @Override
    public void start() {

    }
}
