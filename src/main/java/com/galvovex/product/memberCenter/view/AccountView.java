/*
 * View contract for displaying an Account, with an isChangeFragment flag passed to the
 * implementation.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.startup.view.base.BaseView;

public interface AccountView extends BaseView {
    void showAccount(Account account, boolean isChangeFragment);
}
