/*
 * A yes/no dialog: a title, a message, and a confirm and a cancel button that report to the
 * listener. Backing out of the dialog counts as cancel.
 */
package com.brarefen.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class ConfirmDialog {
    private final AlertDialog dialog;

    /**
     * The listener may be null; each handler checks for it, and the dialog then just closes.
     */
    public ConfirmDialog(Context context, String title, String message, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.confirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // A button click dismisses the dialog rather than cancelling it, so this fires
                    // only when the user backs out, and the listener never hears cancel twice for
                    // one choice.
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
        // A null or empty title leaves the dialog with only the message.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    /**
     * One showing ends in either confirm or cancel, never both.
     */
    public interface OnDialogClickListener {
        void confirm();

        void cancel();
    }
}
