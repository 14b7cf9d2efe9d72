/*
 * Stand-in for the image-edit library's PhotoProcessing (a native library in the original), under
 * the name the app calls: BelmeVia(bitmap, index) applies colour filter number index to the
 * bitmap's pixels and returns it. 0 leaves it as it is; then grey, old photo, invert, brighten,
 * warm, cool and strong contrast. An unknown index leaves the bitmap unchanged.
 */
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {

    public static Bitmap BelmeVia(Bitmap bitmap, int index) {
        if (index <= 0 || index > 7) {
            return bitmap;
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int a = px[i] >>> 24;
            int r = (px[i] >> 16) & 0xff;
            int g = (px[i] >> 8) & 0xff;
            int b = px[i] & 0xff;
            int grey = (r * 30 + g * 59 + b * 11) / 100;
            switch (index) {
                case 1:
                    r = g = b = grey;
                    break;
                case 2:
                    r = grey * 393 / 1000 + grey * 769 / 1000 + grey * 189 / 1000;
                    g = grey * 349 / 1000 + grey * 686 / 1000 + grey * 168 / 1000;
                    b = grey * 272 / 1000 + grey * 534 / 1000 + grey * 131 / 1000;
                    break;
                case 3:
                    r = 255 - r;
                    g = 255 - g;
                    b = 255 - b;
                    break;
                case 4:
                    r += 40;
                    g += 40;
                    b += 40;
                    break;
                case 5:
                    r += 30;
                    b -= 30;
                    break;
                case 6:
                    r -= 30;
                    b += 30;
                    break;
                default:
                    r = (r - 128) * 3 / 2 + 128;
                    g = (g - 128) * 3 / 2 + 128;
                    b = (b - 128) * 3 / 2 + 128;
                    break;
            }
            px[i] = (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
