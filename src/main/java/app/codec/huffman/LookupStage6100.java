/*
 * Delegates predict straight to CryptoUtil.predictor4 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6100 extends LookupBase {
   @Override
   public final int predict(int left, int[] top, int topIndex) {
      return CryptoUtil.predictor4(left, top, topIndex);
   }
}
