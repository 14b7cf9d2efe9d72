/*
 * The color cache of the lossless format: 2^bits recent colors, each stored at a slot given by a
 * multiplicative hash of the color. The decoder keeps the same cache, so a color found in its slot
 * can be sent as that slot's index.
 */
package app.codec.huffman;

public class BitReader {
    private final int[] colors;
    private final int hashShift;

    BitReader(int bits) {
        colors = new int[1 << bits];
        hashShift = 32 - bits;
    }

    final int getCacheIndex(int argb) {
        return (argb * 0x1e35a7bd) >>> hashShift;
    }

    final boolean isCached(int argb) {
        return colors[getCacheIndex(argb)] == argb;
    }

    final void updateCache(int argb) {
        colors[getCacheIndex(argb)] = argb;
    }
}
