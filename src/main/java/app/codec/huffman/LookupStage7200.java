/*
 * Delegates predict straight to CryptoUtil.predictor9 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage7200 extends LookupBase {
   @Override
   public final int predict(int left, int[] top, int topIndex) {
      return CryptoUtil.predictor9(left, top, topIndex);
   }
}
