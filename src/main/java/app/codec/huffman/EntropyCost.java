/*
 * Estimates how many bits Huffman-coded symbol histograms would cost, and applies the per-pixel
 * channel transforms whose results feed those histograms. Entropy terms come from fastEntropyBits
 * (about v·log2 v) or fastLog2Cost, and smoothedCost adjusts them by how many symbols are nonzero.
 * Run-length statistics are gathered into a Histogram and turned into bits by populationCost. The
 * transform and accumulate methods use VP8LDecoder.colorTransformDelta to subtract green and red
 * predictions from other channels.
 */
package app.codec.huffman;

import app.array2.Convert;
import app.net.layout.VP8LDecoder;
import app.numeric.MathUtil;
import css.values.Contracts;

public final class EntropyCost {
    private static double populationCost(Histogram h) {
        int[] countArray = h.getSymbolCounts();
        int[][] pairCountArray = h.getPairCounts();
        // A fixed linear model over the run statistics: index 0 is runs of zero values, index 1
        // runs of nonzero values, and second index 1 is runs longer than 3. Each weight multiplies
        // either a run count or a summed run length, on top of a base of 47.9.
        return countArray[0] * 1.5625 + pairCountArray[0][1] * 0.234375 + 47.9
                + (countArray[1] * 2.578125 + pairCountArray[1][1] * 0.703125)
                + pairCountArray[0][0] * 1.796875 + pairCountArray[1][0] * 3.28125;
    }

    private static double smoothedCost(int nonZeros, int sum, int maxVal, double currentCost) {
        double smoothingMultiplier;
        // Zero or one distinct symbols cost nothing. For three or more, the result is the larger
        // of the raw cost and a blend; for example, nonZeros 3, sum 10, maxVal 6 and cost 12 give
        // 14·0.95 + 0.05·12 = 13.9.
        if (nonZeros < 5) {
            if (nonZeros <= 1) {
                return 0.0;
            }
            if (nonZeros == 2) {
                return sum * 0.99 + currentCost * 0.01;
            }
            if (nonZeros == 3) {
                smoothingMultiplier = 0.95;
            } else {
                smoothingMultiplier = 0.7;
            }
        } else {
            smoothingMultiplier = 0.627;
        }
        double estimate =
                (sum * 2.0 - maxVal) * smoothingMultiplier + (1.0 - smoothingMultiplier) * currentCost;
        return currentCost < estimate ? estimate : currentCost;
    }

    static double sumWeightedPairs(long[] counts, int cStart,
                                   long[] codeLengths, int clStart, int rangeTop) {
        double totalCost = 0D;
        // Adds (i >> 1) times the combined count of entry i+2 for i from 2 to rangeTop-3, so the
        // highest entry read is rangeTop-1. Each sum is narrowed to int.
        for (int i = 2; i < rangeTop - 2; i++) {
            int aggregateCount = (int) (counts[cStart + i + 2] + codeLengths[clStart + i + 2]);
            double addCost = (i >> 1) * aggregateCount;
            totalCost += addCost;
        }
        return totalCost;
    }

    static double fastLog2Cost(long value) {
        if (value < 256L) {
            return HuffmanConstants.log2Table[(int) value];
        }
        long tableLength = HuffmanConstants.log2Table.length;
        int log = 0;
        Contracts.check(value >= tableLength, "Does not meet the condition v >= logLookupIdxMax");
        // Halves the value until it indexes the table, adding one to log per halving, so log2(v) ≈
        // table[v >> log] + log. From 4096 up, the bits dropped by the shifts are added back as
        // ((span-1)&value)·23/16 divided by value.
        if (value < (1 << 16)) {
            long reduced = value;
            int span = 1;
            do {
                ++log;
                reduced >>= 1;
                span <<= 1;
            } while (reduced >= tableLength);
            double estimate = HuffmanConstants.log2Table[(int) reduced] + log;
            if (value < (1 << 12)) return estimate;
            // correction for the bits dropped by the shifts
            return estimate + (double) (int) (((span - 1) & value) * 23L >> 4) / value;
        } else {
            // Multiplying the natural log by 1/ln 2 gives an exact log2.
            return Math.log(value) * 1.4426950408889634;
        }
    }

    static double sumWeightedHistogram(long[] histogram, int hStart,
                                       int topRange) {
        double totalCost = 0D;
        for (int i = 2; i < topRange - 2; i++) {
            // Has the same weighting as sumWeightedPairs, applied to a single array.
            double localCost = (i >> 1) * histogram[hStart + i + 2];
            totalCost += localCost;
        }
        return totalCost;
    }

