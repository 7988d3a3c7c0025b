/*
 * Callback contract for asynchronous loads: onStart first, then onSuccess or onFailure.
 */
package com.galvovex.product.digital.callback;

public interface ApiCallback<T> {

    void onFailure(T response);

    void onStart();

    void onSuccess(T response);
}
