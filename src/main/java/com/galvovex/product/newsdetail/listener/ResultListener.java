/*
 * Generic view callbacks for loading one detail entity of type T, plus loading, content, error and
 * message display.
 */
package com.galvovex.product.newsdetail.listener;

public interface ResultListener<T> {
	void showMessage(String message);

	void showLoading(boolean isRefresh);
	
	void showContent(boolean isVisible);

	void showError(boolean isFirstLoad, Throwable throwable);
	
	void onDetailLoaded(T detailEntity);
}
