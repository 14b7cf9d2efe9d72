/*
 * Quantizes an image's channels in place as a lossy pre-pass, running one pass per step size from
 * 2^limitBits down to 2. In each pass a rolling three-row copy of the image supplies the up, down,
 * left and right neighbours of every inner pixel. isWithinDelta decides whether a pixel is
 * changed, and nearestQuantized picks each replacement channel value. The image and its size live
 * in static fields that quantizeImage overwrites on each call, so all calls share that state.
 */
package app.codec.huffman;

import app.array2.MathOps;
import app.numeric.MathUtil;
import css.values.Contracts;

public final class ColorQuantizer {
    private static int[] pixels;
    private static int width;
    private static int height;

    // 判断argb中的Alpha、R、G、B的每一个值与sample像素对应的Alpha、R、G、B值差距是否都不超过delta
    private static boolean isWithinDelta(int argb, int sample, int delta) {
        // Each of the four bytes is compared on its own; the test is strict, so with delta 4 a
        // difference of 3 passes and a difference of 4 fails.
        for (int i = 0; i < 4; i++) {
            int shift = (i << 3);
            int relSample = (sample >> shift) & 255;
            int relResult = (argb >> shift) & 255;
            int relDelta = relResult - relSample;
            if (relDelta >= delta || relDelta <= -delta) return false;
        }
        return true;
    }

    private static int nearestQuantized(int channel, int used) {
        // Three candidates are tried: channel minus 2^used, channel, and channel plus 2^used, each
        // clamped to a byte. leastError starts above any possible error, so the first candidate is
        // always taken.
        int nearestValue = channel, leastError = 256;
        for (int i = -1; i <= 1; i++) {
            int binary = (1 << used);
            int span = i * binary;
            int usable = channel + span;
            int delta = MathUtil.clampToByte(usable) & 255;
            int[] results = new int[] {0};
            int[] errors = new int[] {0};
            results[0] = delta;
            // Clears the low used bits and refills them with the value's top used bits; for
            // example, 100 with used 2 gives 96 | (100 >> 6) = 97.
            results[0] = (results[0] & ~(binary - 1)) | (results[0] >> (8 - used));
            errors[0] = MathOps.absInt(channel - results[0]) * 2;
            int nowValue = results[0];
            // Errors are doubled and the shifted candidates get +1, so a tie goes to the unshifted
            // value. For channel 100 and used 2, the candidates are 97 (error 7), 101 (error 2)
            // and 105 (error 11), and the method returns 101.
            int nowError = errors[0] + ((i != 0) ? 1 : 0);
            if (nowError < leastError) {
                nearestValue = nowValue;
                leastError = nowError;
            }
        }
        return nearestValue;
    }

    static void quantizeImage(int w, int h, int quality, int[] toSample) {
        /* Algorithm outline 量化算法大纲 */
        /* for each pixel: 对于每一个像素：
         * for delta = KMaxDelta to delta > 0 and delta-- 根据给出的三个指标：R、G、B，用越来越小的差距来获得量化图像
         * then: 那么，从指定的必须误差中获得饱和度差距
         *        compare quantized indexed pixel to surrounding pixel values 把量化的已经被索引的像素点附近的像素点进行比较
         *        accept or reject the quantization with delta 给出误差，接受或拒绝量化算法 */
        width = w;
        height = h;
        pixels = toSample;
        // Quality 0 to 100 maps to 5 down to 0; for example, quality 75 gives 2, which runs passes
        // with delta 4 and 2. Quality 100 gives 0, so no pass runs, and quality above 119 fails
        // the check.
        final int mLimitBits = 5;
        final int kLength = width * 3; // 3 scanlines
        // we have 6 various delta options we can set
        // 我们给出的delta有6种不同的选项
        final int limitBits = mLimitBits - (quality / 20);
        Contracts.check(limitBits >= 0, "Does not meet the condition limitBits >= 0");
        Contracts.check(limitBits <= mLimitBits, "Does not meet the condition limitBits <= MaxLimitBits");
        int[] kSample = new int[kLength];
        // An image whose sides are both below 64 is returned unchanged.
        if ((width < 64 && height < 64) || height < 2) return;
        // for each quantization
        // 对于每个量化
        for (int d = limitBits; d != 0; d--) {
            int delta = (1 << d);
            // prepare top and center scanlines
            // 准备上面和中间的扫描行
            int top = 0, center = width, bottom = width + width;
            // Loads rows 0 and 1 into the top and center slots of the three-row buffer.
            System.arraycopy(pixels, 0, kSample, top, width << 1);
            // for each scanline, analyze the channels and quantized the sample where necessary
            // 对于每一个扫描行，分析对应的通道，并且在必要的时候量化示范像素点
            for (int y = 1; y < height - 1; y++) {
                // prepare bottom
                // 准备底部
                System.arraycopy(pixels, y * width + width, kSample, bottom, width);
                for (int x = 1; x < width - 1; x++) {
                    // should we reject quantization?
                    // 我们应该拒绝量化吗？
                    boolean reject = true;
                    reject = isWithinDelta(kSample[center + x], kSample[center + x - 1], delta);
                    if (reject) reject = isWithinDelta(kSample[center + x], kSample[center + x + 1], delta);
                    if (reject) reject = isWithinDelta(kSample[center + x], kSample[top + x], delta);
                    if (reject) reject = isWithinDelta(kSample[center + x], kSample[bottom + x], delta);
                    // 现在，我们真正执行修改！
                    if (!reject) {
                        int alpha = nearestQuantized(kSample[center + x] >>> 24, d) << 24;
                        int red = nearestQuantized((kSample[center + x] >> 16) & 255, d) << 16;
                        int green = nearestQuantized((kSample[center + x] >> 8) & 255, d) << 8;
                        int blue = nearestQuantized(kSample[center + x] & 255, d);
                        // The write goes to pixels, not kSample, so later neighbour tests in this
                        // pass still see the values from before the pass.
                        pixels[y * width + x] = alpha | red | green | blue;
                    }
                }
                // Rotates the slot offsets instead of copying rows: the old top slot is refilled
                // as the next bottom row.
                int swap = top;
                top = center;
                center = bottom;
                bottom = swap;
            }
        }
    }
}
