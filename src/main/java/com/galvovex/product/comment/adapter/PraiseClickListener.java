/*
 * Starts a praise request when a row's praise frame is tapped. It disables the frame so that
 * repeated taps send nothing while the request runs. A row already showing the praised icon gets a
 * toast instead. Otherwise it posts CommentAdapter's event URL and parameters with a
 * PraiseCallback that updates the same holder and comment.
 */
package com.galvovex.product.comment.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.network.RequestManager;

/**
 * 点赞监听
 */

class PraiseClickListener implements View.OnClickListener {
    final CommentAdapter commentAdapter;
    final CommentAdapter.ViewHolder holder;
    final Comment comment;

    PraiseClickListener(CommentAdapter commentAdapter, CommentAdapter.ViewHolder holder, Comment comment) {
        this.commentAdapter = commentAdapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        holder.commentPriseFl.setEnabled(false);
        // Whether the comment is already praised is read from the icon, which getView sets from
        // praiseStore and PraiseCallback sets after a successful reply.
        if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
            Toast.makeText(commentAdapter.context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
            return;
        }
        //提交点赞请求
        Log.i("AAA", "prise--0:");
        // The comment ID is sent as text, together with the adapter's user ID, and the answer goes
        // to a new callback bound to this listener.
        RequestManager.getInstance().postUrlEncoded(commentAdapter.getEventUrl(),
                commentAdapter.buildParams(commentAdapter.userId, comment.getId() + ""), new PraiseCallback(this));
    }

}
