/*
 * Declares a single start method for a presenter to implement.
 */
package com.galvovex.product.newsdetail.presenter2;

public interface BasePresenter {
    //Presenter的启动方法
    void start();
}
