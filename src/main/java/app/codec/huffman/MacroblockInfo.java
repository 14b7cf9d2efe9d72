/*
 * Static helpers that measure pixel data to pick coding options. analyze scans an image and builds
 * thirteen byte histograms of pixels and residuals, then picks the cheapest of up to five
 * representations and sets a cache flag. hasSignificantBits checks whether any channel's values
 * fall on both sides of 128, and predictionCost and clampLevel are small scoring and capping
 * rules.
 */
package app.codec.huffman;

public final class MacroblockInfo {

    /**
     * Counts the top byte of the value into copies and bytes 2, 1 and 0 into alphas, reds and
     * blues, in that order.
     */
    private static void accumulateHistograms(final int value, final long[] copies, final long[] alphas, final long[] reds, final long[] blues) {
        final long pixel2 = ((long) value) & 4294967295L;
        copies[(int) (pixel2 >> 24)] = copies[(int) (pixel2 >> 24)] + 1;
        alphas[(int) ((pixel2 >> 16) & 255)] = alphas[(int) ((pixel2 >> 16) & 255)] + 1;
        reds[(int) ((pixel2 >> 8) & 255)] = reds[(int) ((pixel2 >> 8) & 255)] + 1;
        blues[(int) (pixel2 & 255)] = blues[(int) (pixel2 & 255)] + 1;
    }

    /**
     * Distance from zero modulo 256: 3 stays 3, 255 becomes 1, 129 becomes 127.
     */
    private static int foldMagnitude(int i) {
        if (i <= 128) {
            return i;
        }
        return 256 - i;
    }

    /**
     * Counts byte 2 minus byte 1 and byte 0 minus byte 1, each mod 256; for 0x00302010 that puts
     * one count at 0x10 in highDiffs and one at 0xF0 in lowDiffs.
     */
    private static void accumulateDiffs(final long val, final long[] highDiffs, final long[] lowDiffs) {
        final long shifted = val >> 8;
        highDiffs[(int) ((val >> 16) - shifted & 255)] = highDiffs[(int) ((val >> 16) - shifted & 255)] + 1;
        lowDiffs[(int) ((val - shifted) & 255)] = lowDiffs[(int) ((val - shifted) & 255)] + 1;
    }

    /**
     * Caps i by depth: below 4 it allows up to 6, exactly 4 up to 5, above 4 up to 4; depth 3 with
     * i 7 gives 6.
     */
    static int clampLevel(final int depth, int i) {
        int curToken = 4;
        if (depth < 4) {
            curToken = 6;
        } else if (depth <= 4) {
            curToken = 5;
        }
        if (i > curToken) {
            i = curToken;
        }
        return i;
    }

