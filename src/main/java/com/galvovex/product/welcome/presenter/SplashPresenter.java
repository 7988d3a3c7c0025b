/*
 * Presenter contract that adds loadData to start the splash download.
 */
package com.galvovex.product.welcome.presenter;

public interface SplashPresenter extends BasePresenter {
    void loadData();
}
