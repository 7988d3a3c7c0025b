/*
 * Empty generic marker interface; its type parameter appears in no member.
 */
package com.galvovex.product.newsdetail.presenter2;

public interface BaseView<T> {
}
