/*
 * Stand-in for ToastUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): short toasts from any thread.
 */
package com.blankj.utilcode.util;


import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    public static void showShort(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
