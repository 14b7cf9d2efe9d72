/*
 * Hands out a new zero-filled 64-element short array on each get call.
 */
package jpeg.progressive;

import app.tree.function.Supplier;

final class ShortBlockFactory2 extends Supplier<short[]> {
    ShortBlockFactory2(final JpegDecoder decoder) {
    }

    @Override
    public final short[] get() {
        // Allocating per call keeps returned blocks unshared.
        return new short[64];
    }
}
