/*
 * View contract for the e-paper list: show a result with its index, or a loading state.
 */
package com.galvovex.product.digital.epaper.view;

public interface EPaperListView<T> {
    void showList(T result, int index);
    void setLoading(boolean isLoading);
}
