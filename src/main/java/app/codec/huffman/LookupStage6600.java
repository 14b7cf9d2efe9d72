/*
 * Delegates predict straight to CryptoUtil.predictor6 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6600 extends LookupBase {
   @Override
   public final int predict(int left, int[] top, int topIndex) {
      return CryptoUtil.predictor6(left, top, topIndex);
   }
}
