/*
 * Tracks whether the active network is Wi-Fi for the rest of the app. Each broadcast first clears
 * the shared isWifi flag in the application's settings. For connectivity-change broadcasts, it
 * then sets the flag back to true only when the active network is Wi-Fi, and shows a short toast
 * when mobile data is in use or no network is available.
 */
package com.galvovex.product.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.util.ToastUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    private ReaderApplication readerApplication;

    @Override
    public void onReceive(Context context, Intent intent) {
        readerApplication = ReaderApplication.getInstance();
        // Clearing the flag before inspecting the network means any broadcast that is not a
        // connectivity change, and any Ethernet or unlisted network type, leaves the flag false.
        readerApplication.appSettings.isWifi = false;
        getConnectionInfo(context, intent);
    }

    private void getConnectionInfo(Context context, Intent intent){
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            // A null result means there is no active network, and both that and an unavailable
            // network reach the disconnection toast.
            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    readerApplication.appSettings.isWifi = true;
                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    // Ethernet: no change
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    readerApplication.appSettings.isWifi = false;
                    ToastUtil.showShortToast(context, "현재 이동통신데이터를 사용하고 있습니다.");
                }
            } else {
                ToastUtil.showShortToast(context, "연결이 끊어짐");
            }
        }
    }
}
