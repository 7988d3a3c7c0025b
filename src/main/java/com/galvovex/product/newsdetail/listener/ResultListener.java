package com.galvovex.product.newsdetail.listener;

/**
 * Receives loading, visibility, error and loaded-detail updates for a detail of type T.
 */
public interface ResultListener<T> {
	void showMessage5(String message);

	void setLoading2(boolean isRefresh);
	
	void setContentVisible(boolean isVisible);

	void onLoadError(boolean isFirstLoad, Throwable throwable);
	
	void onDetailLoaded(T detailEntity);
}
