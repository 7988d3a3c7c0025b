/*
 * View contract that adds a callback receiving the loaded ConfigResponse to the BaseView
 * callbacks.
 */
package com.galvovex.product.startup.view;

import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.startup.view.base.BaseView;

public interface ConfigView extends BaseView {
    void showConfig(ConfigResponse configResponse);
}
