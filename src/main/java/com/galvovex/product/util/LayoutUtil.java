package com.galvovex.product.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LayoutUtil {

    /**
     * Gives every TextView (buttons and edit fields included) in the view's tree the app's
     * typeface, keeping each view's bold/italic style. A null typeface changes nothing.
     */
    public static void applyFont(Context context, View view, Typeface typeface) {
        if (view == null || typeface == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(context, group.getChildAt(i), typeface);
            }
        }
    }
}
