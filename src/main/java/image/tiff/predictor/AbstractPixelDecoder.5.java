/*
 * Decodes rows of packed sample bytes into packed int or long pixels. Each row decoder overrides
 * hooks of BaseRowDecoder: onRowStart clears per-row state, decodeRow converts pixelCount pixels
 * and writes them at the cursor byteOffset[0], and emitBytes moves the same state forward over
 * pixels without writing any output. The differencing decoders keep one running sum per channel in
 * fields. They load the sums into locals at the start of each call and store them back at the end,
 * so consecutive decodeRow and emitBytes calls continue the same sums until onRowStart clears
 * them. CMYK input becomes ARGB by multiplying each inverted ink by the inverted black; when an
 * ICC profile is present, the decoder instead packs the raw channels or throws
 * NotSupportedException.
 */
package image.tiff.predictor;

import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.io.buffer.BufferCodec;
import psd.error.NotSupportedException;
import app.imaging.engine.core.image.tiff.options.CodecOptions;
import app.arrays.TypeUtil;
import image.jpeg.JpegReader;

// Nested row decoders that turn packed sample bytes in several layouts (CMYK, CMYKA and
// 16-bit four-channel samples) into packed pixel arrays, some of them undoing horizontal
// differencing by keeping running sums across a row.
abstract public class AbstractPixelDecoder implements CodecOptions {
  private JpegReader source;
  private int backgroundGreen;
  protected int samplesPerPixel;
  protected boolean flipped;

  /**
   * Reads five 8-bit channels per pixel where each byte is the difference from the same channel of
   * the previous pixel, and converts the rebuilt values to ARGB that keeps the alpha channel.
   */
  static final class CmykaRowDecoder extends BaseRowDecoder {
    /**
     * When non-null, decodeRow throws before writing any pixel or changing the sums.
     */
    private ByteSink iccProfile = null;
    /**
     * Only the low 8 bits of each sum matter; they are read back with & 0xFF so the working value
     * is always 0..255.
     */
    private byte cyanAcc;
    private byte magentaAcc;
    private byte yellowAcc;
    private byte blackAcc;
    private byte alphaAcc;
    /**
     * Bytes per pixel, from bitsPerPixel / 8 with integer division; 40 bits gives 5, exactly the
     * five samples read, and a larger stride skips the extra bytes after them.
     */
    private final int pixelStride;

    public CmykaRowDecoder(ByteSink iccInfo, int bitsPerPixel, int columns, int scanLines, Rect2 region) {
      // This decoder passes region.copy() to the base rather than the caller's instance.
      super(bitsPerPixel, columns, scanLines, region.copy());
      this.iccProfile = iccInfo;
      this.pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected final void onRowStart() {
      // With all sums at zero, the first pixel of a row is decoded as its raw byte values.
      cyanAcc = 0;
      magentaAcc = 0;
      yellowAcc = 0;
      blackAcc = 0;
      alphaAcc = 0;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = TypeUtil.cast(arrayBase, int[].class);
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);
      int alpha = (this.alphaAcc & 0xFF);

      // The check comes before the loop, so on this path nothing is written and the cursor does
      // not move.
      if (iccProfile != null) {
        throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
      } else {
        for (int i = 0; i < pixelCount; i++) {
          // Adding the delta and masking wraps modulo 256, e.g. a running cyan of 200 plus a delta
          // of 100 gives 300 & 0xFF = 44.
          cyan = ((sourceBytes[sourceOffset] & 0xFF) + cyan) & 0xFF;
          magenta = ((sourceBytes[sourceOffset + 1] & 0xFF) + magenta) & 0xFF;
          yellow = ((sourceBytes[sourceOffset + 2] & 0xFF) + yellow) & 0xFF;
          black = ((sourceBytes[sourceOffset + 3] & 0xFF) + black) & 0xFF;
          alpha = ((sourceBytes[sourceOffset + 4] & 0xFF) + alpha) & 0xFF;
          // Example: cyan 0, magenta 128, yellow 255, black 51 gives inverseK 204, r = 255*204/255
          // = 204, g = 127*204/255 = 101, b = 0.
          int inverseK = (255 - black);
          int r = ((255 - cyan) * inverseK) / 255;
          int g = ((255 - magenta) * inverseK) / 255;
          int b = ((255 - yellow) * inverseK) / 255;
          // Every channel is 0..255 here, so the four bytes cannot overlap and alpha occupies the
          // top byte.
          int packed = (alpha << 24) | (r << 16) | (g << 8) | b;
          // byteOffset is a one-element array used as a shared cursor; after the call it holds the
          // index just past the last pixel written.
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }

      // Storing the sums back lets the next call on the same row continue from the last decoded
      // pixel.
      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
      alphaAcc = (byte) alpha;
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Runs the same accumulation as decodeRow for numAlphaChannels pixels, so the sums stay
      // correct for later pixels even though nothing is output; both loops must change together.
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);
      int alpha = (this.alphaAcc & 0xFF);

      for (int i = 0; i < numAlphaChannels; i++) {
        cyan = ((bytes[offset] & 0xFF) + cyan) & 0xFF;
        magenta = ((bytes[offset + 1] & 0xFF) + magenta) & 0xFF;
        yellow = ((bytes[offset + 2] & 0xFF) + yellow) & 0xFF;
        black = ((bytes[offset + 3] & 0xFF) + black) & 0xFF;
        alpha = ((bytes[offset + 4] & 0xFF) + alpha) & 0xFF;
        offset += pixelStride;
      }

      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
      alphaAcc = (byte) alpha;
    }
  }

