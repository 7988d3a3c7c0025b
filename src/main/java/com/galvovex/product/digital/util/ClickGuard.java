package com.galvovex.product.digital.util;

/**
 * Drops repeated taps: a tap that comes within MIN_INTERVAL ms of the last accepted tap counts as
 * too fast. One clock is shared by every caller, so a tap on one button also guards the others.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = 0;

    /**
     * Returns true when the tap should be ignored. An accepted tap restarts the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
