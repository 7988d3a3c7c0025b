/*
 * Sends a password change for the account's uid and reports the outcome two ways: success is
 * posted as a ResultEvent on EventBus, while failure goes straight to the view with the server's
 * message or a fallback.
 */
package com.galvovex.product.memberCenter.presenter;

import android.text.TextUtils;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.EmptyView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

public class ChangePasswordPresenter implements BasePresenter, ApiCallback<String> {
    private EmptyView view;

    public ChangePasswordPresenter(EmptyView view) {
        this.view = view;
    }

    /**
     * account must be non-null with a member, since its uid is read before any request is made.
     */
    public void changePassword(Account account, String oldPwd, String newPwd, String tag) {
        view.hideLoading();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", account.getMember().getUid());
        params.put("password", oldPwd);
        params.put("newPassword", newPwd);
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getUpdatePasswordUrl(), params, this, tag);
    }

    @Override
    public void onSuccess(String message) {
        // Success leaves the view untouched; subscribers to ResultEvent must react, and
        // showLoading is not called on this path.
        ApiState.ResultEvent event = new ApiState.ResultEvent(true, "修改成功");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String message) {
        view.showLoading();
        // A null or empty failure message falls back to the fixed text "错误".
        if (TextUtils.isEmpty(message)) {
            view.showMessage("错误");
        } else {
            view.showMessage(message);
        }
    }

    @Override
    public void start() {

    }
}
