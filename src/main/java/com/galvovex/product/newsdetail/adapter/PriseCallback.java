/*
 * Handles the server's reply to a praise request for one comment row. It reaches the row's holder,
 * comment and adapter through the PriseClickListener that sent the request. On a "true" reply it
 * bumps the comment's count, swaps the praise icons, plays the shared animation on the floating
 * text, schedules HidePriseTextRunnable and records the comment in PraiseDao. Any other reply, or
 * a failure, shows a retry toast.
 */
package com.galvovex.product.newsdetail.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvovex.product.digital.callback.ApiCallback;

class PriseCallback implements ApiCallback<String> {
    final PriseClickListener clickListener;

    PriseCallback(PriseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(String result) {
        Log.i("AAA", "prise-onSuccess:" + result);
        // Only the exact string "true" counts as success.
        if (result.equals("true")) {
            //点赞成功
            int praiseCount = clickListener.comment.getCountPraise() + 1;
            clickListener.comment.setCountPraise(praiseCount);
            if (null != clickListener.holder.newcommentGreatCount) {

                clickListener.holder.newcommentGreatImage.setVisibility(View.GONE);
                clickListener.holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                if (null != clickListener.adapter.praiseAnimation) {
                    clickListener.adapter.praiseAnimation.cancel();
                }

                clickListener.holder.dianzanTv.setVisibility(View.VISIBLE);
                clickListener.holder.dianzanTv.startAnimation(clickListener.adapter.praiseAnimation);
                clickListener.holder.newcommentGreatCount.setText("" + praiseCount);
                // The Handler binds to the calling thread's Looper, so the text is hidden on the
                // thread that delivered this reply, 1000 ms later.
                new Handler().postDelayed(new HidePriseTextRunnable(this), 1000);
            }

            // Stored even when the count view is missing, so the next bind of this comment shows
            // the praised icon and this incremented count.
            clickListener.adapter.praiseStore.insert(clickListener.comment);
        } else {
            Toast.makeText(clickListener.adapter.context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(String error) {
        Log.i("AAA", "prise-onFail-0:" + error);
        Toast.makeText(clickListener.adapter.context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {

    }

}
