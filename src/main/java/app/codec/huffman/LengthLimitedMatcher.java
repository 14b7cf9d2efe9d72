/*
 * Implements predict by passing every argument unchanged to CryptoUtil.predictor10.
 */
package app.codec.huffman;

final class LengthLimitedMatcher extends LookupBase {
    @Override
    public final int predict(int left, int[] top, int topIndex) {
        return CryptoUtil.predictor10(left, top, topIndex);
    }
}
