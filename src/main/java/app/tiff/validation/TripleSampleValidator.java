/*
 * Adds a rule for compression codes 6 and 7 on top of the inherited TiffValidator check: there
 * must be exactly three samples of one shared depth from 2 to 8. Failing it throws SizeException
 * code 5, or returns false when permissive, without running the inherited check.
 */
package app.tiff.validation;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.errors2.SizeException;

public class TripleSampleValidator extends TiffValidator implements PhotometricValidator {
   public TripleSampleValidator(TiffDirectory opts) {
      super(opts);
   }

   @Override
   public boolean validate(boolean permissive) {
      // For example, {8,8,8} goes on to the inherited check, {8,8,4} or {8,8,8,8} fails here, and
      // compression 5 skips the rule entirely.
      if (compression == 7 || compression == 6) {
         // all three samples must share one bit depth between 2 and 8
         if (bitsPerSample.length == 3 && (bitsPerSample[0] & 0xffff) == (bitsPerSample[1] & 0xffff) && (bitsPerSample[0] & 0xffff) == (bitsPerSample[2] & 0xffff)
            && (bitsPerSample[0] & 0xffff) >= 2
            && (bitsPerSample[0] & 0xffff) <= 8) {
            return super.validate(permissive);
         }

         if (!permissive) {
            String message = StringUtils2.formatInvariant(
               StringUtils2.concat(
                  "Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ",
                  "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"
               ),
               formatArray(bitsPerSample),
               photometric,
               compression
            );
            throw new SizeException(message, 5);
         }

         return false;
      } else {
         // Images under other compression codes are judged only by the inherited rules.
         return super.validate(permissive);
      }
   }
}
