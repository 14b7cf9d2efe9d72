/*
 * Chooses per-tile transforms for an image held in the pixel array of a FontSet, rewrites those
 * pixels in place and writes the chosen modes through the FontSet's BitWriter. encodeImage
 * searches a blue value and then a green/red pair for each tile and applies them as a colour
 * transform. encodeIntraModes picks one of fourteen predictors per tile and replaces the pixels
 * with residuals. encodeLevels runs subtractGreen over the whole image. Each entry point first
 * writes a 1 bit and a 2-bit type value, and the two tile methods then pass the packed modes array
 * to HuffmanEncoder.encodeHistogram. Tiles are visited row by row, left to right, and later tiles
 * are scored against counts gathered from earlier ones, so the visiting order affects the result.
 */
package app.codec.huffman;

import app.array2.MathOps;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

public class ImageEncoder {

    // The last row of the previous tile strip, followed by the rows of the current strip.
    private final int[] rowBuffer;
    /**
     * One packed int per tile, indexed tileY * tilesPerRow + tileX, always with the top byte set;
     * encodeImage puts red, green and blue in bytes 2, 1 and 0, while encodeIntraModes puts the
     * predictor index in byte 1. Its length, from numPixels2, must cover every tile.
     */
    private final int[] modes;
    private final FontSet imageInfo;
    private final BitWriter bitWriter;

    ImageEncoder(final int numPixels2, final long numChannels2, final FontSet imageInfo2) {
        this.rowBuffer = new int[(int) numChannels2];
        this.modes = new int[numPixels2];
        this.imageInfo = imageInfo2;
        // The writer is fetched once, so every header and mode written by this encoder goes to
        // that single writer.
        this.bitWriter = imageInfo2.getBitWriter();
    }

    /**
     * Rewards histograms concentrated near zero. Bin 0 is weighted by zeroWeight, and each pair of
     * bins i and 256 - i for i = 1..15 by a weight that starts at spectralThreshold and shrinks by
     * 0.6 per step. The sum is scaled by -0.1 and rounded through float, so more mass near zero
     * gives a lower cost. With zeroWeight 3, threshold 2.4 and only histogram[0] = 10 and
     * histogram[255] = 5, the score is 30 + 12 = 42 and the result about -4.2.
     */
    private static double computeSpectralCost(final int[] histogram, int zeroWeight, double spectralThreshold) {
        double spectralScore = (double) zeroWeight * histogram[0];
        for (int index = 1; index < 16; index++) {
            spectralScore += (double) (histogram[index] + histogram[256 - index]) * spectralThreshold;
            spectralThreshold *= 0.6;
        }
        return (float) (spectralScore * -0.1);
    }

    /**
     * Costs a block under one green/red candidate: the histogram cost of the transformed block
     * against targetHistogram, lowered by 3 for each cheap-to-code choice. Green and red each lose
     * 3 for matching prev and 3 for matching top, and another 3 when the candidate is zero, so
     * zero candidates next to all-zero neighbours get -18 in total.
     */
    private double evaluateCandidate(int offset, final int stride, final int blockWidth, final int blockHeight, final BlockMode prev, final BlockMode top, int greenCandidate, int redCandidate, final int[] targetHistogram) {
        final int[] histogram = new int[256];
        final int[] pixelData2 = this.imageInfo.getPixels();
        final byte green = (byte) greenCandidate;
        final byte red = (byte) redCandidate;
        EntropyCost.accumulateChannelHistogram(pixelData2, offset, stride, blockWidth, blockHeight, green, red, histogram);
        double cost = histogramCost(targetHistogram, histogram);

        // Values are compared as unsigned bytes, so a candidate of -1 and a stored neighbour of
        // 255 count as equal.
        final int greenValue = (int) green & 255;
        if (greenValue == (prev.green & 255)) {
            cost -= 3.0d;
        }
        if (greenValue == (top.green & 255)) {
            cost -= 3.0d;
        }

        final double afterPrev;
        int redValue = red & 255;
        if (redValue == (prev.red & 255)) {
            afterPrev = cost - 3.0d;
        } else {
            afterPrev = cost;
        }
        if (redValue == (top.red & 255)) {
            cost = afterPrev - 3.0d;
        } else {
            cost = afterPrev;
        }
        // This bonus tests the int candidate itself, so only a candidate of exactly 0 earns it.
        if (greenCandidate == 0) {
            cost -= 3.0d;
        }
        return redCandidate == 0 ? cost - 3.0d : cost;
    }

