/*
 * View contract that adds a way to show the server's submission result text.
 */
package com.galvovex.product.activities.view;

import com.galvovex.product.startup.view.base.BaseView;

public interface ActivitySubmitView extends BaseView {

    /**
     * 显示提交结果
     *
     * @param result
     */
    void showSubmitResult(String result);

}
