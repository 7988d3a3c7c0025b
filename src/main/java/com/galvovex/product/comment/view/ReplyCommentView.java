/*
 * A linear layout holding a bound reply list. setReplyData keeps the list it receives and passes
 * it to the reply adapter's addComments, so each call adds that data to the adapter.
 */
package com.galvovex.product.comment.view;

import android.widget.LinearLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.comment.adapter.ReplyCommentAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.widget.MyListView;

import java.util.ArrayList;

public class ReplyCommentView extends LinearLayout {
  @Bind(R.id.reply_comment_list)
  MyListView replyCommentList;

  private ReplyCommentAdapter replyAdapter;

  private ArrayList<Comment> comments;


  public void setReplyData(ArrayList<Comment> replyData) {
    comments = replyData;
    replyAdapter.addComments(comments);
  }

  protected ReplyCommentView() {
    super(null);
  }
}