    /**
     * Blue-only counterpart of evaluateCandidate: the block histogram comes from
     * accumulateHistogram with the blue value, then 3 is taken off for matching prev, 3 for
     * matching top and 3 when blueCandidate is 0.
     */
    private double evaluateFast(int offset, final int stride, int blockWidth, int blockHeight, final BlockMode prev, final BlockMode top, int blueCandidate, final int[] targetHistogram) {
        final int[] histogram = new int[256];
        final int[] pixelData = this.imageInfo.getPixels();
        final byte blue = (byte) blueCandidate;
        EntropyCost.accumulateHistogram(pixelData, offset, stride, blockWidth, blockHeight, blue, histogram);

        double fScore = histogramCost(targetHistogram, histogram);
        int blueValue = blue & 255;
        if (blueValue == (prev.blue & 255)) {
            fScore -= 3.0d;
        }
        if (blueValue == (top.blue & 255)) {
            fScore -= 3.0d;
        }
        return blueCandidate == 0 ? fScore - 3.0d : fScore;
    }

    /**
     * Shared by both evaluators: EntropyCost.histogramCost of the block against the running target
     * plus the spectral term with zero weight 3 and starting weight 2.4.
     */
    private double histogramCost(final int[] targetHistogram, final int[] hist) {
        return EntropyCost.histogramCost(hist, targetHistogram) + computeSpectralCost(hist, 3, 2.4d);
    }

    /**
     * Counts the top byte of the pixel into histograms[0] and bytes 2, 1 and 0 into
     * histograms[1..3]; the unsigned mask keeps the top-byte index in 0..255 for negative ints.
     */
    private static void addToHistogram(final int[][] histograms, final int pixel) {
        final int[] alphaCounts = histograms[0];
        final long unsignedValue = (((long) pixel) & 4294967295L);
        alphaCounts[(int) (unsignedValue >> 24)] = alphaCounts[(int) (unsignedValue >> 24)] + 1;
        histograms[1][(int) ((unsignedValue >> 16) & 255)] = histograms[1][(int) ((unsignedValue >> 16) & 255)] + 1;
        histograms[2][(int) ((unsignedValue >> 8) & 255)] = histograms[2][(int) ((unsignedValue >> 8) & 255)] + 1;
        histograms[3][(int) (unsignedValue & 255)] = histograms[3][(int) (unsignedValue & 255)] + 1;
    }

