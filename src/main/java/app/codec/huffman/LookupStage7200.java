/*
 * Delegates predict straight to CryptoUtil.lookupStage7200 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage7200 extends LookupBase {
   @Override
   public final int predict(int code, int[] buffer, int position) {
      return CryptoUtil.lookupStage7200(code, buffer, position);
   }
}
