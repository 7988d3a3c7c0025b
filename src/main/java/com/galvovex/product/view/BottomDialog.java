/*
 * Makes a dialog that shows as a full-width sheet along the bottom of the screen: the constructor
 * applies the app's dialog style, and build() reshapes the window before any content is set.
 */
package com.galvovex.product.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galvovex.product.R;

/**
 * Dialog that sits full width at the bottom of the screen. build() prepares the window and must
 * run before setContentView.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public BottomDialog build() {
        Window window = getWindow();
        // requestFeature throws once content has been added, which is why build() has to come
        // before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // With zero padding the content can reach both screen edges under the MATCH_PARENT width
        // set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        return this;
    }
}
