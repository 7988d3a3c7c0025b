package com.galvovex.product.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * On the first start, tells the reader once that the channel bar can be customised; the shown
 * flag is kept as readerMsg/channelTipShown.
 */
public class FirstRunDialogHelper {

    private final Context context;

    public FirstRunDialogHelper(Context context) {
        this.context = context;
    }

    public void showIfFirstRun() {
        SharedPreferences prefs = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        if (prefs.getBoolean("channelTipShown", false)) {
            return;
        }
        prefs.edit().putBoolean("channelTipShown", true).apply();
        new AlertDialog.Builder(context)
                .setTitle("欢迎使用")
                .setMessage("点击频道栏右侧的按钮，可以添加、删除和排列您的频道。")
                .setPositiveButton("知道了", null)
                .show();
    }
}
