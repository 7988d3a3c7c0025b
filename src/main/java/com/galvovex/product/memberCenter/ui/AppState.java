package com.galvovex.product.memberCenter.ui;

import com.galvovex.product.ReaderApplication;

/**
 * Log-in state shared by the account screens of this package.
 */
class AppState {
    /**
     * The device id sent as "devid" when logging in: the ANDROID_ID that the splash screen's
     * download service keeps in ReaderApplication.deviceId, as the other log-in screens send.
     */
    static String deviceId = ReaderApplication.getInstance().deviceId;

    /**
     * Whether the last account shown came from an account update rather than a fresh log-in.
     */
    static boolean loginFlag;
}