  /**
   * Converts five independent 8-bit CMYKA samples per pixel to ARGB with no differencing, so no
   * state passes between pixels; when iccProfile is set it throws instead.
   */
  static final class CmykaIccRowDecoder extends BaseRowDecoder {
    private final int pixelStride;
    private ByteSink iccProfile = null;

    /**
     * colorChannel goes to the same base constructor position that other decoders fill with
     * columns.
     */
    public CmykaIccRowDecoder(ByteSink iccInfo, int bitsPerPixel, int colorChannel, int scanLines, Rect2 region) {
      super(bitsPerPixel, colorChannel, scanLines, region.copy());
      this.pixelStride = bitsPerPixel / 8;
      this.iccProfile = iccInfo;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = TypeUtil.cast(arrayBase, int[].class);
      if (iccProfile != null) {
        throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
      } else {
        for (int i = 0; i < pixelCount; i++) {
          int cyan = (sourceBytes[sourceOffset] & 0xFF);
          int magenta = (sourceBytes[sourceOffset + 1] & 0xFF);
          int yellow = (sourceBytes[sourceOffset + 2] & 0xFF);
          int black = (sourceBytes[sourceOffset + 3] & 0xFF);
          int alpha = (sourceBytes[sourceOffset + 4] & 0xFF);
          int inverseK = (255 - black);
          int r = ((255 - cyan) * inverseK) / 255;
          int g = ((255 - magenta) * inverseK) / 255;
          int b = ((255 - yellow) * inverseK) / 255;
          int packed = (alpha << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }
    }
  }

  /**
   * Undoes horizontal differencing on four CMYK channels. It extends RgbRowDecoder for its
   * pixelStride and overrides decodeRow, so the parent's conversion never runs for it. It keeps
   * its own iccProfile2 because the parent's field is private.
   */
  static final class CmykInvertedRowDecoder extends RgbRowDecoder {
    private ByteSink iccProfile2 = null;
    private byte cyanAcc;
    private byte magentaAcc;
    private byte yellowAcc;
    private byte blackAcc;

    public CmykInvertedRowDecoder(ByteSink iccInfo, int bitsPerPixel, int colorChannel, int scanLines, Rect2 region) {
      // Unlike CmykaRowDecoder, the region reaches the base without being copied.
      super(iccInfo, bitsPerPixel, colorChannel, scanLines, region);
      this.iccProfile2 = iccInfo;
    }

    @Override
    protected final void onRowStart() {
      cyanAcc = 0;
      magentaAcc = 0;
      yellowAcc = 0;
      blackAcc = 0;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);

      // With a profile, the rebuilt channels are packed unconverted, cyan in the top byte and
      // black in the lowest.
      if (iccProfile2 != null) {
        for (int i = 0; i < pixelCount; i++) {
          cyan = ((sourceBytes[sourceOffset] & 0xFF) + cyan) & 0xFF;
          magenta = ((sourceBytes[sourceOffset + 1] & 0xFF) + magenta) & 0xFF;
          yellow = ((sourceBytes[sourceOffset + 2] & 0xFF) + yellow) & 0xFF;
          black = ((sourceBytes[sourceOffset + 3] & 0xFF) + black) & 0xFF;
          int packed = (cyan << 24) | (magenta << 16) | (yellow << 8) | black;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      } else {
        for (int i = 0; i < pixelCount; i++) {
          cyan = ((sourceBytes[sourceOffset] & 0xFF) + cyan) & 0xFF;
          magenta = ((sourceBytes[sourceOffset + 1] & 0xFF) + magenta) & 0xFF;
          yellow = ((sourceBytes[sourceOffset + 2] & 0xFF) + yellow) & 0xFF;
          black = ((sourceBytes[sourceOffset + 3] & 0xFF) + black) & 0xFF;
          int inverseK = (255 - black);
          int r = ((255 - cyan) * inverseK) / 255;
          int g = ((255 - magenta) * inverseK) / 255;
          int b = ((255 - yellow) * inverseK) / 255;
          // Without a profile, alpha is forced to 0xFF; e.g. all sums zero gives inverseK 255 and
          // white 0xFFFFFFFF.
          int packed = (0xFF << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }

      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Keeps the four sums advancing over skipped pixels exactly as decodeRow does, stepping by
      // the inherited pixelStride.
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);

      for (int i = 0; i < numAlphaChannels; i++) {
        cyan = ((bytes[offset] & 0xFF) + cyan) & 0xFF;
        magenta = ((bytes[offset + 1] & 0xFF) + magenta) & 0xFF;
        yellow = ((bytes[offset + 2] & 0xFF) + yellow) & 0xFF;
        black = ((bytes[offset + 3] & 0xFF) + black) & 0xFF;
        offset += pixelStride;
      }

      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
    }
  }

  /**
   * Reads four bytes per pixel with no differencing and no state between pixels or rows.
   */
  static class RgbRowDecoder extends BaseRowDecoder {
    protected final int pixelStride;
    private ByteSink iccProfile = null;

    public RgbRowDecoder(ByteSink iccProfile, int bitsPerPixel, int colorChannel, int scanLines, Rect2 region) {
      super(bitsPerPixel, colorChannel, scanLines, region);
      this.pixelStride = bitsPerPixel / 8;
      this.iccProfile = iccProfile;
    }

    @Override
    protected void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;

      // With a profile, the four bytes are packed in stream order, the first byte landing in bits
      // 24..31.
      if (iccProfile != null) {
        for (int i = 0; i < pixelCount; i++) {
          int packed = ((sourceBytes[sourceOffset] & 0xFF) << 24) | ((sourceBytes[sourceOffset + 1] & 0xFF) << 16) | ((sourceBytes[sourceOffset + 2] & 0xFF) << 8) | (sourceBytes[sourceOffset + 3] & 0xFF);
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      } else {
        for (int i = 0; i < pixelCount; i++) {
          int red = (sourceBytes[sourceOffset] & 0xFF);
          int green = (sourceBytes[sourceOffset + 1] & 0xFF);
          int blue = (sourceBytes[sourceOffset + 2] & 0xFF);
          // Without a profile, the fourth byte is inverted and scales each inverted colour byte;
          // e.g. bytes 0,0,0,0 give opaque white, and a fourth byte of 255 gives opaque black
          // whatever the others are.
          int inverseAlpha = 255 - (sourceBytes[sourceOffset + 3] & 0xFF);
          int r = ((255 - red) * inverseAlpha) / 255;
          int g = ((255 - green) * inverseAlpha) / 255;
          int b = ((255 - blue) * inverseAlpha) / 255;
          int packed = (0xFF << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }
    }
  }

  /**
   * Leaves undoing the prediction to a BufferCodec. For each pixel, transform returns the decoded
   * bytes and reports the next read position through an offset holder. Only the first four decoded
   * bytes are read here.
   */
  static final class FilteredCmykaRowDecoder extends BaseRowDecoder {
    private ByteSink iccProfile = null;
    private final BufferCodec predictor;

    public FilteredCmykaRowDecoder(ByteSink iccProfile, int bitsPerPixel, int columns, int scanLines, Rect2 region, BufferCodec predictor) {
      super(bitsPerPixel, columns, scanLines, region);
      this.predictor = predictor;
      this.iccProfile = iccProfile;
    }

    @Override
    protected final void onRowStart() {
      // Resets the codec so prediction state from one row never carries into the next.
      predictor.reset();
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;
      if (iccProfile != null) {
        for (int i = 0; i < pixelCount; i++) {
          // A fresh holder per pixel carries the read position in and out; reading it back makes
          // the next pixel start where the codec stopped, since this loop does not advance by a
          // fixed stride.
          int[] offsetHolder = new int[]{sourceOffset};
          byte[] decoded = predictor.transform(sourceBytes, offsetHolder);
          sourceOffset = offsetHolder[0];
          int c = (decoded[0] & 0xFF);
          int m = (decoded[1] & 0xFF);
          int y = (decoded[2] & 0xFF);
          int k = (decoded[3] & 0xFF);
          // With a profile, C, M, Y and K are packed unconverted from the top byte down.
          int packed = (c << 24) | (m << 16) | (y << 8) | k;
          destPixels[byteOffset[0]++] = packed;
        }
      } else {
        for (int i = 0; i < pixelCount; i++) {
          int[] offsetHolder = new int[]{sourceOffset};
          byte[] decoded = predictor.transform(sourceBytes, offsetHolder);
          sourceOffset = offsetHolder[0];
          byte cyan = decoded[0];
          byte magenta = decoded[1];
          byte yellow = decoded[2];
          byte k = decoded[3];
          // Without a profile, the same CMYK-to-RGB formula as the other decoders is used, with
          // alpha fixed at 0xFF.
          int inverseK = (255 - (k & 0xFF));
          int r = ((255 - (cyan & 0xFF)) * inverseK) / 255;
          int g = ((255 - (magenta & 0xFF)) * inverseK) / 255;
          int b = ((255 - (yellow & 0xFF)) * inverseK) / 255;
          int packed = (0xFF << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
        }
      }
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Lets the codec advance its own state over pixels that are not written out.
      predictor.apply(bytes, offset, length, numAlphaChannels);
    }
  }

  /**
   * Always packs the decoded channels unconverted, in the order K, C, M, Y from the top byte down.
   * This differs from the C, M, Y, K order used by FilteredCmykaRowDecoder's profile branch.
   */
  static final class FilteredCmykRowDecoder extends BaseRowDecoder {
    private final BufferCodec predictor;

    public FilteredCmykRowDecoder(int bitsPerPixel, int columns, int scanLines, Rect2 region, BufferCodec predictor) {
      super(bitsPerPixel, columns, scanLines, region);
      this.predictor = predictor;
    }

    @Override
    protected final void onRowStart() {
      predictor.reset();
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;
      for (int i = 0; i < pixelCount; i++) {
        int[] offsetHolder = new int[]{sourceOffset};
        byte[] decoded = predictor.transform(sourceBytes, offsetHolder);
        sourceOffset = offsetHolder[0];
        int c = (decoded[0] & 0xFF);
        int m = (decoded[1] & 0xFF);
        int y = (decoded[2] & 0xFF);
        int k = (decoded[3] & 0xFF);
        // Example: decoded C=1, M=2, Y=3, K=4 gives 0x04010203.
        int packed = (k << 24) | (c << 16) | (m << 8) | y;
        destPixels[byteOffset[0]++] = packed;
      }
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      predictor.apply(bytes, offset, length, numAlphaChannels);
    }
  }

  /**
   * Rebuilds four 16-bit channels per pixel from horizontal differences, in either byte order, and
   * writes one long per pixel into a long array.
   */
  static final class Rgb16RowDecoder extends BaseRowDecoder {
    private final int pixelStride;
    private final boolean littleEndian;
    /**
     * Running sums kept as ints but always masked to 0..0xFFFF.
     */
    private int channelSum2;
    private int channelSum1;
    private int channelSum3;
    private int channelSum0;

    public Rgb16RowDecoder(int bitsPerPixel, int columns, int scanLines, Rect2 region, int byteOrderMark) {
      super(bitsPerPixel, columns, scanLines, region);
      this.pixelStride = bitsPerPixel / 8;
      // 0x4949 is the "II" (little-endian) byte order mark
      this.littleEndian = (byteOrderMark == 0x4949);
    }

    @Override
    protected final void onRowStart() {
      channelSum0 = 0;
      channelSum1 = 0;
      channelSum2 = 0;
      channelSum3 = 0;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      long[] destLongs = (long[]) arrayBase;
      int sum0 = channelSum0;
      int sum1 = channelSum1;
      int sum2 = channelSum2;
      int sum3 = channelSum3;

      boolean littleEndian = this.littleEndian;
      int i = 0;
      while (i < pixelCount) {
        int v0, v1, v2, v3;
        // Big-endian reads the high byte first: bytes 0x12, 0x34 give 0x1234, while the
        // little-endian branch gives 0x3412 from the same bytes.
        if (!littleEndian) {
          v0 = ((sourceBytes[sourceOffset] & 0xFF) << 8) | (sourceBytes[sourceOffset + 1] & 0xFF);
          v1 = ((sourceBytes[sourceOffset + 2] & 0xFF) << 8) | (sourceBytes[sourceOffset + 3] & 0xFF);
          v2 = ((sourceBytes[sourceOffset + 4] & 0xFF) << 8) | (sourceBytes[sourceOffset + 5] & 0xFF);
          v3 = ((sourceBytes[sourceOffset + 6] & 0xFF) << 8) | (sourceBytes[sourceOffset + 7] & 0xFF);
        } else {
          v0 = ((sourceBytes[sourceOffset + 1] & 0xFF) << 8) | (sourceBytes[sourceOffset] & 0xFF);
          v1 = ((sourceBytes[sourceOffset + 3] & 0xFF) << 8) | (sourceBytes[sourceOffset + 2] & 0xFF);
          v2 = ((sourceBytes[sourceOffset + 5] & 0xFF) << 8) | (sourceBytes[sourceOffset + 4] & 0xFF);
          v3 = ((sourceBytes[sourceOffset + 7] & 0xFF) << 8) | (sourceBytes[sourceOffset + 6] & 0xFF);
        }

        // Masking wraps modulo 65536, e.g. 0xFFF0 + 0x0020 = 0x10010, which becomes 0x0010.
        sum0 = (sum0 + v0) & 0xFFFF;
        sum1 = (sum1 + v1) & 0xFFFF;
        sum2 = (sum2 + v2) & 0xFFFF;
        sum3 = (sum3 + v3) & 0xFFFF;

        // Layout from the top: sum3 in bits 48..63, sum0 in 32..47, sum1 in 16..31, sum2 in 0..15;
        // sums 1,2,3,4 give 0x0004000100020003. sum2 is never negative after the mask, so widening
        // it adds no high bits.
        long v = ((long) sum0 << 32) | ((long) sum1 << 16) | sum2 | ((long) sum3 << 48);
        // Here the cursor counts longs, one per pixel, not bytes.
        destLongs[byteOffset[0]++] = v;

        sourceOffset += pixelStride;
        i++;
      }

      channelSum0 = sum0;
      channelSum1 = sum1;
      channelSum2 = sum2;
      channelSum3 = sum3;
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Repeats decodeRow's byte-order handling and summation without output, so the two loops
      // must stay identical for later pixels to decode correctly.
      int sum0 = channelSum0;
      int sum1 = channelSum1;
      int sum2 = channelSum2;
      int sum3 = channelSum3;
      boolean littleEndian = this.littleEndian;

      for (int i = 0; i < numAlphaChannels; i++) {
        int v0, v1, v2, v3;
        if (!littleEndian) {
          v0 = ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
          v1 = ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
          v2 = ((bytes[offset + 4] & 0xFF) << 8) | (bytes[offset + 5] & 0xFF);
          v3 = ((bytes[offset + 6] & 0xFF) << 8) | (bytes[offset + 7] & 0xFF);
        } else {
          v0 = ((bytes[offset + 1] & 0xFF) << 8) | (bytes[offset] & 0xFF);
          v1 = ((bytes[offset + 3] & 0xFF) << 8) | (bytes[offset + 2] & 0xFF);
          v2 = ((bytes[offset + 5] & 0xFF) << 8) | (bytes[offset + 4] & 0xFF);
          v3 = ((bytes[offset + 7] & 0xFF) << 8) | (bytes[offset + 6] & 0xFF);
        }

        sum0 = (sum0 + v0) & 0xFFFF;
        sum1 = (sum1 + v1) & 0xFFFF;
        sum2 = (sum2 + v2) & 0xFFFF;
        sum3 = (sum3 + v3) & 0xFFFF;

        offset += pixelStride;
      }

      channelSum0 = sum0;
      channelSum1 = sum1;
      channelSum2 = sum2;
      channelSum3 = sum3;
    }
  }
}
