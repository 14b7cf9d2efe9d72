/*
 * Delegates predict straight to CryptoUtil.lookupStage6100 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6100 extends LookupBase {
   @Override
   public final int predict(int code, int[] buffer, int position) {
      return CryptoUtil.lookupStage6100(code, buffer, position);
   }
}
