/*
 * Adds a bit-depth rule for one-sample images under compression codes 6 and 7 to the inherited
 * TiffValidator check. It works on the compression, bitsPerSample and photometric fields inherited
 * from the base class.
 */
package app.tiff.validation;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.errors2.SizeException;

public class SingleSampleValidator extends TiffValidator implements PhotometricValidator {
   public SingleSampleValidator(TiffDirectory opts) {
      super(opts);
   }

   @Override
   public boolean validate(boolean permissive) {
      // Other compression codes skip this rule. For example, {16} with compression 7 fails because
      // 16 > 8, while {16} with compression 5 goes straight to the inherited check.
      if (compression == 7 || compression == 6) {
         // bits per sample values are read as unsigned 16-bit
         if (bitsPerSample.length != 1 || (bitsPerSample[0] & 0xffff) < 2 || (bitsPerSample[0] & 0xffff) > 8) {
            if (!permissive) {
               String message = StringUtils2.formatInvariant("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. The bits per sample should be [{3}-{4}]",
                  formatArray(bitsPerSample),
                  photometric,
                  compression,
                  2,
                  8
               );
               throw new SizeException(message, 7);
            }

            // A permissive failure returns false without reaching the inherited check.
            return false;
         }
      }

      // Passing here only hands off to the inherited rules, which may still reject.
      return super.validate(permissive);
   }
}
