/*
 * The first-launch consent dialog: it asks the user to read and accept the user agreement and the
 * privacy policy. The two links open those texts and leave the dialog up; accepting or refusing
 * closes it. It cannot be dismissed any other way, so the app goes on only after a choice.
 */
package com.brarefen.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brarefen.common.R;

public class PermissionsDialog extends Dialog implements View.OnClickListener {
    private final Callback callback;

    public PermissionsDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_dialog_yes).setOnClickListener(this);
        findViewById(R.id.tv_dialog_no).setOnClickListener(this);
        findViewById(R.id.tv_dialog_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_dialog_yinsi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dialog_yes) {
            dismiss();
            callback.onYes();
        } else if (id == R.id.tv_dialog_no) {
            dismiss();
            callback.onNo();
        } else if (id == R.id.tv_dialog_xieyi) {
            callback.onXieyi();
        } else if (id == R.id.tv_dialog_yinsi) {
            callback.onYinsi();
        }
    }

    public interface Callback {
        /** The user accepted. */
        void onYes();

        /** The user refused. */
        void onNo();

        /** The user asked for the user agreement. */
        void onXieyi();

        /** The user asked for the privacy policy. */
        void onYinsi();
    }
}
