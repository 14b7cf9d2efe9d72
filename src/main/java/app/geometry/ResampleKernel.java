/*
 * Resizes a packed ARGB int image to dstW by dstH with a separable filter whose weights come from
 * a LanczosKernel. transform splits the source into alpha, red, green and blue byte planes and
 * pads each plane with five mirrored rows at top and bottom. It then filters rows to the target
 * width, then columns to a height scaled from the padded height, crops that back to dstH and packs
 * the planes into ints. The instance fields hold the planes between passes, so every transform
 * call replaces them.
 */
package app.geometry;

import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.codec.endian.FloatBits;
import app.grid.ByteGrid;
import css.values.Copyable;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import app.lib.core.internal.failures.RecordFailure;

final class ResampleKernel implements Resampler {

    private LanczosKernel kernelStrategy;

    /**
     * Per-plane buffers: horizontalWeights holds the padded source planes, verticalWeights the
     * row-filtered planes (dstW by padded height) and tempWeights the fully filtered planes (dstW
     * by tempH).
     */
    private ByteGrid[] verticalWeights;
    private ByteGrid[] horizontalWeights;
    private ByteGrid[] tempWeights;

    public ResampleKernel(LanczosKernel kernelStrategy) {
        this.kernelStrategy = kernelStrategy;
        if (kernelStrategy == null) {
            throw new ArgumentNullException("kernelStrategy");
        }

        this.tempWeights = new ByteGrid[4];
    }

    /**
     * With horizontal true, reads horizontalWeights along each row at tap.index and writes
     * verticalWeights; otherwise reads verticalWeights down each column and writes tempWeights.
     * Both divide by the row's weightSum. weights needs one row per output position: width entries
     * horizontally, height entries vertically.
     */
    private void applyWeights(int width, int height, int seriesCount,
                                     WeightRow[] weights,
                                     boolean horizontal) {

        int weightCount = horizontal ? width : height;
        int srcOuter = horizontal ? height : width;

        for (int series = 0; series < seriesCount; series++) {
            ByteGrid seriesWeightsHor = horizontalWeights[series];
            ByteGrid seriesWeightsVer = verticalWeights[series];
            ByteGrid seriesWeightsBuf = tempWeights[series];

            for (int srcIndex = 0; srcIndex < srcOuter; srcIndex++) {
                for (int dstIndex = 0; dstIndex < weightCount; dstIndex++) {
                    WeightRow row = weights[dstIndex];
                    double sum = 0;

                    for (int colWeightIndex = 0; colWeightIndex < row.taps.length; colWeightIndex++) {
                        Tap tap = row.taps[colWeightIndex];

                        double weight = tap.weight;
                        if (weight != 0) {
                            int byte1;
                            if (horizontal) {
                                // The byte cast and 0xFF mask read a stored 255 (byte -1) back as
                                // 255.
                                byte1 = seriesWeightsHor.get(tap.index, srcIndex);
                            }
                            else {
                                byte1 = seriesWeightsVer.get(srcIndex, tap.index);
                            }

                            sum += (byte1 & 0xFF) * weight;
                        }
                    }

                    if (horizontal) {
                        double normalized = sum / row.weightSum;
                        // Clamped before the byte cast so results outside 0..255 saturate rather
                        // than wrap: 270.4 stores 255, and -3.2 stores 0.
                        seriesWeightsVer.set(dstIndex, srcIndex, (byte) MathOps.minDouble(MathOps.maxDouble(normalized, 0), 255));
                    }
                    else {
                        seriesWeightsBuf.set(srcIndex, dstIndex, (byte) MathOps.minDouble(MathOps.maxDouble(sum / row.weightSum, 0), 255));
                    }
                }
            }
        }
    }

    // Pads the grid vertically, mirroring the edge rows into the border.
    private static ByteGrid addBorder(ByteGrid grid, int max) {
        int origWidth = grid.getWidth();
        int origHeight = grid.getHeight();

        ByteGrid result = new ByteGrid(origWidth, origHeight + 2 * max);
        for (int y = 0; y < origHeight; y++) {
            for (int x = 0; x < origWidth; x++) {
                result.set(x, y + max, grid.get(x, y));
            }
        }
        // err grows by 2 per border row, so row max-1-y copies row max+y and row H+max+y copies
        // row H+max-1-y; with max 5, row 4 gets source row 0 and row 3 gets source row 1. Only
        // grids of at least max rows mirror purely source rows.
        int err = 1;

        for (int y = 0; y < max; y++) {
            for (int x = 0; x < origWidth; x++) {
                result.set(x, y + max - err, result.get(x, y + max));
                result.set(x, y + origHeight + max, result.get(x, y + origHeight + max - err));
            }

            err += 2;
        }

        return result;
    }

