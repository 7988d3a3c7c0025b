/*
 * Contract for a presenter that starts an e-paper load for a view and can detach from it.
 */
package com.galvovex.product.digital.epaperhistory.presenter;

import com.galvovex.product.digital.epaperhistory.view.EPaperHistoryView;

public interface EPaperHistoryPresenter<T> {

    /**
     * 获取EPaper数据
     */
    void start();

    /**
     * 设置View
     */
    void setView(EPaperHistoryView<T> view);

    void detach();
}
