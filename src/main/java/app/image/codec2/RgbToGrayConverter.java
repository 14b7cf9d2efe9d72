/*
 * Maps a packed RGB value to a gray level by rounding the mean of its red, green and blue bytes
 * and widening that mean to a 16-bit gray sample (times 257, so 255 becomes 0xFFFF); for example,
 * 0x102030 averages to 32, stored as 8224.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;

public class RgbToGrayConverter extends AnnotationPredicate {
    public RgbToGrayConverter(Bitmap2 bitmap2, LockSpec lockSpec) {
        super(bitmap2, lockSpec);
    }

    @Override
    protected final int mapIndex(int rgb) {
        return Math.round((((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3.0f) * 257;
    }
}
