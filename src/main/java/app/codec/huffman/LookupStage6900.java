/*
 * Delegates predict straight to CryptoUtil.lookupStage6900 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6900 extends LookupBase {
   @Override
   public final int predict(int code, int[] buffer, int position) {
      return CryptoUtil.lookupStage6900(code, buffer, position);
   }
}