    /**
     * One WeightRow per output position, centred at (x+0.5)/scale in source coordinates. Taps
     * within blur of the centre that lie inside 0..filterSize-1 and have nonzero weight are kept,
     * and their total goes into weightSum. When downscaling, blur widens to 3/scale.
     */
    private WeightRow[] computeWeights(int filterSize, int destSize, double scale) {
        //noinspection ConstantConditions
        WeightRow[] weight = (WeightRow[]) ObjectArray.getArray(
                ObjectArray.createVector(
                        TypeUtil.typeOf(WeightRow.class),
                        destSize));

        // Scale 0.5 gives blur 6 and a 13-slot tap array; scale 2 gives blur 3 and 7 slots.
        double blur = (scale < 1) ? (3.0 / scale) : 3.0;

        for (int x = 0; x < destSize; ++x) {
            WeightRow row = weight[x];

            int len = (int) MathOps.floor(2.0 * blur + 1.0);
            row.taps = (Tap[]) ObjectArray.getArray(
                    ObjectArray.createVector(
                            TypeUtil.typeOf(Tap.class),
                            len));

            //noinspection ConstantConditions
            row.weightSum = 0.0;

            // For scale 2 and x 0, the centre is 0.25 and i runs from -3 to 4; i values -3..-1 are
            // dropped as out of range, and i=0 passes -0.25 to the kernel.
            double center = (x + 0.5) / scale;

            int tap = 0;

            // calculate the value of the filter function for each pixel in the area
            // we're sampling. keep track of the sum in order to weight them properly
            int from = (int) MathOps.floor(center - blur);
            int to = (int) MathOps.ceil(center + blur);

            for (int i = from; i <= to; i++) {
                double xx = center - i - 0.5;

                double weightValue = kernelStrategy.weight(xx);
                if (weightValue != 0 && i >= 0 && i < filterSize) {
                    //noinspection ConstantConditions
                    row.taps[tap].index = i;
                    row.taps[tap].weight = weightValue;

                    //noinspection ConstantConditions
                    row.weightSum += weightValue;

                    tap++;
                }
            }
            // Trims taps to the count actually filled, through a one-element holder array, so
            // applyWeights walks only kept taps.
            Tap[][] resized = {row.taps};
            ObjectArray.resizeArray(resized, tap);
            row.taps = resized[0];
        }

        return weight;
    }

    /**
     * Keeps targetHeight middle rows and drops ceil(delta/2) rows at the top: height 30 and target
     * 19 give delta 11 and skip 6, keeping rows 6..24. A shorter src throws RecordFailure.
     */
    private static ByteGrid cropToHeight(ByteGrid src, int targetHeight) {
        int width = src.getWidth();
        int height = src.getHeight();

        if (height < targetHeight)
            throw new RecordFailure(StringUtils2.formatInvariant("Invalid image height"));

        int delta = height - targetHeight;
        int adjust = (delta % 2 == 0) ? 0 : 1;
        int skip = delta / 2 + adjust;

        ByteGrid result = new ByteGrid(width, targetHeight);

        for (int y = 0; y < targetHeight; y++)
            for (int x = 0; x < width; x++)
                result.set(x, y, src.get(x, y + skip));

        return result;
    }

