/*
 * Stand-in for Utils of blankj's utilcode (com.blankj:utilcodex, an AAR): the application the other helpers work with, found the way utilcode finds it when nobody initialised it.
 */
package com.blankj.utilcode.util;


import android.app.Application;

public final class Utils {
    private static Application app;

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return app;
    }
}
