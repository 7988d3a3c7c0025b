package com.galvovex.product.newsdetail.listener;

/**
 * Callbacks for the collect (favourite) state of a detail screen: the checked state, the start of the check and the result of a collect toggle.
 */
public interface DetailCallback {
	public void setCollected(boolean collected);

	public void onCollectCheckStarted();

	public void onCollectResult(String result);
}
