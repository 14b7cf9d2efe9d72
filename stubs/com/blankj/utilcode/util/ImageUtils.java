/*
 * Stand-in for ImageUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): decoding a picture file.
 */
package com.blankj.utilcode.util;


import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtils {

    public static Bitmap getBitmap(String filePath) {
        return filePath == null ? null : BitmapFactory.decodeFile(filePath);
    }
}
