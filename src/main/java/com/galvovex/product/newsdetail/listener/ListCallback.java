package com.galvovex.product.newsdetail.listener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the rows of a list request as string maps, its completion, or a failure message.
 */
public interface ListCallback {
	void onSuccess(ArrayList<HashMap<String, String>> maps);

	void onLoadComplete();

	void onFailure(String strMsg);
}
