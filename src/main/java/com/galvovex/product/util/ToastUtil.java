/*
 * Wraps Toast.makeText for short, long and centred toasts, each built on the application context
 * rather than the passed one; show is simply another name for showShortToast.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(Context context, CharSequence msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence msg) {
        showShortToast(context, msg);
    }

    public static void showLongToast(Context context, CharSequence msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A short toast in the middle of the screen, showing view when one is given, else msg.
     */
    public static void showCustomToast(Context context, View view, CharSequence msg) {
        // The message is still given to makeText when a view follows, so the toast falls back to
        // plain text if view is null.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (view != null) {
            toast.setView(view);
        }
        // Zero offsets put the toast exactly in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