    static void applyColorTransform(BlockMode mode, int[] bgra, int offset, int numPixels) {
        byte redMode = mode.red;
        byte greenMode = mode.green;
        byte blueMode = mode.blue;
        for (int i = 0; i < numPixels; i++) {
            int r = bgra[i + offset];
            int g = (byte) (r >> 8);
            int red = r >> 16;
            int blue = r;
            // Red loses the delta predicted from green, and blue loses the deltas predicted from
            // green and from the original red byte, not the updated red. Each result wraps to a
            // byte.
            red -= VP8LDecoder.colorTransformDelta(blueMode, (byte) (g));
            red &= 0xff;
            blue -= VP8LDecoder.colorTransformDelta(greenMode, (byte) (g));
            blue -= VP8LDecoder.colorTransformDelta(redMode, (byte) (r >> 16));
            blue &= 0xff;
            // 红色位于23:16
            red <<= 16;
            // 蓝色位于7:0
            blue |= red;
            // 保留Alpha与绿色
            // 0xff00ff00 == -16711936
            int newBlue = 0xff00ff00 & r;
            // 现在，绿色已经和新的红色、蓝色结合在了一起
            newBlue |= blue;
            bgra[i + offset] = newBlue;
        }
    }

    static double entropyCostWithSymbol(long[] counts, int numSymbols, int[] symbol) {
        double cost = 0.0;
        double extraCost = 0.0;
        int nonZeros = 0;
        long sum = 0L;
        long maxVal = 0L;
        int nonZeroIdx = -1;
        for (int i = 0; i < numSymbols; i++) {
            if (counts[i] != 0) {
                sum += counts[i];
                nonZeros++;
                extraCost -= fastEntropyBits(counts[i]);
                if (maxVal < counts[i]) maxVal = counts[i];
                nonZeroIdx = i;
            }
        }
        // Bits total sum·log2(sum) minus each count·log2(count); symbol[0] reports the only
        // nonzero index when exactly one exists, and -1 otherwise.
        cost = extraCost + fastEntropyBits(sum);
        symbol[0] = (nonZeros == 1) ? nonZeroIdx : -1;
        return smoothedCost(nonZeros, (int) sum, (int) maxVal, cost);
    }

    static void accumulateHistogram(int[] argb, int start, int stride, int width, int height, byte mode, int[] histo) {
        // Consumes height as a row counter and moves start by stride per row, so only width pixels
        // of each row are read. The bucket is red minus the green-predicted delta, taken as a
        // byte.
        while (height-- > 0) {
            for (int i = 0; i < width; i++) {
                int redPixel = argb[start + i];
                long nowPixelValue = (long) (redPixel >> 16)
                        - VP8LDecoder.colorTransformDelta(mode, (byte) (redPixel >> 8));
                histo[((byte) nowPixelValue) & 0xff]++;
            }
            start += stride;
        }
    }

    public static double combinedEntropyCost(long[] X, long[] Y, int numPixels) {
        // Entropy of the combined counts X[i] + Y[i], refined by smoothedCost.
        int xMax = 0, nonZeros = 0;
        double costX = 0D, costCombined = 0D;
        int totalX = 0;
        for (int i = 0; i < numPixels; i++) {
            // The first loop costs X and Y merged as one histogram; sums are narrowed to int.
            int sx = (int) (X[i] + Y[i]);
            if (sx != 0) {
                totalX += sx;
                nonZeros++;
                costX -= fastEntropyBits(sx);
                if (xMax < sx) xMax = sx;
            }
        }
        costCombined = costX + fastEntropyBits(totalX);
        costX = smoothedCost(nonZeros, totalX, xMax, costCombined);
        // Run-length statistics of the combined counts.
        long prevVal = 0xffffffffL;
        Histogram histogram = new Histogram();
        int[] countArray = histogram.getSymbolCounts();
        int[][] pairCountArray = histogram.getPairCounts();
        int runLength = 0;
        for (int i = 0; i < numPixels; i++) {
            long tmpVal = X[i] + Y[i];
            if (tmpVal != prevVal && runLength > 0) {
                boolean symbol = prevVal != 0;
                int k = Convert.toInt32FromBoolean(symbol);
                boolean noLonger3Consts = runLength > 3;
                int k2 = Convert.toInt32FromBoolean(noLonger3Consts);
                countArray[k] += k2;
                pairCountArray[k][k2] += runLength;
                runLength = 0;
            }
            prevVal = tmpVal;
            runLength += 1;
        }
        if (runLength > 0) {
            int k = Convert.toInt32FromBoolean(prevVal != 0);
            int k2 = Convert.toInt32FromBoolean(runLength > 3);
            countArray[k] += k2;
            pairCountArray[k][k2] += runLength;
        }
        return costX + populationCost(histogram);
    }

