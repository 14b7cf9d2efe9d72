/*
 * Small static helpers: row byte length rounded up to four, e.g. stride 3 and width 5 give 16, and
 * integer parsing that reports failure instead of throwing.
 */
package codec;

import app.array2.NumberOps;

public final class TextureMath {
    public static int alignStride(int pixelStride, int width) {
        return (width * pixelStride + 3) / 4 * 4;
    }

    public static boolean tryParseInt(String text, int[] value) {
        try {
            value[0] = NumberOps.parseInt(text);
            return true;
        }
        catch (RuntimeException ex) {
            // On failure the out slot is zeroed, so callers never see a stale value.
            value[0] = 0;
            return false;
        }
    }
}
