/*
 * Delegates predict straight to CryptoUtil.lookupStage6200 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage6200 extends LookupBase {
   @Override
   public final int predict(int code, int[] buffer, int position) {
      return CryptoUtil.lookupStage6200(code, buffer, position);
   }
}
