/*
 * Delegates predict straight to CryptoUtil.predictor8 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage7000 extends LookupBase {
   @Override
   public final int predict(int left, int[] top, int topIndex) {
      return CryptoUtil.predictor8(left, top, topIndex);
   }
}
