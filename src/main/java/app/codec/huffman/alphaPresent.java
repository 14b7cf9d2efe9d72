/*
 * Symbol counts of one group of pixels, one array per prefix code: green values with the 24
 * length prefixes and the color-cache indexes after them, red, blue, alpha, and the 40 distance
 * prefixes. getLengths gives the color-cache bits that size the first array. readFrom counts the
 * tokens of a BackwardRefs: each channel of a literal, the slot of a cache index, and the length
 * and distance prefixes of a copy.
 */
package app.codec.huffman;

public class alphaPresent {
    private long[] literal;
    private final long[] red = new long[256];
    private final long[] blue = new long[256];
    private final long[] alpha = new long[256];
    private final long[] distance = new long[40];
    private int cacheBits;

    alphaPresent(int cacheBits) {
        this.cacheBits = cacheBits;
        this.literal = new long[countLengths(cacheBits)];
    }

    /**
     * Size of the first code: 256 green values, 24 length prefixes and 2^cacheBits cache slots
     * when a cache is used.
     */
    static int countLengths(int cacheBits) {
        return 256 + 24 + (cacheBits > 0 ? 1 << cacheBits : 0);
    }

    final int getLengths() {
        return cacheBits;
    }

    final long[] getHistogram() {
        return literal;
    }

    final long[] getLiteralHistogram() {
        return red;
    }

    final long[] getCopyHistogram() {
        return blue;
    }

    final long[] getDistanceHistogram() {
        return alpha;
    }

    final long[] getCommandHistogram() {
        return distance;
    }

    /** Clears the counts, sizes them for cacheBits and counts the tokens of refs. */
    final void pushState(BackwardRefs refs, int cacheBits) {
        if (this.cacheBits != cacheBits) {
            this.cacheBits = cacheBits;
            this.literal = new long[countLengths(cacheBits)];
        } else {
            java.util.Arrays.fill(literal, 0L);
        }
        java.util.Arrays.fill(red, 0L);
        java.util.Arrays.fill(blue, 0L);
        java.util.Arrays.fill(alpha, 0L);
        java.util.Arrays.fill(distance, 0L);
        readFrom(refs);
    }

    /** Adds the tokens of refs to the counts. */
    final void readFrom(BackwardRefs refs) {
        int[] code = {0};
        int[] extraBits = {0};
        RingCursor cursor = new RingCursor(refs);
        while (cursor.hasCurrent()) {
            PixOrCopy v = cursor.getCurrent();
            if (v.isLiteral()) {
                ++alpha[v.getLiteralChannel(3)];
                ++red[v.getLiteralChannel(2)];
                ++literal[v.getLiteralChannel(1)];
                ++blue[v.getLiteralChannel(0)];
            } else if (v.isCacheIdx()) {
                ++literal[256 + 24 + v.getCacheIndex()];
            } else {
                PrefixCodes.encode(v.getCopyLength(), code, extraBits);
                ++literal[256 + code[0]];
                PrefixCodes.encode(v.getCopyDistance(), code, extraBits);
                ++distance[code[0]];
            }
            cursor.advance();
        }
    }
}
