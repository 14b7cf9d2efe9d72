/*
 * Draws a laid-out view into a new bitmap of its size, as the screen shows it.
 */
package com.selmenix.edit.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewSnapshotUtil {

    /**
     * Null while the view has no size yet.
     */
    public static Bitmap getSchemaType(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
