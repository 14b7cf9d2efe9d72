/*
 * The fourteen spatial predictors of the lossless format, indexed by the mode the bitstream
 * carries, and the channel arithmetic they share: per-channel averages of two or four pixels.
 * Modes 0 to 3 predict black, left, top and top-right; modes 4 to 13 are the LookupBase classes
 * of this package, whose static bodies live here and in CostModel.
 */
package app.codec.huffman;

final class CryptoUtil {
    static final LookupBase[] predictors = {
        new LookupBase() {
            @Override
            public int predict(int left, int[] top, int topIndex) {
                return 0xff000000;
            }
        },
        new LookupBase() {
            @Override
            public int predict(int left, int[] top, int topIndex) {
                return left;
            }
        },
        new LookupBase() {
            @Override
            public int predict(int left, int[] top, int topIndex) {
                return top[topIndex];
            }
        },
        new LookupBase() {
            @Override
            public int predict(int left, int[] top, int topIndex) {
                return top[topIndex + 1];
            }
        },
        new LookupStage6100(),
        new LookupStage6200(),
        new LookupStage6600(),
        new LookupStage6900(),
        new LookupStage7000(),
        new LookupStage7200(),
        new LengthLimitedMatcher(),
        new PrimaryCostStrategy(),
        new SecondaryCostStrategy(),
        new TertiaryCostStrategy()
    };

    private CryptoUtil() {
    }

    /** Per-channel floor of the mean of two pixels. */
    static int average2(int a, int b) {
        return (((a ^ b) & 0xfefefefe) >>> 1) + (a & b);
    }

    /** Mode 4: top-left. */
    static int predictor4(int left, int[] top, int topIndex) {
        return top[topIndex - 1];
    }

    /** Mode 5: the mean of the left/top-right mean and top. */
    static int predictor5(int left, int[] top, int topIndex) {
        return average2(average2(left, top[topIndex + 1]), top[topIndex]);
    }

    /** Mode 6: mean of left and top-left. */
    static int predictor6(int left, int[] top, int topIndex) {
        return average2(left, top[topIndex - 1]);
    }

    /** Mode 7: mean of left and top. */
    static int predictor7(int left, int[] top, int topIndex) {
        return average2(left, top[topIndex]);
    }

    /** Mode 8: mean of top-left and top. */
    static int predictor8(int left, int[] top, int topIndex) {
        return average2(top[topIndex - 1], top[topIndex]);
    }

    /** Mode 9: mean of top and top-right. */
    static int predictor9(int left, int[] top, int topIndex) {
        return average2(top[topIndex], top[topIndex + 1]);
    }

    /** Mode 10: mean of the left/top-left mean and the top/top-right mean. */
    static int predictor10(int left, int[] top, int topIndex) {
        return average2(average2(left, top[topIndex - 1]), average2(top[topIndex], top[topIndex + 1]));
    }
}
