/*
 * Delegates isShowing and dismiss to the held dialog field, which callers must set first.
 */
package com.obmeren.client.dialog;

import android.app.Dialog;

public class DialogWrapper {

    Dialog dialog;

    public DialogWrapper() {

    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
