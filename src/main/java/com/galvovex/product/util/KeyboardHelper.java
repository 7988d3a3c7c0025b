/*
 * Wraps one EditText so that callers can hide its keyboard with forView(field).hide().
 */
package com.galvovex.product.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard of one input field.
 */
public class KeyboardHelper {

    private final EditText editText;

    private KeyboardHelper(EditText editText) {
        this.editText = editText;
    }

    public static KeyboardHelper forView(EditText editText) {
        return new KeyboardHelper(editText);
    }

    /**
     * Closes the soft keyboard opened for the field.
     */
    public void hide() {
        // The field's window token tells the input method manager which window to act on.
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The call is skipped when no input method service is returned.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
