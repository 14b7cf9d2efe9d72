/*
 * Delegates predict straight to CryptoUtil.predictor5 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6200 extends LookupBase {
   @Override
   public final int predict(int left, int[] top, int topIndex) {
      return CryptoUtil.predictor5(left, top, topIndex);
   }
}
