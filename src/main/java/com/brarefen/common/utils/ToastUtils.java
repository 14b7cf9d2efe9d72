/*
 * Short toasts of the base library, from any thread.
 */
package com.brarefen.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brarefen.common.base.VTBApplication;

public class ToastUtils {

    /**
     * Takes the application instance as its context, so it can be called with no activity at hand.
     */
    public static void showShort(String text) {
        showToastOnUiThread(VTBApplication.getInstance(), text);
    }

    public static void showToastOnUiThread(final Context context, final String text) {
        // The application context keeps the toast from holding a screen that may close before the
        // toast appears.
        final Context app = context.getApplicationContext();
        // Toasts need a looper thread, so off the main thread the same toast is posted to the main
        // looper instead of being shown in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
