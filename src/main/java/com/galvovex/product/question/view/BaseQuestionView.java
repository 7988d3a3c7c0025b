/*
 * Empty interface extending BaseView, adding no members of its own.
 */
package com.galvovex.product.question.view;

import com.galvovex.product.startup.view.base.BaseView;

public interface BaseQuestionView extends BaseView {
}