    /**
     * Finds a colour transform per tile, applies it to the tile's pixels in place, and then counts
     * the transformed tile into redCounts and blueCounts. Those counts are the targets for every
     * later tile, so the first tile is scored against empty histograms. quality controls how far
     * both searches go.
     */
    final void encodeImage(int width, int height, int quality) {
        final int transformBits = this.imageInfo.getTransformBits();
        // tilesX and tilesY hold the same tile counts as tilesPerRow and tileRows; the first pair
        // goes to the histogram encoder and the second drives the loops.
        final int tilesX = PrefixCodes.ceilDivPow2(width, transformBits);
        final int tilesY = PrefixCodes.ceilDivPow2(height, transformBits);
        final int tileSize = 1 << transformBits;
        final int tilesPerRow = PrefixCodes.ceilDivPow2(width, transformBits);
        final int tileRows = PrefixCodes.ceilDivPow2(height, transformBits);
        final int[] redCounts = new int[256];
        final int[] blueCounts = new int[256];
        // prev carries the previous tile's chosen mode into the next tile, across row boundaries
        // too; top stays all zero for the first tile row and is refreshed from modes after that.
        final BlockMode prev = new BlockMode();
        final BlockMode top = new BlockMode();
        top.reset();
        prev.reset();
        for (int tileY = 0; tileY < tileRows; tileY++) {
            for (int tileX = 0; tileX < tilesPerRow; tileX++) {
                final int startX = tileX * tileSize;
                final int startY = tileY * tileSize;
                final int endXRaw = startX + tileSize;
                // Edge tiles are clipped to the image, so blockWidth and blockHeight can be
                // smaller than tileSize.
                final int endX = app.numeric.MathUtil.min(endXRaw, width);
                final int endYRaw = startY + tileSize;
                final int endY = app.numeric.MathUtil.min(endYRaw, height);
                final int tileIndex = tileY * tilesPerRow + tileX;

                // The tile above supplies the neighbouring transform
                if (tileY != 0) {
                    final int topMode = this.modes[tileIndex - tilesPerRow];
                    top.blue = (byte) topMode;
                    top.green = (byte) (topMode >> 8);
                    top.red = (byte) (topMode >> 16);
                }
                final int clippedX = app.numeric.MathUtil.min(endXRaw, width);
                final int clippedY = app.numeric.MathUtil.min(endYRaw, height);
                final int blockWidth = clippedX - startX;
                final int blockHeight = clippedY - startY;
                int offset = startY * width + startX;
                final BlockMode blockMode = new BlockMode();
                blockMode.reset();
                final BlockMode[] pair2 = {blockMode};
                // Sets the blue search depth: quality 0 gives 4 steps with deltas 32, 16, 8 and 4,
                // and quality 100 gives (700 >> 8) + 4 = 6 steps, down to delta 1.
                final int iterations = ((quality * 7) >> 8) + 4;
                // The zero candidate is the baseline every other blue value must beat.
                double bestFast = evaluateFast(offset, width, blockWidth, blockHeight, prev, top, 0, redCounts);
                int bestBlue = 0;

                // Search the blue value with halving steps
                for (int step = 0; step < iterations; step++) {
                    final int delta = 32 >> step;
                    // Tries only bestBlue - delta and then bestBlue + delta, since d jumps by 2 *
                    // delta; if the first try wins, the second is taken relative to the new best.
                    for (int d = -delta; d <= delta; d += delta * 2) {
                        final int candidate = d + bestBlue;
                        final double cost = evaluateFast(offset, width, blockWidth, blockHeight, prev, top, candidate, redCounts);
                        if (cost < bestFast) {
                            bestFast = cost;
                            bestBlue = candidate;
                        }
                    }
                }
                pair2[0].blue = (byte) bestBlue;
                // pair2 holds blockMode itself, so the chosen blue ends up in blockMode.
                pair2[0].copyTo(blockMode);
                pair2[0] = blockMode;
                // Quality below 25 tries only the first scale, above 50 every scale, otherwise the
                // first four.
                final int scaleCount;
                if (quality < 25) {
                    scaleCount = 1;
                } else if (quality > 50) {
                    scaleCount = SearchSteps.scales.length;
                } else {
                    scaleCount = 4;
                }
                // The green/red search starts from the pair (0, 0) and scores against blueCounts,
                // while the blue search used redCounts.
                float bestCost = (float) evaluateCandidate(offset, width, blockWidth, blockHeight, prev, top, 0, 0, blueCounts);
                int bestRed = 0;
                int bestGreen = 0;

                // Search green and red together over the direction table at each scale
                for (int scale = 0; scale < scaleCount; scale++) {
                    byte stepSize = SearchSteps.scales[scale];
                    int direction = 0;
                    while (true) {
                        final byte[][] directions = SearchSteps.directions;
                        if (direction >= directions.length) {
                            break;
                        }
                        // Each direction moves green and red together by a multiple of stepSize
                        // from the current best, and a win moves the centre at once for the
                        // remaining directions.
                        final int greenCandidate = directions[direction][0] * stepSize + bestGreen;
                        final int redCandidate = directions[direction][1] * stepSize + bestRed;
                        final float cost = (float) evaluateCandidate(offset, width, blockWidth, blockHeight, prev, top, greenCandidate, redCandidate, blueCounts);
                        if (cost < bestCost) {
                            bestCost = cost;
                            bestGreen = greenCandidate;
                            bestRed = redCandidate;
                        }
                        if (quality < 25 && scale == 4) {
                            break;
                        }
                        direction++;
                    }
                    // Ends the scale loop early once step size 2 has been tried and the best pair
                    // is still (0, 0).
                    if (stepSize == 2 && bestGreen == 0 && bestRed == 0) {
                        break;
                    }
                }
                pair2[0].green = (byte) bestGreen;
                pair2[0].red = (byte) bestRed;
                pair2[0].copyTo(blockMode);
                // The finished mode becomes prev for the next tile and is packed with the top byte
                // set, red in bits 16-23, green in bits 8-15 and blue in bits 0-7.
                blockMode.copyTo(prev);
                this.modes[tileIndex] = (int) ((((long) ((prev.red & 255) << 16)) & 4294967295L) | 4278190080L | (((long) ((prev.green & 255) << 8)) & 4294967295L) | ((long) (prev.blue & 255)) & -1);

                final BlockMode transform = prev.copy();
                // Applies the transform to the clipped tile one row at a time, moving offset down
                // by one image width per row.
                final int rowWidth = app.numeric.MathUtil.min(tileSize, width - startX);
                final int rowCount = app.numeric.MathUtil.min(tileSize, height - startY);
                final int[] pixels = this.imageInfo.getPixels();
                for (int row = rowCount; row > 0; row--) {
                    EntropyCost.applyColorTransform(transform, pixels, offset, rowWidth);
                    offset += width;
                }

                // Count the transformed pixels, skipping runs and rows that repeat the one above
                final int[] transformed = this.imageInfo.getPixels();
                for (int y = startY; y < endY; y++) {
                    int pos = y * width + startX;
                    final int end = pos + endX - startX;
                    for (; pos < end; pos++) {
                        final int pixel = transformed[pos];
                        // A pixel is skipped when it equals both pixels just before it in the
                        // array, or when it and the two before it match the three pixels one row
                        // above; pos < 2 and pos >= width + 2 guard those lookbacks. The lookbacks
                        // use array positions, so at a tile's left edge they read pixels of the
                        // neighbouring tile or row.
                        if (pos < 2 || pixel != transformed[pos - 2] || pixel != transformed[pos - 1]) {
                            if (pos >= width + 2) {
                                final int leftPixel = transformed[pos - 2];
                                final int above = pos - width;
                                if (leftPixel == transformed[above - 2] && transformed[pos - 1] == transformed[above - 1] && pixel == transformed[above]) {
                                    continue;
                                }
                            }
                            // Only bits 16-23 and 0-7 are counted; they are the targets that later
                            // evaluateFast and evaluateCandidate calls score against.
                            redCounts[(pixel >> 16) & 255]++;
                            blueCounts[pixel & 255]++;
                        }
                    }
                }
            }
        }

        // Header: a 1 bit, type value 1 in 2 bits, then transformBits - 2 in 3 bits, which is why
        // transformBits must be at least 2.
        this.bitWriter.writeBits(1, 1);
        this.bitWriter.writeBits(1, 2);
        Logger2.check(transformBits >= 2, "Does not meet the condition ccolorTransformBits >= 2");
        this.bitWriter.writeBits(transformBits - 2, 3);
        // Passes the packed modes with the tile grid size and quality, so this must run after
        // every tile has been chosen.
        HuffmanEncoder.encodeHistogram(this.modes, this.imageInfo.getEncodeConfig(), this.imageInfo.encodeContext, tilesX, tilesY, quality, this.bitWriter);
    }

