/*
 * The callbacks ThirdPartyBindPresenter drives: raw bind, unbind and open-account responses,
 * logout, and the update result text.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.startup.view.base.BaseView;

public interface ThirdPartyView extends BaseView {
    void showBindSuccess(String result);

    void onLoggedOut();

    void showUpdateResult(String postResultString);
}
