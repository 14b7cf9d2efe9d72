/*
 * Delegates predict straight to CryptoUtil.lookupStage6600 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6600 extends LookupBase {
   @Override
   public final int predict(int code, int[] buffer, int position) {
      return CryptoUtil.lookupStage6600(code, buffer, position);
   }
}
