/*
 * Generic marker interface that declares no methods.
 */
package com.galvovex.product.digital.callback;

public interface ApiResult<T> {
}
