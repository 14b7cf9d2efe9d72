/*
 * Implements predict by passing every argument unchanged to CryptoUtil.findMatchLength.
 */
package app.codec.huffman;

final class LengthLimitedMatcher extends LookupBase {
    @Override
    public final int predict(int idx1, int[] diffSees, int limit) {
        return CryptoUtil.findMatchLength(idx1, diffSees, limit);
    }
}
