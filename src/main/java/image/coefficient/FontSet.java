/*
 * The wavelet coefficients of one plane (luminance or one chroma plane): the image is cut into 32
 * by 32 blocks, one CharStringTree each, left to right and top to bottom. CoefficientDecoder fills
 * the blocks; image turns them back into signed 8-bit samples at a power-of-two subsample (1 to
 * 32) by undoing the lifting transform scale by scale, first down the columns and then along the
 * rows, over the grid of the reduced image.
 */
package image.coefficient;

import image.filter.Bounds;
import psd.error.ArgumentException;

final class FontSet {
    /**
     * Position inside the block (row times 32 plus column) of the n-th coefficient in coding order.
     * The bits of n alternate between column and row, from the coarsest step (16) down to 1: bit 0
     * gives column 16, bit 1 row 16, bit 2 column 8 and so on. So the first 4^k coefficients are
     * exactly those on the grid of step 32 >> k, and coefficient 5 lies at row 0, column 24.
     */
    private static final int[] ZIGZAG = new int[1024];

    static {
        for (int n = 0; n < ZIGZAG.length; n++) {
            int row = 0;
            int col = 0;
            for (int bit = 0; bit < 5; bit++) {
                col |= ((n >> (2 * bit)) & 1) << (4 - bit);
                row |= ((n >> (2 * bit + 1)) & 1) << (4 - bit);
            }
            ZIGZAG[n] = (row << 5) | col;
        }
    }

    private final int width;
    private final int height;
    private final int blocksAcross;
    private final int blocksDown;
    private final CharStringTree[] trees;

    FontSet(int width, int height) {
        this.width = width;
        this.height = height;
        this.blocksAcross = (width + 31) >> 5;
        this.blocksDown = (height + 31) >> 5;
        this.trees = new CharStringTree[this.blocksAcross * this.blocksDown];
        for (int i = 0; i < this.trees.length; i++) {
            this.trees[i] = new CharStringTree();
        }
    }

    public int getTreeCount() {
        return this.trees.length;
    }

    public CharStringTree[] getTrees() {
        return this.trees;
    }

    /**
     * Writes the samples of rect, given in pixels of the image reduced by subsample, as signed
     * bytes into out: the first at offset, pixelStride bytes apart along a row and rowStride bytes
     * from row to row. The whole reduced image is rebuilt, because the transform reaches across
     * block edges. Coefficients carry six fraction bits, which are rounded off.
     */
    void image(int subsample, Bounds rect, byte[] out, int offset, int rowStride, int pixelStride) {
        int levels = 0;
        while (levels < 5 && (32 >> levels) > subsample) {
            levels++;
        }
        if (subsample != (32 >> levels)) {
            throw new ArgumentException("Unsupported subsample: " + subsample, "subsample");
        }
        int w = (this.width + subsample - 1) / subsample;
        int h = (this.height + subsample - 1) / subsample;
        if (rect.isEmpty() || rect.getLeft() < 0 || rect.getTop() < 0 || rect.getRight() > w || rect.getBottom() > h) {
            throw new ArgumentException("Rectangle out of bounds", "rect");
        }
        // Each block gives box by box samples: the coefficients on its grid of step subsample,
        // which are the first box * box in coding order.
        int box = 1 << levels;
        int stride = this.blocksAcross * box;
        short[] data = new short[stride * this.blocksDown * box];
        int count = box * box;
        for (int b = 0; b < this.trees.length; b++) {
            int base = (b / this.blocksAcross) * box * stride + (b % this.blocksAcross) * box;
            for (int n = 0; n < count; n++) {
                short[] row = this.trees[b].getRow(n >> 4);
                if (row == null) {
                    // an absent row is all zero: skip to the next one
                    n |= 15;
                    continue;
                }
                int loc = ZIGZAG[n];
                data[base + ((loc >> 5) / subsample) * stride + (loc & 31) / subsample] = row[n & 15];
            }
        }
        for (int scale = box >> 1; scale >= 1; scale >>= 1) {
            for (int x = 0; x < w; x += scale) {
                liftLine(data, x, scale * stride, (h - 1) / scale + 1);
            }
            for (int y = 0; y < h; y += scale) {
                liftLine(data, y * stride, scale, (w - 1) / scale + 1);
            }
        }
        for (int y = rect.getTop(); y < rect.getBottom(); y++) {
            int target = offset + (y - rect.getTop()) * rowStride;
            for (int x = rect.getLeft(); x < rect.getRight(); x++, target += pixelStride) {
                int value = (data[y * stride + x] + 32) >> 6;
                out[target] = (byte) Math.max(-128, Math.min(127, value));
            }
        }
    }

    /**
     * Undoes one lifting step on the n samples at start, start + step, ... Even samples hold the
     * smooth part and odd samples the detail. First the update of the even samples is removed,
     * with missing odd neighbours counting as 0; then the prediction is added back to the odd
     * samples: four taps (9, 9, -1, -1 over 16) where all four even neighbours exist, otherwise
     * the mean of the two around it, or the one before it at the end of the line.
     */
    private static void liftLine(short[] data, int start, int step, int n) {
        for (int k = 0; k < n; k += 2) {
            int a = sample(data, start, step, n, k - 1) + sample(data, start, step, n, k + 1);
            int b = sample(data, start, step, n, k - 3) + sample(data, start, step, n, k + 3);
            data[start + k * step] -= (9 * a - b + 16) >> 5;
        }
        for (int k = 1; k < n; k += 2) {
            int at = start + k * step;
            int prev = data[at - step];
            int next = k + 1 < n ? data[at + step] : prev;
            if (k >= 3 && k + 3 < n) {
                data[at] += (9 * (prev + next) - data[at - 3 * step] - data[at + 3 * step] + 8) >> 4;
            } else {
                data[at] += (prev + next + 1) >> 1;
            }
        }
    }

    private static int sample(short[] data, int start, int step, int n, int k) {
        return k < 0 || k >= n ? 0 : data[start + k * step];
    }
}
