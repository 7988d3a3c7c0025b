package com.galvovex.product.newsdetail.listener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the rows of a list request as string maps, its start and completion, or the text of
 * a count request.
 */
public interface ListCallback {
	void onAuthorArticles(ArrayList<HashMap<String, String>> maps);

	void onLoadStart();

	void onLoadComplete();

	void onAuthorCount(String strMsg);
}
