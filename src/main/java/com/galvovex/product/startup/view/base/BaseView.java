/*
 * Loading, message, error and completion callbacks that a presenter calls on its view.
 */
package com.galvovex.product.startup.view.base;

public interface BaseView {
    void showLoading();


    void showMessage(String message);

    void hideLoading();

    void showError(String err);

    void onDataLoaded();
}
