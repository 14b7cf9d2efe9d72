/*
 * Supplies a new zeroed 64-element short array on every get; the constructor argument is ignored.
 */
package jpeg.progressive;

import app.tree.function.Supplier;

final class ShortBlockFactory extends Supplier<short[]> {

    ShortBlockFactory(final JpegDecoder decompressor) {
    }

    @Override
    public final short[] get() {
        return new short[((64))];
    }
}
