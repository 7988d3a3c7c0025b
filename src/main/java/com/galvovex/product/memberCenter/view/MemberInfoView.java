/*
 * View contract for member details. It receives an Account, a message string, and a list of Column
 * objects to display.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface MemberInfoView extends BaseView {
    void showMemberInfo(Account account);

    void showMessage4(String msg);

    void showColumns(ArrayList<Column> variationColumns);
}
