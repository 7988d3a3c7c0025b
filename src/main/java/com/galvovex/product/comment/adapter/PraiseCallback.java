/*
 * Handles the server's answer to a praise request sent by PraiseClickListener. A reply of exactly
 * "true" raises the comment's count by one, switches the row to the praised icon, plays the shared
 * animation on the "+1" label, schedules HideDianzanRunnable after 1000 ms, and stores the comment
 * in praiseStore. getView later reads praiseStore to show the comment as praised with this count.
 * Any other reply, or a failure, shows a retry toast. Both paths re-enable the praise frame, which
 * the click listener disables before sending.
 */
package com.galvovex.product.comment.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvovex.product.digital.callback.ApiCallback;

/**
 * 点赞回调
 */

class PraiseCallback implements ApiCallback<String> {
    final PraiseClickListener clickListener;

    PraiseCallback(PraiseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {
        Log.i("AAA", "prise-onSuccess:" + result);
        if (result.equals("true")) {
            // The count is raised before the insert below, so the stored copy already includes
            // this user's praise.
            int praiseCount=clickListener.comment.getCountPraise() + 1;
            clickListener.comment.setCountPraise(praiseCount);
            if (clickListener.holder.newcommentGreatCount != null) {
                clickListener.holder.newcommentGreatImage.setVisibility(View.GONE);
                clickListener.holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                if (clickListener.commentAdapter.praiseAnimation != null) {
                    clickListener.commentAdapter.praiseAnimation.cancel();
                }
                clickListener.holder.dianzanTv.setVisibility(View.VISIBLE);
                clickListener.holder.dianzanTv.startAnimation(clickListener.commentAdapter.praiseAnimation);
                clickListener.holder.newcommentGreatCount.setText(String.valueOf(praiseCount));
                // The handler posts to the looper of the thread running this callback, and after
                // one second the label is hidden again.
                new Handler().postDelayed(new HideDianzanRunnable(this), 1000);
            }
            //入库
            clickListener.commentAdapter.praiseStore.insert(clickListener.comment);
        } else {
            Toast.makeText(clickListener.commentAdapter.context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // Re-enabled on success and on a non-"true" reply, so the user can tap again.
        clickListener.holder.commentPriseFl.setEnabled(true);
    }

    @Override
    public void onFailure(String result) {
        Log.i("AAA", "prise-onFail-0:" + result);
        Toast.makeText(clickListener.commentAdapter.context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
        clickListener.holder.commentPriseFl.setEnabled(true);
    }
}
