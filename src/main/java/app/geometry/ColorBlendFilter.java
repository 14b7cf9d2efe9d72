/*
 * Flattens translucent ARGB pixels onto one fixed opaque background colour, then hands the changed
 * array to the wrapped shaper. The background's red, green and blue are split out once in the
 * constructor and reused for every pixel. map does no colour work: it looks for a LongMapper
 * through the wrapped shaper and forwards to it.
 */
package app.geometry;

import app.document.api.LongMapper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.arrays.TypeUtil;

public class ColorBlendFilter implements LongMapper, TextShaper {
    private final int _targetR;
    private final int _targetG;
    private final int _targetB;
    private final TextShaper _target;

    public ColorBlendFilter(int color, TextShaper target) {
        // Only the low 24 bits of color are used; its alpha byte is dropped.
        this._targetR = color >> 16 & 0xFF;
        this._targetG = color >> 8 & 0xFF;
        this._targetB = color & 255;
        this._target = target;
    }

    @Override
    public void shape(Rect2 rect, int[] pixels, Point2 point1, Point2 point2) {
        int index = 0;
        while (index < pixels.length) {
            int mixedB;
            int pixel = pixels[index];
            // Unsigned shift keeps alpha in 0..255 even when the top bit is set.
            int a = pixel >>> 24;
            int r = pixel >> 16 & 0xFF;
            int g = pixel >> 8 & 0xFF;
            int b = pixel & 255;
            // Translucent pixels are blended over the solid background colour and made opaque.
            if (a < 255) {
                if (a == 0) {
                    r = this._targetR;
                    g = this._targetG;
                    mixedB = this._targetB;
                } else {
                    // Integer division truncates; e.g. a=128, r=255, targetR=0 gives 255*128/255 +
                    // 0 = 128.
                    r = r * a / 255 + this._targetR * (255 - a) / 255;
                    g = g * a / 255 + this._targetG * (255 - a) / 255;
                    mixedB = b * a / 255 + this._targetB * (255 - a) / 255;
                }
                r &= 255;
                g &= 255;
                int b2 = mixedB & 255;
                // The caller's array is changed in place, and alpha is forced to 255; pixels that
                // were already opaque keep their value.
                pixels[index] = 0xFF000000 | r << 16 | g << 8 | b2;
            }
            ++index;
        }
        // The wrapped shaper sees the blended pixels, not the originals.
        this._target.shape(rect, pixels, point1, point2);
    }

    @Override
    public long map(long value) {
        LongMapper mapper = TypeUtil.unwrap(this._target, LongMapper.class);
        // Gives 0 when no LongMapper is found through the wrapped shaper.
        return 0L + (mapper != null ? mapper.map(value) : 0L);
    }
}
