package com.galvovex.product.memberCenter.view;

import com.galvovex.product.startup.view.base.BaseView;

/**
 * showError takes an Android resource id, not a message string.
 */
public interface ProgressView extends BaseView {

    void showError(int resId);

    void setLoading(boolean loading);

    void hideLoading2();

}
