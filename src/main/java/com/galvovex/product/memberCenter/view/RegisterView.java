/*
 * The callbacks RegistPresenter drives: showRegistered with the parsed Account, and
 * onRegisterFailed after the error message is shown.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.startup.view.base.BaseView;

public interface RegisterView extends BaseView {
    void showRegistered(Account account);

    void onRegisterFailed();
}
