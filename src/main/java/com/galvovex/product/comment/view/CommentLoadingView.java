/*
 * Lets a presenter switch a comment list's loading indicator on or off.
 */
package com.galvovex.product.comment.view;

import com.galvovex.product.startup.view.base.BaseView;

/**
 * Description: 加载评论列表加载圈
 */
public interface CommentLoadingView extends BaseView {

  void setLoading(boolean loading);

}
