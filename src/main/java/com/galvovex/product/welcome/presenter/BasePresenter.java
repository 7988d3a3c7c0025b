package com.galvovex.product.welcome.presenter;

/**
 * Release hook shared by presenters. SplashPresenterImpl leaves it empty.
 */
public interface BasePresenter {
    void onDestroy();
}