    /**
     * For each value derived from a pixel and the previous raw pixel, a nonzero red byte sets bit
     * 1 or 2, green bit 8 or 16, and blue bit 64 or 128, depending on its side of 128. The final
     * test is true exactly when some channel set both of its bits.
     */
    static boolean hasSignificantBits(final int[] pixels, final int numPixels) {
        int prevPixel = 0;
        int transparentAlpha = 0;
        for (int pixelIndex = 0; pixelIndex < numPixels; pixelIndex++) {
            final int pixel = PrefixCodes.subtractPixels(pixels[pixelIndex], prevPixel);
            final int green = (byte) (pixel >> 8) & 255;
            final int blue = (byte) pixel & 255;
            final int red = (byte) (pixel >> 16) & 255;
            if (red != 0) {
                transparentAlpha = (transparentAlpha & 255) | ((byte) (red >= 128 ? 2 : 1) & 255);
            }
            if (green != 0) {
                transparentAlpha = (transparentAlpha & 255) | ((byte) (green < 128 ? 8 : 16) & 255);
            }
            if (blue != 0) {
                transparentAlpha = (transparentAlpha & 255) | ((byte) (blue < 128 ? 64 : 128) & 255);
            }
            prevPixel = pixels[pixelIndex];
        }
        final int tA = transparentAlpha & 255;
        final int tmp = transparentAlpha & 255;
        if ((tmp & (tA << 1)) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Folds each byte of the error, weights the three low bytes by 9 and adds the top byte; an
     * error whose only nonzero byte is the lowest, at 0xFF, costs 9.
     */
    static int predictionCost(int pixel, int prediction) {
        int error = PrefixCodes.subtractPixels(pixel, prediction);
        return (foldMagnitude(error & 255)
             + foldMagnitude((error >> 8) & 255)
             + foldMagnitude((error >> 16) & 255)) * 9
                + foldMagnitude(error >>> 24);
    }

    /**
     * Skips the first row and column. predictedPixel restarts at each row's first pixel and then
     * follows the last counted pixel, and a pixel is counted only when its residual is nonzero and
     * it differs from the pixel directly above.
     */
    static boolean analyze(final int width, final int height, final int[] pixels, final boolean extend, final int[] outPredictor, final int[] cacheBits) {
        long[][] counters = new long[13][];
        for (int i = 0; i < 13; i++) {
            counters[i] = new long[256];
        }
        int lastPixel = 0;
        int predictedPixel = 0;
        int row = width;
        int y = 1;
        while (y < height) {
            int lastPixel2 = row + 1;
            predictedPixel = pixels[row];
            int x = 1;
            while (x < width) {
                int pixel = pixels[lastPixel2];
                int residual = PrefixCodes.subtractPixels(pixel, predictedPixel);
                if (!(residual == 0 || pixel == pixels[lastPixel + x])) {
                    // Slots 0, 4, 2 and 6 hold raw pixel bytes, 1, 5, 3 and 7 residual bytes, 8/10
                    // and 9/11 the differences from byte 1, and 12 a hashed pixel value.
                    accumulateHistograms(pixel, counters[0], counters[4], counters[2], counters[6]);
                    accumulateHistograms(residual, counters[1], counters[5], counters[3], counters[7]);
                    accumulateDiffs((long) pixel, counters[8], counters[10]);
                    accumulateDiffs((long) residual, counters[9], counters[11]);
                    long[] hashCounts = counters[12];
                    counters[12][(((pixel >> 19) + pixel) * 969276327 >> 24) & 255] = hashCounts[(((pixel >> 19) + pixel) * 969276327 >> 24) & 255] + 1;
                    predictedPixel = pixel;
                }
                x++;
                lastPixel2++;
            }
            y++;
            lastPixel = row;
            row = lastPixel2;
        }
        double[] costs = new double[13];
        double[] combinedCosts = new double[5];
        int maxType = 3;
        if (extend) {
            maxType = 4;
        }
        int symbolsRemaining = 0;
        final long[] counters9 = counters[9];
        // Puts one count in bin 0 of every residual histogram.
        counters9[0] = counters9[0] + 1;
        final long[] counters11 = counters[11];
        counters11[0] = counters11[0] + 1;
        final long[] counters5 = counters[5];
        counters5[0] = counters5[0] + 1;
        final long[] counters3 = counters[3];
        counters3[0] = counters3[0] + 1;
        final long[] counters7 = counters[7];
        counters7[0] = counters7[0] + 1;
        final long[] counters1 = counters[1];
        counters1[0] = counters1[0] + 1;
        for (int counterIndex = 0; counterIndex < 13; counterIndex++) {
            // symbolsRemaining is carried from one cost call to the next through a one-element
            // array.
            int[] symbolsRemainingRef = {symbolsRemaining};
            costs[counterIndex] = EntropyCost.entropyCostWithSymbol(counters[counterIndex], 256, symbolsRemainingRef);
            symbolsRemaining = symbolsRemainingRef[0];
        }
        // Type 0 costs raw bytes and type 1 residual bytes; types 2 and 3 do the same with bytes 2
        // and 0 replaced by their differences from byte 1; type 4 is the hashed histogram minus 1.
        combinedCosts[0] = costs[0] + costs[4] + costs[2] + costs[6];
        combinedCosts[1] = costs[1] + costs[5] + costs[3] + costs[7];
        combinedCosts[2] = costs[0] + costs[8] + costs[2] + costs[10];
        combinedCosts[3] = costs[1] + costs[9] + costs[3] + costs[11];
        combinedCosts[4] = costs[12] - 1.0d;
        outPredictor[0] = 0;
        // Keeps the first strictly lowest cost, so ties favour the lower type; type 4 is a
        // candidate only when extend is set.
        for (int candidate = 1; candidate <= maxType; candidate++) {
            if (combinedCosts[outPredictor[0]] > combinedCosts[candidate]) {
                outPredictor[0] = candidate;
            }
        }
        // cacheBits drops to 0 as soon as either histogram of the chosen pair has a count in bins
        // 1..255; type 4 checks the same pair as type 0.
        cacheBits[0] = 1;
        byte[][] pairMap = {
                {4, 6},
                {5, 7},
                {8, 10},
                {9, 11},
                {4, 6}
        };
        long[] counter0 = counters[pairMap[outPredictor[0]][0] & 255];
        long[] counter1 = counters[pairMap[outPredictor[0]][1] & 255];
        int nonZero = 1;
        while (true) {
            if (nonZero >= 256) {
                break;
            } else if ((counter0[nonZero] | counter1[nonZero]) != 0) {
                cacheBits[0] = 0;
                break;
            } else {
                nonZero++;
            }
        }
        // Always returns true; the choices are returned through outPredictor and cacheBits.
        return true;
    }
}
