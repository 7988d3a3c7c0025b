/*
 * Declares the callbacks a comment-list presenter drives on its screen: showing a page or hot
 * comments, appending a fetched page, and reporting whether more pages remain.
 */
package com.galvovex.product.comment.view;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

/**
 * Description: 加载评论分页列表
 */
public interface CommentListView extends BaseView {

  void showCommentPage(ArrayList<Comment> comments);//显示评论分页
  void showHotComments(ArrayList<Comment> comments);//显示热门评论
  void appendComments(ArrayList<Comment> newComments);//显示评论列表
  void setHasMore(boolean hasMore, String error);
}