    @Override
    public final int[] transform(int[] srcData, int srcW, int dstW, int dstH) {
        PackedImageChannels channels = new PackedImageChannels(srcData, srcW);

        int seriesCount = channels.getChannelCount();
        int verticalOffset = 5;
        int verticalHeight = channels.getHeight() + 2 * verticalOffset;

        double fracHor = (double) dstW / (double) channels.getWidth();
        double fracVer = (double) dstH / (double) channels.getHeight();

        // For source height 20 and dstH 40: verticalHeight is 30, fracVer is 2 and tempH is 60;
        // the later crop removes 10 rows at each end, which is the scaled size of the 5-row
        // padding.
        int tempH = (int) MathOps.ceil(verticalHeight * fracVer);

        // Only the height is padded; the plane order alpha, red, green, blue matches the shifts
        // used when packing.
        horizontalWeights = new ByteGrid[]{
                addBorder(channels.getAlphaPlane(), verticalOffset),
                addBorder(channels.getRedPlane(), verticalOffset),
                addBorder(channels.getGreenPlane(), verticalOffset),
                addBorder(channels.getBluePlane(), verticalOffset)
        };

        // Sized by the channel count, but horizontalWeights and cropped index exactly four planes,
        // so the count must be 4.
        verticalWeights = new ByteGrid[seriesCount];
        tempWeights = new ByteGrid[seriesCount];
        for (int series = 0; series < seriesCount; series++) {
            verticalWeights[series] = new ByteGrid(dstW, verticalHeight);
            tempWeights[series] = new ByteGrid(dstW, tempH);
        }

        applyWeights(dstW, verticalHeight, seriesCount,
                computeWeights(channels.getWidth(), dstW, fracHor),
                true);

        applyWeights(dstW, tempH, seriesCount,
                computeWeights(verticalHeight, tempH, fracVer),
                false);

        int[] reordered = new int[dstW * dstH];

        ByteGrid[] cropped = new ByteGrid[]{
                cropToHeight(tempWeights[0], dstH),
                cropToHeight(tempWeights[1], dstH),
                cropToHeight(tempWeights[2], dstH),
                cropToHeight(tempWeights[3], dstH)
        };

        int dstIndex = 0;
        for (int y = 0; y < dstH; y++) {
            for (int x = 0; x < dstW; x++) {
                byte a = cropped[0].get(x, y);
                byte r = cropped[1].get(x, y);
                byte g = cropped[2].get(x, y);
                byte b = cropped[3].get(x, y);

                // Row-major output, index y*dstW+x.
                reordered[dstIndex] = ((a & 0xFF) << 24) |
                        ((r & 0xFF) << 16) |
                        ((g & 0xFF) << 8) |
                        (b & 0xFF);
                dstIndex++;
            }
        }

        return reordered;
    }

    /**
     * Kept taps for one output position and their weight total. copyInto gives the copy the same
     * taps array, so a Tap changed through one row shows in the other.
     */
    public static class WeightRow extends Copyable<WeightRow> {

        public Tap[] taps;
        public double weightSum;
        private byte[] scratch = new byte[8];

        public WeightRow copy() {
            WeightRow clone = new WeightRow();
            this.copyInto(clone);

            return clone;
        }

        @Override
        public Object cloneObject() {
            return copy();
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.isSame(null, obj)) {
                return false;
            }
            if (ObjectUtil.isSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof WeightRow)) {
                return false;
            }

            WeightRow other = (WeightRow) obj;
            return ObjectUtil.equalsSafe(other.taps, this.taps) &&
                    other.weightSum == this.weightSum;
        }

        @Override
        public int hashCode() {
            int ret = 0;

            // Writes weightSum's eight bytes into the reused scratch buffer, then XORs them into
            // the tap hashes with shifts of 0, 8, 16 and 24 in turn; tap order does not affect the
            // result.
            FloatBits.defaultEncoder().writeDouble(this.weightSum, this.scratch, 0);

            if (this.taps != null) {
                for (int i = 0; i < this.taps.length; i++) {
                    ret ^= this.taps[i].hashCode();
                }
            }

            for (int i = 0; i < this.scratch.length; i++) {
                ret ^= (this.scratch[i] << ((i & 3) << 3));
            }

            return ret;
        }

        @Override
        public void copyTo(Object obj) {
            copyInto((WeightRow) obj);
        }

        public void copyInto(WeightRow dst) {
            dst.taps = this.taps;
            dst.weightSum = this.weightSum;
        }
    }

    public static class Tap extends Copyable<Tap> {

        private final byte[] scratch = new byte[8];
        public int index;
        public double weight;

        public Tap copy() {
            Tap clone = new Tap();
            this.copyInto(clone);

            return clone;
        }

        @Override
        public Object cloneObject() {
            return copy();
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.isSame(null, obj)) {
                return false;
            }
            if (ObjectUtil.isSame(this, obj)) {
                return true;
            }

            if (!(obj instanceof Tap)) {
                return false;
            }

            Tap other = (Tap) obj;
            return other.index == this.index &&
                    other.weight == this.weight;
        }

        @Override
        public int hashCode() {
            int ret = 0;

            FloatBits.defaultEncoder().writeDouble(this.weight, this.scratch, 0);

            // Starts from index and folds in the weight's bytes the same way WeightRow folds in
            // its sum.
            ret = this.index;
            for (int i = 0; i < this.scratch.length; i++) {
                ret ^= (this.scratch[i] << ((i & 3) << 3));
            }

            return ret;
        }

        @Override
        public void copyTo(Object obj) {
            copyInto((Tap) obj);
        }

        public void copyInto(Tap dst) {
            dst.index = this.index;
            dst.weight = this.weight;
        }
    }
}
