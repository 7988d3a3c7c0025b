package com.galvovex.product.newsdetail.presenter;

/**
 * Marks a presenter that loads one article for a detail screen. Implementers are used through
 * their own type, so the marker declares no methods.
 */
public interface DetailPresenter {
}
