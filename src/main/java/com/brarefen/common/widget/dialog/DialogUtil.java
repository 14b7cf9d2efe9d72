/*
 * Shows the base library's dialogs.
 */
package com.brarefen.common.widget.dialog;

import android.content.Context;

public class DialogUtil {

    /**
     * Asks the user to confirm an action; the listener hears confirm or cancel.
     */
    public static void showConfirmRreceiptDialog(Context context, String title, String message,
                                                 ConfirmDialog.OnDialogClickListener listener) {
        new ConfirmDialog(context, title, message, listener).show();
    }
}
