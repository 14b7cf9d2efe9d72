/*
 * Delegates predict straight to CryptoUtil.lookupStage7000 and returns its result
 * unchanged.
 */
package app.codec.huffman;

final class LookupStage7000 extends LookupBase {
   @Override
   public final int predict(int code, int[] buffer, int position) {
      return CryptoUtil.lookupStage7000(code, buffer, position);
   }
}
