package com.galvovex.product.newsdetail.listener;

/**
 * Callbacks for the refresh state, completion and messages of a detail screen.
 */
public interface DetailCallback {
	public void setRefreshing(boolean isRefreshing);

	public void onFinish();

	public void showMessage2(String message);
}
