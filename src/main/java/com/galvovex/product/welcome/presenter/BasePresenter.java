package com.galvovex.product.welcome.presenter;

/**
 * The presenter's start call: callers run it after building the presenter, or when its screen
 * becomes visible, to start its first load. SplashPresenterImpl leaves it empty.
 */
public interface BasePresenter {
    void start();
}