    static double histogramCost(int[] countX, int[] countY) {
        double cost = 0D;
        int sumX = 0;
        int sumCombined = 0;
        // Covers a fixed 256 entries. cost collects the entropy of X alone and of X+Y together,
        // and entries zero in both arrays are skipped.
        for (int i = 0; i < 256; i++) {
            int localCount = countY[i] + countX[i];
            if (countX[i] != 0) {
                sumX += countX[i];
                cost -= fastEntropyBits(countX[i]);
            } else if (localCount == 0)
                continue;
            sumCombined += localCount;
            cost -= fastEntropyBits(localCount);
        }
        return cost + ((float) fastEntropyBits(sumX) + fastEntropyBits(sumCombined));
    }

    static void accumulateChannelHistogram(int[] argb, int start, int stride, int width, int height, byte redMode,
                                           byte blueMode, int[] histo) {
        while (height-- > 0) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[start + i];
                byte nowPixel = (byte) (pixel >> 8);
                byte nowRed = (byte) (pixel >> 16);
                // The low byte, less the delta predicted from green, then less the delta predicted
                // from red, wraps to a byte and picks the bucket.
                int green = (pixel - VP8LDecoder.colorTransformDelta(redMode, nowPixel)) & 0xff;
                green -= VP8LDecoder.colorTransformDelta(blueMode, nowRed);
                histo[green & 0xff]++;
            }
            start += stride;
        }
    }

    private static double fastEntropyBits(long value) {
        // Only the low 28 bits of value are used. Below 256 the table gives the value directly,
        // and up to 65536 the value times the shifted log2 estimate is used, plus the dropped-bit
        // correction, rounded to six decimals.
        int value1 = (int) (value & 0x0fffffff);
        if (value1 < 256) return HuffmanConstants.intCostTable[value1];
        int length = HuffmanConstants.log2Table.length;
        if (value1 < (1 << 16)) {
            int log = 0;
            int v_1 = value1;
            int mbIdx = 1;
            do {
                ++log;
                v_1 >>= 1;
                mbIdx <<= 1;
            } while (v_1 >= length);
            return MathUtil.roundToSixDecimals(value1 * (HuffmanConstants.log2Table[v_1] + log)
                    + (int) ((((mbIdx - 1) & value1) * 23L) >> 4));
        } else {
            double subV = value1;
            // Computes v·ln v / ln 2 exactly, narrowed to float.
            return (float) (1.4426950408889634 * subV * Math.log(subV));
        }
    }

    // start is not applied: the pixels are read from index 0
    static void subtractGreen(int[] bgra, int start, int numPixels) {
        for (int i = 0; i < numPixels; ++i) {
            // Red and blue each lose green mod 256, and alpha and green stay; for example,
            // 0xFF108030 becomes 0xFF9080B0.
            int origin = bgra[i];
            int green = (origin >> 8);
            int red = (origin >> 16);
            int blue = origin;
            red -= green & 0xff;
            red &= 0xff;
            blue -= green & 0xff;
            blue &= 0xff;
            int newBlue = 0xff00ff00 & origin;
            red <<= 16;
            newBlue |= red;
            newBlue |= blue;
            bgra[i] = newBlue;
        }
    }

    static double runLengthCost(long[] histogram, int topRange) {
        // Computes the entropy using run-length encoding model.
        Histogram histo = new Histogram();
        int[] density = histo.getSymbolCounts();
        int[][] pairDensity = histo.getPairCounts();
        int streak = 0;
        int i = 0;
        // Counts runs of equal adjacent entries. For [0,0,0,0,5,5], the four zeros give density[0]
        // += 1 and pairDensity[0][1] += 4.
        for (; i < topRange - 1; ++i) {
            ++streak;
            if (histogram[i] != histogram[i + 1]) {
                int id = Convert.toInt32FromBoolean(streak > 3);
                int k = Convert.toInt32FromBoolean(histogram[i] != 0);
                density[k] += id;
                // 累计PairCounts
                pairDensity[k][id] += streak;
                streak = 0;
            }
        }
        // The loop never closes the final run, so it is added here; with the example above, two
        // fives give pairDensity[1][0] += 2. Entry 0 is read even when topRange is 0.
        int lastSymbol = Convert.toInt32FromBoolean(histogram[i] != 0);
        int lastRun = Convert.toInt32FromBoolean(++streak > 3);
        density[lastSymbol] += lastRun;
        pairDensity[lastSymbol][lastRun] += streak;
        return populationCost(histo);
    }
}
