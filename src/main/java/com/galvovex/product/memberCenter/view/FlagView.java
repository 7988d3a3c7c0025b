/*
 * View contract with a single callback reporting whether the content is empty.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.startup.view.base.BaseView;

public interface FlagView extends BaseView {

    void showEmptyState(boolean isEmpty);

}
