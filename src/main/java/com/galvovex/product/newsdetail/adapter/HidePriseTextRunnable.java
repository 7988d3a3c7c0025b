/*
 * Hides the floating praise text on the row of the PriseCallback it holds; that callback posts it
 * one second after showing the text.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

class HidePriseTextRunnable implements Runnable {
    final PriseCallback callback;

    HidePriseTextRunnable(PriseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.clickListener.holder.dianzanTv.setVisibility(View.GONE);
    }
}
