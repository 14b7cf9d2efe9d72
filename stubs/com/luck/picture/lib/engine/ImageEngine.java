/*
 * Stand-in for PictureSelector's ImageEngine: how the picker draws a thumbnail.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