    /**
     * Writes a 1 bit and type value 2 in 2 bits, then runs EntropyCost.subtractGreen in place over
     * all width * height pixels; no per-tile data follows.
     */
    final void encodeLevels() {
        this.bitWriter.writeBits(1, 1);
        this.bitWriter.writeBits(2, 2);
        EntropyCost.subtractGreen(this.imageInfo.getPixels(), 0, this.imageInfo.getWidth() * this.imageInfo.getHeight());
    }

    /**
     * Chooses a predictor per tile, either fixed at index 11 or the cheapest of the fourteen in
     * CryptoUtil.predictors, then overwrites the tile with residuals. Predictions always read
     * rowBuffer, which keeps the original pixels of the strip and the last row above it, so
     * writing residuals into the image does not disturb later predictions. totalHistograms gathers
     * counts from finished tiles and is the target when costing each candidate.
     */
    final void encodeIntraModes(int quality, boolean useFixedPredictor) {
        int predBits = this.imageInfo.getTransformBits();
        int tilesX = PrefixCodes.ceilDivPow2(this.imageInfo.getWidth(), predBits);
        int tilesY = PrefixCodes.ceilDivPow2(this.imageInfo.getHeight(), predBits);
        int width = this.imageInfo.getWidth();
        int height = this.imageInfo.getHeight();
        int tileSize = 1 << predBits;
        int tilesPerRow = PrefixCodes.ceilDivPow2(width, predBits);
        int tileRows = PrefixCodes.ceilDivPow2(height, predBits);
        int[][] totalHistograms = new int[4][];
        for (int channel = 0; channel < 4; channel++) {
            totalHistograms[channel] = new int[256];
        }
        int[] pixels = this.imageInfo.getPixels();
        for (int tileY = 0; tileY < tileRows; tileY++) {
            int startY = tileY * tileSize;
            int stripRows;
            // The last strip may be shorter: with height 10 and tileSize 4 the strips hold 4, 4
            // and 2 rows.
            if (tileY < tileRows - 1) {
                stripRows = tileSize;
            } else {
                stripRows = height - startY;
            }
            if (tileY > 0) {
                // Moves the last row of the previous strip, buffer row tileSize, to buffer row 0
                // to serve as the row above; only the last strip is short, so the previous strip
                // always filled that row.
                System.arraycopy(this.rowBuffer, width + ((tileSize - 1) * width), this.rowBuffer, 0, width);
            }
            // The current strip goes to buffer rows 1 onward, before any tile of it is
            // overwritten.
            System.arraycopy(pixels, startY * width, this.rowBuffer, width, stripRows * width);
            for (int tileX = 0; tileX < tilesPerRow; tileX++) {
                int startX = tileX * tileSize;
                int endX = startX + tileSize;
                if (endX > width) {
                    endX = width;
                }
                int mode;
                if (useFixedPredictor) {
                    mode = 11;
                } else {
                    int tileLeft = tileX << predBits;
                    int tileTop = tileY << predBits;
                    int tileHeight = app.numeric.MathUtil.min(tileSize, height - tileTop);
                    int tileWidth = app.numeric.MathUtil.min(tileSize, width - tileLeft);
                    // Starts at the largest float value, so the first finite cost replaces it.
                    double bestCost = 3.4028234663852886E38d;
                    mode = 0;
                    for (int candidate = 0; candidate < 14; candidate++) {
                        LookupBase predictor = CryptoUtil.predictors[candidate];
                        int[][] histograms = new int[4][];
                        for (int channel = 0; channel < 4; channel++) {
                            histograms[channel] = new int[256];
                        }
                        int row = 0;
                        int prevRowStart = 0;
                        // Tile row 0 sits in buffer row 1, and prevRowStart points at the row
                        // above, which is buffer row 0 for the first row.
                        while (row < tileHeight) {
                            int y = tileTop + row;
                            int rowStart = prevRowStart + width;
                            for (int col = 0; col < tileWidth; col++) {
                                int x = tileLeft + col;
                                int prediction;
                                // Border rule shared with the residual pass below: the top-left
                                // pixel is predicted by a value with only the top byte set, the
                                // rest of image row 0 by the left pixel, and column 0 by the pixel
                                // above; only interior pixels use the candidate predictor.
                                if (y == 0) {
                                    prediction = x == 0 ? -16777216 : this.rowBuffer[rowStart + x - 1];
                                } else if (x == 0) {
                                    prediction = this.rowBuffer[prevRowStart + x];
                                } else {
                                    prediction = predictor.predict(this.rowBuffer[rowStart + x - 1], this.rowBuffer, prevRowStart + x);
                                }
                                addToHistogram(histograms, PrefixCodes.subtractPixels(this.rowBuffer[rowStart + x], prediction));
                            }
                            row++;
                            prevRowStart = rowStart;
                        }
                        double cost = 0.0d;
                        for (int channel = 0; channel < 4; channel++) {
                            // Each channel adds its spectral term, with zero weight 1 and starting
                            // weight 0.94, and its entropy cost against the running totals.
                            cost = cost + computeSpectralCost(histograms[channel], 1, 0.94d) + EntropyCost.histogramCost(histograms[channel], totalHistograms[channel]);
                        }
                        // The cost is rounded to 6 decimals and replaces the best only when lower
                        // by at least 1e-6, so near ties keep the lower predictor index.
                        double roundTo = MathOps.roundTo(cost, 6);
                        if (bestCost - roundTo >= 1.0E-6d) {
                            bestCost = roundTo;
                            mode = candidate;
                        }
                    }
                }
                // Packs the predictor index into bits 8-15 with the top byte set.
                this.modes[(tileY * tilesPerRow) + tileX] = (int) (4278190080L | (((long) (mode << 8)) & 4294967295L));

                // Replace the tile's pixels by their residuals under the chosen predictor
                int tileLeft = tileX << predBits;
                int tileTop = tileY << predBits;
                int tileHeight = app.numeric.MathUtil.min(tileSize, height - tileTop);
                int tileWidth = app.numeric.MathUtil.min(tileSize, width - tileLeft);
                LookupBase predictor = CryptoUtil.predictors[mode];
                int[] residuals = this.imageInfo.getPixels();
                int row = 0;
                int prevRowStart = 0;
                while (row < tileHeight) {
                    int y = tileTop + row;
                    int rowStart = prevRowStart + width;
                    for (int col = 0; col < tileWidth; col++) {
                        int x = tileLeft + col;
                        int pixelIndex = y * width + x;
                        int prediction;
                        if (y == 0) {
                            prediction = x == 0 ? -16777216 : this.rowBuffer[rowStart + x - 1];
                        } else if (x == 0) {
                            prediction = this.rowBuffer[prevRowStart + x];
                        } else {
                            prediction = predictor.predict(this.rowBuffer[rowStart + x - 1], this.rowBuffer, prevRowStart + x);
                        }
                        residuals[pixelIndex] = PrefixCodes.subtractPixels(this.rowBuffer[rowStart + x], prediction);
                    }
                    row++;
                    prevRowStart = rowStart;
                }
                // Adds the tile's current values in pixels to the running totals that later tiles
                // are costed against.
                for (int stripRow = 0; stripRow < tileSize; stripRow++) {
                    int y = startY + stripRow;
                    if (y >= height) {
                        break;
                    }
                    for (int x = startX; x < endX; x++) {
                        addToHistogram(totalHistograms, pixels[(y * width) + x]);
                    }
                }
            }
        }
        // Same header shape as encodeImage, with type value 0.
        this.bitWriter.writeBits(1, 1);
        this.bitWriter.writeBits(0, 2);
        Logger2.check(predBits >= 2, "Does not meet the condition predBits >= 2");
        this.bitWriter.writeBits(predBits - 2, 3);
        HuffmanEncoder.encodeHistogram(this.modes, this.imageInfo.getEncodeConfig(), this.imageInfo.encodeContext, tilesX, tilesY, quality, this.bitWriter);
    }
}
