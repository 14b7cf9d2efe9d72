/*
 * Symbol counts of one group of pixels, one array per prefix code: green values with the 24
 * length prefixes and the color-cache indexes after them, red, blue, alpha, and the 40 distance
 * prefixes. getCacheBits gives the color-cache bits that size the first array. readFrom counts the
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
    /** Combined bits found by the last computeCost call. */
    private double lastError;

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

    final int getCacheBits() {
        return cacheBits;
    }

    final long[] getLiteral() {
        return literal;
    }

    final long[] getRed() {
        return red;
    }

    final long[] getBlue() {
        return blue;
    }

    final long[] getAlpha() {
        return alpha;
    }

    final long[] getDistance() {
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

    /**
     * Prices merging a and b, which use the same cache bits, into one histogram: the estimated
     * bits of their summed counts less the bits of the two apart, so a negative result means the
     * merge saves bits. Pricing stops early once the combined bits pass the separate bits plus
     * threshold; when it does not, this histogram takes the summed counts. getLastError gives the
     * combined bits found, which are partial when pricing stopped early.
     */
    final double computeCost(alphaPresent a, alphaPresent b, double threshold) {
        double separate = a.estimateBits() + b.estimateBits();
        double limit = separate + threshold;
        long[][] first = a.channels();
        long[][] second = b.channels();
        int[] sizes = a.channelSizes();
        double cost = 0.0;
        boolean within = true;
        for (int k = 0; k < first.length && within; k++) {
            cost += EntropyCost.combinedEntropyCost(first[k], second[k], sizes[k]);
            // The length prefixes after the literals and the distance prefixes also cost their
            // extra bits.
            if (k == 0) {
                cost += EntropyCost.sumWeightedPairs(first[0], 256, second[0], 256, 24);
            } else if (k == first.length - 1) {
                cost += EntropyCost.sumWeightedPairs(first[k], 0, second[k], 0, 40);
            }
            within = cost <= limit;
        }
        lastError = cost;
        if (within) {
            if (cacheBits != a.cacheBits) {
                cacheBits = a.cacheBits;
                literal = new long[countLengths(cacheBits)];
            }
            long[][] own = channels();
            for (int k = 0; k < own.length; k++) {
                for (int i = 0; i < sizes[k]; i++) {
                    own[k][i] = first[k][i] + second[k][i];
                }
            }
        }
        return cost - separate;
    }

    final double getLastError() {
        return lastError;
    }

    // Estimated bits of the five prefix codes with the extra bits of lengths and distances.
    private double estimateBits() {
        long[][] own = channels();
        int[] sizes = channelSizes();
        int[] symbol = {0};
        double bits = 0.0;
        for (int k = 0; k < own.length; k++) {
            bits += EntropyCost.entropyCostWithSymbol(own[k], sizes[k], symbol)
                    + EntropyCost.runLengthCost(own[k], sizes[k]);
        }
        return bits + EntropyCost.sumWeightedHistogram(literal, 256, 24)
                + EntropyCost.sumWeightedHistogram(distance, 0, 40);
    }

    private long[][] channels() {
        return new long[][] {literal, red, blue, alpha, distance};
    }

    private int[] channelSizes() {
        return new int[] {countLengths(cacheBits), 256, 256, 256, 40};
    }
}
