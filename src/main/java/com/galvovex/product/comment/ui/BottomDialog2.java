/*
 * Builds a full-width dialog pinned to the bottom of the screen, with a caller-supplied view as
 * its comment input area. The constructor applies all window setup once, using the MyDialogStyle
 * theme. The nested builder wraps that single instance, so callers can show or dismiss it and get
 * the same dialog back.
 */
package com.galvovex.product.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galvovex.product.R;

/**
 * Description: 底部评论发布框
 */
public class BottomDialog2 extends Dialog {

    public BottomDialog2(Context context, View view, LinearLayout content) {
        super(context, R.style.MyDialogStyle);
        setupWindow(view, content);
    }
    private void setupWindow(View view, LinearLayout content) {

        Window window = getWindow();
        // The no-title feature has to be requested before setContentView installs content, or the
        // window throws, so these two calls must stay in this order.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);

        // Zero decor padding and a transparent decor background let the supplied view reach both
        // screen edges without a frame.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the bottom-anchored input
        // stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        attributes.gravity = Gravity.BOTTOM;//对弹出框的位置进行动态设定
        window.setAttributes(attributes);
    }


    @Override public void dismiss() {
        super.dismiss();
    }

    /**
     * Creates one dialog up front; show and hide always act on that same instance rather than
     * building a new one.
     */
    public static class BottomDialogBuilder {

        private BottomDialog2 dialog;

        public BottomDialogBuilder(Context context, View view, LinearLayout content) {
            dialog = new BottomDialog2(context, view, content);
        }
        public BottomDialog2 hide() {
            dialog.dismiss();
            return dialog;
        }
        public BottomDialog2  show() {
            dialog.show();
            return dialog;
        }
    }
}
