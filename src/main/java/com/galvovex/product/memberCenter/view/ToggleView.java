/*
 * View contract reporting a single on/off switch state to display.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.startup.view.base.BaseView;

public interface ToggleView extends BaseView {
    void showSwitchState(boolean isChecked);
}
