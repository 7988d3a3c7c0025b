package com.galvovex.product.discovery.view;

import com.galvovex.product.bean.Column;

import java.util.HashMap;

/**
 * Screens that subscribe or unsubscribe a discovery column hear the result here. type is "Add" or
 * "Cancle", column is the column acted on, and result is the server's answer as a map (null when
 * the request failed).
 */
public interface DiscoveryScrollCallback {
    void onSubscribeResult(String type, Column column, HashMap<String, String> result);
}
