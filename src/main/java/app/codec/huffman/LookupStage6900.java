/*
 * Delegates predict straight to CryptoUtil.predictor7 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6900 extends LookupBase {
   @Override
   public final int predict(int left, int[] top, int topIndex) {
      return CryptoUtil.predictor7(left, top, topIndex);
   }
}
