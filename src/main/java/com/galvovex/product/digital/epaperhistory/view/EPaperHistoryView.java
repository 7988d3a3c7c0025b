/*
 * Display contract for e-paper history: data, errors and loading state.
 */
package com.galvovex.product.digital.epaperhistory.view;

public interface EPaperHistoryView<T> {
    /**
     * 显示EPaper数据
     */
    void showEPaper(T result);

    /**
     * 显示错误
     */
    void showError(Throwable throwable);

    void setLoading(boolean isLoading);
}
