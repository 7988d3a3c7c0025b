/*
 * Everything is set up in the constructor, so callers only build the dialog and call show(). Each
 * button dismisses the dialog before it calls the listener.
 */
package com.galvovex.product.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button question dialog. The listener hears which button closed it; without a listener the
 * buttons only close the dialog.
 */
public class ConfirmDialog extends AlertDialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, String title, String message, final ConfirmDialogListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        // The button labels are fixed strings, so the caller can set only the title and the
        // message.
        setButton(BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Closing the dialog another way, such as with the back key, reaches neither click
        // handler, so neither callback runs.
        setButton(BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
