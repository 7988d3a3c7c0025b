/*
 * Hides the praised row's "+1" label; PraiseCallback posts it to run one second after the label
 * starts its animation.
 */
package com.galvovex.product.comment.adapter;

import android.view.View;

class HideDianzanRunnable implements Runnable {
    final PraiseCallback callback;

    HideDianzanRunnable(PraiseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.clickListener.holder.dianzanTv.setVisibility(View.GONE);
    }
}
