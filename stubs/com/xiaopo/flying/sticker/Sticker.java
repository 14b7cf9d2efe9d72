/*
 * Stand-in for the StickerView library's Sticker (com.xiaopo.flying:sticker, not served): one
 * picture laid over the StickerView, drawn at its position and scale.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

public abstract class Sticker {
    float centerX;
    float centerY;
    float scale = 1f;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);
}
