/*
 * The probabilities a VP8 frame header carries, as RangeEncoder.encodeProbabilities writes them:
 * the coefficient token probabilities, indexed like CodePageEncoding.DEFAULT_PROBS, and the
 * optional probability that a macroblock has no coefficients at all (the skip probability).
 */
package app.compress;

final class MacroblockInfo {
    private final byte[][][][] probabilities;
    private final boolean delta;
    private final byte deltaValue;

    /**
     * Takes the frame's coefficient probabilities as they are, not a copy. A skip probability
     * below 0 means the frame sends none.
     */
    MacroblockInfo(byte[][][][] probabilities, int skipProbability) {
        this.probabilities = probabilities;
        this.delta = skipProbability >= 0;
        this.deltaValue = (byte) Math.max(skipProbability, 0);
    }

    final byte[][][][] getProbabilities() {
        return this.probabilities;
    }

    /**
     * True when the frame sends a skip probability.
     */
    final boolean hasDelta() {
        return this.delta;
    }

    final byte getDelta() {
        return this.deltaValue;
    }
}
