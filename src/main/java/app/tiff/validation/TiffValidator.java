/*
 * Checks that a TIFF directory's photometric interpretation, samples per pixel, colour map, YCbCr
 * subsampling, image, strip and tile sizes and compression fit together. The constructor reads the
 * needed tag values into fields and keeps the directory for values read later. validate runs a
 * photometric check first and, only if that passes, a compression check. Each broken rule either
 * throws a SizeException or, when errors are suppressed, just makes validate return false.
 * formatArray renders sample arrays for error messages.
 */
package app.tiff.validation;

import app.encoding.TextBuilder;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.array2.CodePointUtil;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class TiffValidator implements PhotometricValidator
{
  /**
   * One entry per sample in a pixel, so its length is the samples-per-pixel count most rules test;
   * entries are compared as unsigned 16-bit values.
   */
  protected int[] bitsPerSample;

  /**
   * Photometric code that picks the branch of the first switch in validate and is tested again by
   * the compression rules.
   */
  protected int photometric;

  private int extraSamples;

  /**
   * Compression code; values 6 and 7 (JPEG) skip the subsampling checks and get their own rules in
   * the second switch.
   */
  protected int compression;

  /**
   * Colour map from the directory; null means none was given, which fails palette images.
   */
  private int[] colorMap;

  /**
   * Set from hasExtraSamples; together with extraSamples equal to zero it blocks compressions 6
   * and 7.
   */
  private boolean unspecifiedData;

  /**
   * Directory kept after construction so validate can read subsampling, image size, predictor,
   * rows per strip and raw tile entries when it needs them.
   */
  private TiffDirectory options;

  /**
   * Rejects a null directory before any tag is read.
   */
  public TiffValidator(TiffDirectory ifd)
  {
    if (ifd == null)
    {
      throw new ArgumentNullException("options");
    }
    // The codes are read once here, so validate sees later directory changes only through the
    // lookups it makes on options.
    this.bitsPerSample = ifd.getBitsPerSample();
    this.photometric = ifd.getPhotometricInterpretation();
    this.extraSamples = ifd.getExtraSamples();
    this.compression = ifd.getCompression();
    this.colorMap = ifd.getColorMap();
    this.unspecifiedData = ifd.hasExtraSamples();
    this.options = ifd;
  }

  /**
   * Appends each element followed by a comma, then overwrites the last character with ']', so
   * elements a, b, c give [a,b,c]; an empty array leaves only the opening bracket to overwrite,
   * giving ']'.
   */
  public static String formatArray(int[] arr)
  {
    TextBuilder sb = new TextBuilder("[");
    for (int el : arr)
    {
      sb.append(CodePointUtil.codePointToStringWith(el, "G"));
      sb.appendChar(',');
    }
    sb.setCharAt(sb.length() - 1, ']');
    return sb.toString();
  }

  @Override
  public boolean validate(boolean suppressErrors)
  {
    // Starts true and is only ever cleared; the compression switch below runs only while it is
    // still true.
    boolean success = true;
    switch (this.photometric)
    {
      case 0:
      case 1:
      {
        // Photometric 0 and 1 need exactly one sample per pixel.
        if (this.bitsPerSample.length != 1)
        {
          if (!suppressErrors)
          {
            throw new SizeException(
                "The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.",
                5);
          }
          success = false;
        }
        break;
      }
      case 3:
      {
        int[] bitsPerSample = this.bitsPerSample;
        if (bitsPerSample.length != 1)
        {
          if (!suppressErrors)
          {
            throw new SizeException(
                "The palette TIFF images require samples per pixels to be equal 1.",
                5);
          }
          success = false;
        }
        else
        {
          int[] colormap = this.colorMap;
          if (colormap == null)
          {
            if (!suppressErrors)
            {
              throw new SizeException(
                  "The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.",
                  1);
            }
            success = false;
          }
          else
          {
            // The expected map length is 3 * 2^bits with bits read unsigned: 8 bits gives 3 * 256
            // = 768, 4 bits gives 48; the double is passed through TypeUtil.getStringList before
            // being compared with the map length.
            int entriesCount = TypeUtil.getStringList(
                MathOps.pow(2.0, bitsPerSample[0] & 0xffffL) * 3.0d);
            if (colormap.length != entriesCount)
            {
              if (!suppressErrors)
              {
                throw new SizeException(
                    "The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).",
                    2);
              }
              success = false;
            }
          }
        }
        break;
      }
      case 2:
      {
        // RGB accepts three or more samples; the empty branch means nothing more is checked.
        if (this.bitsPerSample.length >= 3)
        {
        }
        else
        {
          if (!suppressErrors)
          {
            throw new SizeException(
                "The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.",
                5);
          }
          success = false;
        }
        break;
      }
      case 5:
      {
        // Photometric 5 adds no rules of its own.
        break;
      }
      case 6:
      {
        // YCbCr needs exactly three samples before the compression-specific rules apply.
        if (this.bitsPerSample.length != 3)
        {
          if (!suppressErrors)
          {
            throw new SizeException(
                "The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.",
                5);
          }
          success = false;
        }
        else if (this.compression == 6 || this.compression == 7)
        {
          // do nothing... the JPEG compression is used.
        }
        else
        {
          {
            // Subsampling must be two values, each 1, 2 or 4 as unsigned 16-bit numbers, with
            // vertical no larger than horizontal: [2,1] and [2,2] pass, [1,2] and [3,1] go to the
            // error branch at the end.
            int[] subsampling = this.options.getYCbCrSubsampling();
            if (subsampling.length == 2
                && ((subsampling[0] & 0xffff) == 1 || (subsampling[0] & 0xffff) == 2
                || (subsampling[0] & 0xffff) == 4)
                && ((subsampling[1] & 0xffff) == 1 || (subsampling[1] & 0xffff) == 2
                || (subsampling[1] & 0xffff) == 4)
                && (subsampling[1] & 0xffff) <= (subsampling[0] & 0xffff))
            {
              int subsampleHorizontal = subsampling[0];
              int subsampleVertical = subsampling[1];
              // Width is read as unsigned 32-bit and must divide evenly by the horizontal factor:
              // width 641 with factor 2 leaves remainder 1 and fails.
              if ((this.options.getImageWidth() & 0xffffffffL)
                  % (subsampleHorizontal & 0xffff) != 0)
              {
                if (!suppressErrors)
                {
                  throw new SizeException(StringUtils2.formatInvariant(
                      "Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.",
                      this.options.getImageWidth(), subsampleHorizontal));
                }
                success = false;
              }
              else if ((this.options.getImageLength() & 0xffffffffL)
                  % (subsampleVertical & 0xffff) != 0)
              {
                if (!suppressErrors)
                {
                  throw new SizeException(StringUtils2.formatInvariant(
                      "Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.",
                      this.options.getImageLength(), subsampleVertical));
                }
                success = false;
              }
              else if (this.options.getPredictor() == 2)
              {
                if (!suppressErrors)
                {
                  throw new SizeException(
                      "The horizontal differencing isn't supported for YCbCr images.");
                }
                success = false;
              }
              else
              {
                // An all-ones RowsPerStrip skips the test; any other value must divide by the
                // vertical factor, e.g. 16 rows with factor 2 pass and 15 fail.
                long rps = this.options.getRowsPerStrip();
                if ((rps & 0xffffffffL) != 0xffffffffL
                    && (rps & 0xffffffffL) % (subsampleVertical & 0xffff) != 0)
                {
                  if (!suppressErrors)
                  {
                    throw new SizeException(
                        StringUtils2.formatInvariant(
                            "Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}",
                            rps, subsampleVertical));
                  }
                  success = false;
                }
                else if ((this.compression != 1 && this.compression != 5 && this.compression != 32946))
                {
                  if (!suppressErrors)
                  {
                    throw new SizeException(
                        StringUtils2.formatInvariant(
                            "The compression {0} is not supported fro YCbCr images.",
                            this.compression));
                  }
                  success = false;
                }
                else
                {
                  boolean opt;
                  // Tile sizes are checked only when tags 324, 325, 322 and 323 are present
                  // and the last two hold values.
                  if (this.options.hasEntry(324)
                      && this.options.hasEntry(325))
                  {
                    if (this.options.hasEntry(322)
                        && this.options.hasEntry(323))
                    {
                      int[] arr = TypeUtil.applyStyleName(
                          this.options.getEntry(322).getValue(),
                          int[].class);
                      if (arr != null && arr.length != 0)
                      {
                        arr = TypeUtil.applyStyleName(
                            this.options.getEntry(323).getValue(),
                            int[].class);
                        if (arr != null && arr.length != 0)
                        {
                          opt = true;
                        }
                        else
                        {
                          opt = false;
                        }
                      }
                      else
                      {
                        opt = false;
                      }
                    }
                    else
                    {
                      opt = false;
                    }
                  }
                  else
                  {
                    opt = false;
                  }
                  // This break leaves the photometric switch, so images without tile tags finish
                  // with success unchanged.
                  if (!opt)
                  {
                    break;
                  }
                  // Only the first element of the tile width entry is checked, masked to 16 bits;
                  // tw is reused below for the tile height.
                  int tw = (TypeUtil.applyStyleName(
                      this.options.getEntry(322).getValue(), int[].class))[0];
                  if ((tw & 0xffff) % (subsampleHorizontal & 0xffff) != 0)
                  {
                    if (!suppressErrors)
                    {
                      throw new SizeException(StringUtils2.formatInvariant(
                          "Invalid image tile width={0}. The image tile width must be integer multiples of YCbCrSubsampleHoriz={1}.",
                          tw, subsampleHorizontal));
                    }
                    success = false;
                  }
                  else
                  {
                    // Tile height, the first element of that entry, must divide by the vertical
                    // factor, e.g. 16 with factor 2 passes.
                    tw = (TypeUtil.applyStyleName(this.options.getEntry(323).getValue(),
                        int[].class))[0];
                    if ((tw & 0xffff) % (subsampleVertical & 0xffff) != 0)
                    {
                      if (!suppressErrors)
                      {
                        throw new SizeException(StringUtils2.formatInvariant(
                            "Invalid image tile height={0}. The image tile height must be integer multiples of YCbCrSubsampleVert={1}.",
                            tw, subsampleVertical));
                      }
                      success = false;
                    }
                  }
                }
              }
            }
            else
            {
              // Reached when the factors fail the shape test above; the message prints both raw
              // factors.
              if (!suppressErrors)
              {
                throw new SizeException(
                    StringUtils2.formatInvariant(
                        "Invalid image subsampling factors for chrominance components. YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}",
                        subsampling[0], subsampling[1]));
              }
              success = false;
            }
          }
        }
        break;
      }
      // Photometric codes other than 0, 1, 2, 3, 5 and 6 are rejected.
      default:
      {
        if (!suppressErrors)
        {
          throw new SizeException(StringUtils2.formatInvariant(
              "The Photometric={0} format is not supported at the moment.", this.photometric));
        }
        success = false;
        break;
      }
    }
    // Compression rules run only after the photometric rules pass, so a throwing call reports only
    // the first broken rule.
    if (success)
    {
      switch (this.compression)
      {
        // These compressions add no rules of their own.
        case 8:
      case 1:
      case 5:
      case 32773:
      case 32946:
        // no validation comressions.
        break;
      case 32771:
      case 2:
      case 3:
      case 4:
      {
        // Compressions 2, 3, 4 and 32771 need one sample of exactly 1 bit with photometric 0 or 1;
        // a one-sample 8-bit grey image fails the bit test with code 3.
        if (this.bitsPerSample.length != 1)
        {
          if (!suppressErrors)
          {
            throw new SizeException(StringUtils2.formatInvariant(
                "For compression {0} expected 1 sample per pixel.", this.compression),
                3);
          }
          success = false;
        }
        else if (this.photometric == 1 || this.photometric == 0)
        {
          if ((this.bitsPerSample[0] & 0xffff) != 1)
          {
            if (!suppressErrors)
            {
              throw new SizeException(StringUtils2.formatInvariant(
                  "For compression {0} expected 1 bit per sample.", this.compression),
                  3);
            }
            success = false;
          }
        }
        else
        {
          if (!suppressErrors)
          {
            throw new SizeException(StringUtils2.formatInvariant(
                "For compression {0} the photometric should be MinIsWhite or MinIsBlack only.",
                this.compression), 4);
          }
          success = false;
        }
        break;
      }
      case 7:
      case 6:
      {
        // Compressions 6 and 7 accept photometric 1, 2 or 6 only; photometric 0 or 3 goes to the
        // error branch.
        if ((this.photometric == 1 || this.photometric == 2 || this.photometric == 6))
        {
          if (this.unspecifiedData && this.extraSamples == 0)
          {
            if (!suppressErrors)
            {
              throw new SizeException(StringUtils2.formatInvariant(
                  "The unspecified data is not supported by {0} compression", this.compression),
                  6);
            }
            success = false;
          }
        }
        else
        {
          if (!suppressErrors)
          {
            throw new SizeException(StringUtils2.formatInvariant(
                "For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.",
                this.compression), 4);
          }
          success = false;
        }
        break;
      }
      // Any compression not listed above is rejected.
      default:
      {
        if (!suppressErrors)
        {
          throw new SizeException(StringUtils2.formatInvariant(
              "The compression {0} is not supported at the moment.", this.compression));
        }
        success = false;
        break;
      }
      }
    }
    return success;
  }
}
