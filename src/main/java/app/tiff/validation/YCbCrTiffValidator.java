/*
 * Adds a bits-per-sample rule for JPEG compressions 6 and 7 on top of TiffValidator, running it
 * before the inherited checks.
 */
package app.tiff.validation;

import app.array2.StringUtils2;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class YCbCrTiffValidator extends TiffValidator implements PhotometricValidator
{
  public YCbCrTiffValidator(TiffDirectory ifd)
  {
    super(ifd);
  }

  @Override
  public boolean validate(boolean suppressErrors)
  {
    if (this.compression == 7 || this.compression == 6)
    { // JPEG compression needs three equal bits per sample values between 2 and 8.
      int[] bitsPerSample = this.bitsPerSample;
      // For example, [8,8,8] and [2,2,2] pass, while [8,8,16] and [1,1,1] fail; values are masked
      // to unsigned 16 bits.
      if (bitsPerSample.length != 3
          || (bitsPerSample[0] & 0xffff) != (bitsPerSample[1] & 0xffff)
          || (bitsPerSample[0] & 0xffff) != (bitsPerSample[2] & 0xffff)
          || (bitsPerSample[0] & 0xffff) < 2 || (bitsPerSample[0] & 0xffff) > 8)
      {
        if (!suppressErrors)
        {
          String description = StringUtils2.formatInvariant(StringUtils2.concatStrings(
              "Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ",
              "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"),
              TiffValidator.formatArray(this.bitsPerSample), this.photometric,
              this.compression);
          throw new SizeException(description,
              5);
        }
        // Returning here skips the inherited photometric and compression checks.
        return false;
      }
    }
    // Other compressions, and JPEG images that pass, go through every TiffValidator rule.
    return super.validate(suppressErrors);
  }
}
