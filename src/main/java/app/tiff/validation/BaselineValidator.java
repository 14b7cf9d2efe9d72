/*
 * Checks photometric, bits per sample and compression against a fixed table of allowed
 * combinations, and only for directories whose mode is 0; the constructor rejects any other mode.
 * Each broken rule either throws a SizeException with a numeric code or returns false when
 * permissive. The codes are 5 for sample count, 7 for bit depth, 4 for compression and 8 for an
 * unknown photometric. Unlike the other validators here, this one never calls the inherited
 * validate.
 */
package app.tiff.validation;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.errors2.SizeException;

public class BaselineValidator extends TiffValidator implements PhotometricValidator {
   public BaselineValidator(TiffDirectory opts) {
      super(opts);
      // super(opts) runs first, and this rejection uses the message-only SizeException
      // constructor, so it carries no code.
      int mode = opts.getMode();
      if (mode != 0) {
         throw new SizeException(StringUtils2.formatInvariant("Invalid photometric validator for {0} TIFF file standard.", mode));
      }
   }

   @Override
   public boolean validate(boolean permissive) {
      // Every branch in each case returns or throws, so no case falls through into the next.
      switch(photometric) {
         case 0:
         case 1:
            // Photometric 0 and 1 share one rule set keyed on the single sample's depth. A depth
            // of 1 allows compression 1, 2 or 32773, a depth of 4 or 8 allows 1 or 32773, and any
            // other depth fails with code 7.
            if (bitsPerSample.length != 1) {
               if (!permissive) {
                  throw new SizeException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
               }

               return false;
            } else if ((bitsPerSample[0] & 0xffff) == 1) {
               if (compression != 1 && compression != 32773 && compression != 2) {
                  if (!permissive) {
                     throw new SizeException(StringUtils2.formatInvariant("Invalid compression {0} for bi-level images. The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.", compression, 1, 2, 32773), 4);
                  }

                  return false;
               }
            } else {
               if ((bitsPerSample[0] & 0xffff) == 4 || (bitsPerSample[0] & 0xffff) == 8) {
                  if (compression != 1 && compression != 32773) {
                     if (!permissive) {
                        throw new SizeException(StringUtils2.formatInvariant("Invalid compression {0} for grayscale images. The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.", compression, 1, 32773), 4);
                     }

                     return false;
                  }

                  return true;
               }

               if (!permissive) {
                  throw new SizeException(StringUtils2.formatInvariant("For photometric {0} expected 1, {1} or {2} bit per sample values.", photometric, 4, 8), 7);
               }

               return false;
            }

            // Reached only from the 1-bit branch after its compression check passes.
            return true;
         case 2:
            // Only the first three samples are checked; any samples beyond the third are accepted
            // at any depth. For example, {8,8,8,16} with compression 1 returns true.
            if (bitsPerSample.length < 3) {
               if (!permissive) {
                  throw new SizeException("The RGB full color images with RGB photometric require 3 or more samples per pixels.", 5);
               }

               return false;
            } else if ((bitsPerSample[0] & 0xffff) != 8 || (bitsPerSample[1] & 0xffff) != 8 || (bitsPerSample[2] & 0xffff) != 8) {
               if (!permissive) {
                  throw new SizeException(StringUtils2.formatInvariant("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.", photometric, 8), 7);
               }

               return false;
            } else {
               if (compression != 1 && compression != 32773) {
                  if (!permissive) {
                     throw new SizeException(StringUtils2.formatInvariant("Invalid compression {0} for RGB full color images. The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}.", compression, 1, 32773), 4);
                  }

                  return false;
               }

               return true;
            }
         case 3:
            // Palette images need one sample of depth 4 or 8 and compression 1 or 32773. For
            // example, {8} with compression 2 fails with code 4.
            if (bitsPerSample.length != 1) {
               if (!permissive) {
                  throw new SizeException("The palette-color images with Palette photometric require samples per pixels to be equal 1.", 5);
               }

               return false;
            } else if ((bitsPerSample[0] & 0xffff) != 4 && (bitsPerSample[0] & 0xffff) != 8) {
               if (!permissive) {
                  throw new SizeException(StringUtils2.formatInvariant("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.", photometric, 4, 8), 7);
               }

               return false;
            } else {
               if (compression != 1 && compression != 32773) {
                  if (!permissive) {
                     throw new SizeException(StringUtils2.formatInvariant("Invalid compression {0} for palette-color images. The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.", compression, 1, 32773), 4);
                  }

                  return false;
               }

               return true;
            }
         // Any other photometric value, such as 5, is outside this table and fails with code 8.
         default:
            if (!permissive) {
               throw new SizeException(StringUtils2.formatInvariant("The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard.", photometric, compression, formatArray(bitsPerSample)), 8);
            } else {
               return false;
            }
      }
   }
}
