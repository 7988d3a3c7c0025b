/*
 * A plain Dialog subclass whose protected constructor only passes the context to Dialog.
 */
package com.galvovex.product.digital.epaperhistory.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class EpaperDialog extends Dialog {

    protected EpaperDialog(Context context) {
        super(context);
    }
}
