/*
 * Marks the LUT as A-to-B and accepts only the signature that TagType.create maps to this class.
 */
package lib.imaging.internal.core.icc;

final class LutAtoBType extends LutType {
   public LutAtoBType() {
      this.bToA = false;
   }

   @Override
   protected final void validateSignature() {
      if(this.signature != 1832993312) {
         throw new InvalidProfileException();
      }
   }
}
