/*
 * Declares no methods of its own, so implementations get only what BaseView declares.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.startup.view.base.BaseView;

public interface EmptyView extends BaseView {

}
