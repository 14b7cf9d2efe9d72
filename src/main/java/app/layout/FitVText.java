/*
 * Represents a FitV destination array, reading its fit value and formatting it together with the
 * page number.
 */
package app.layout;

import app.arrays.StringHelper;
import app.arrays.SystemException;

public final class FitVText extends app.layout.PdfDestination {
   FitVText(app.codec.number.ArrayNode array) {
      super(array);
   }
   
   public final double getFitValue() {
      try {
         // The value sits at index 2 of the array; a SystemException while reading it yields 0.
         return getArray().get(2).asNumber().doubleValue();
      } catch (SystemException e) {
         return 0;
      }
   }
   
   @Override
   public final String toString() {
      return StringHelper.format(this.factory, "{0} FitV {1}", this.getPageNumber(), this.getFitValue());
   }
}
