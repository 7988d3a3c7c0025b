/*
 * The view contract DetailLivingFragment implements: receiving a page of living data and showing
 * the new-data button.
 */
package com.galvovex.product.newsdetail.view;

import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.startup.view.base.BaseView;

public interface LivingView extends BaseView {
    void showLivingData(LivingResponse livingResponse);

    void showNewDataButton();

}
