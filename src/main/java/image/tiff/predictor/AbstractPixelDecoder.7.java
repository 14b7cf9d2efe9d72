/*
 * Decodes rows of TIFF pixel samples into packed ARGB values, with each nested decoder handling
 * one sample layout: plain 8-bit RGB, 16-bit RGB into 64-bit pixels, premultiplied RGBA, or
 * horizontally differenced 8- and 16-bit data. Each decoder overrides hooks of BaseRowDecoder:
 * onRowStart clears per-row state, emitInts writes decoded pixels, and emitBytes only consumes
 * samples. The differencing decoders keep running channel sums in fields between calls, so calls
 * for one row must come in order and share that state. The 16-bit decoders read each sample in the
 * byte order chosen in their constructor.
 */
package image.tiff.predictor;

import app.geometry.RegionBounds;
import app.io.buffer.BufferCodec;
import image.jpeg.JpegReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.arrays.TypeUtil;

public abstract class AbstractPixelDecoder implements RegionBounds {
  private int backgroundGreen;

  private JpegReader reader;
  protected int enterStyle;

  protected boolean littleEndian;


  
  
  /** 16-bit RGB with horizontal differencing; each sample is added to the previous one. */
  static final class DeltaRgb16Decoder extends BaseRowDecoder {

    /**
     * Byte distance from one pixel to the next, derived from the bit depth; for example 48 bits
     * gives 6.
     */
    private final int bytesPerPixel;
    /**
     * Running 16-bit sums carried across emitInts and emitBytes calls within a row; each stays in
     * 0..65535.
     */
    private int green;
    private int red;
    private int blue;
    private final boolean littleEndian;

    
    public DeltaRgb16Decoder(int bitsPerPixel, int width, int height, Rect2 region,
        int byteOrder) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
      // 18761 is 0x4949, the "II" little-endian byte order mark
      this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void onRowStart() {
    	// Clearing the sums makes the first pixel of every row absolute, so differencing never
    	// carries over from the previous row.
    	blue=0;green=0;red=0;
    }

    @Override
    protected final void emitInts(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      // The one-element destIndex array is a shared write cursor; incrementing it lets the caller
      // see how many pixels were written.
      int[] pixels = TypeUtil.cast(dest, int[].class);
      // Fields are copied into locals for the loop and written back at the end, so the next call
      // resumes from the last pixel.
      int red=this.red;int green=this.green;int blue=this.blue;
      int step = this.bytesPerPixel;
      boolean isLittleEndian = this.littleEndian;

      for(int n = 0; n < count; ++n) {
        int r;
        int g;
        int b;
        if (isLittleEndian) {
          // Little-endian order puts the low byte first; for example bytes 0x34, 0x12 give 0x1234.
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
        }

        // The stored value is a difference, so it is added to the previous pixel and wrapped to 16
        // bits; for example 65000 plus a delta of 1000 gives 66000, which wraps to 464.
        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        // 0.0038910506 = 255 / 65535: scales a 16-bit sample to 8 bits
        r = TypeUtil.round((float)red * 0.0038910506F + 0.5F);
        g = TypeUtil.round((float)green * 0.0038910506F + 0.5F);
        b = TypeUtil.round((float)blue * 0.0038910506F + 0.5F);
        // The clamp keeps a channel within 8 bits if the scaled value rounds above 255.
        if (r > 255) {
          r = 255;
        }

        if (g > 255) {
          g = 255;
        }

        if (b > 255) {
          b = 255;
        }

        // b is reused to hold the packed pixel: red in bits 16 to 23, green in bits 8 to 15, and
        // blue in the low byte.
        b = -16777216 | r << 16 | g << 8 | b;
        pixels[destIndex[0]++] = b;
        offset += step;
      }
      this.red=red;
      this.green=green;
      this.blue=blue;

    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      boolean isLittleEndian = this.littleEndian;
      int red = this.red;
      int green = this.green;
      int blue = this.blue;
      int n = 0;

      while(n < count) {
        int r;
        int g;
        int b;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
        }

        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        offset += this.bytesPerPixel;
        ++n;
      }

      this.red = red;
      this.green = green;
      this.blue = blue;
    }
  }

  
  
  /** 8-bit RGB with horizontal differencing. */
  static final class DeltaRgb8Decoder extends BaseRowDecoder {
    private final int bytesPerPixel;
    /**
     * Running 8-bit sums are stored as bytes and widened with & 255 before use, because Java bytes
     * are signed.
     */
    private byte green;
    private byte blue;
    private byte red;

    public DeltaRgb8Decoder(int bitsPerPixel, int width, int height, Rect2 region) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected final void onRowStart() {
    	blue=0;green=0;red=0;
    }

    @Override
    protected final void emitInts(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      int[] pixels = TypeUtil.cast(dest, int[].class);
      int red = this.red & 255;
      int green = this.green & 255;
      int blue = this.blue & 255;
      int step = this.bytesPerPixel;

      for(int n = 0; n < count; ++n) {
        // Modulo-256 accumulation: a previous red of 250 plus a stored delta of 10 gives 260,
        // which wraps to 4.
        red = (data[offset] & 255) + red & 255;
        green = (data[offset + 1] & 255) + green & 255;
        blue = (data[offset + 2] & 255) + blue & 255;
        pixels[destIndex[0]++] = -16777216 | red << 16 | green << 8 | blue;
        offset += step;
      }

      this.red = (byte)red;
      this.green = (byte)green;
      this.blue = (byte)blue;
    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      int red = this.red & 255;
      int green = this.green & 255;
      int blue = this.blue & 255;

      for(int n = 0; n < count; ++n) {
        red = (data[offset] & 255) + red & 255;
        green = (data[offset + 1] & 255) + green & 255;
        blue = (data[offset + 2] & 255) + blue & 255;
        offset += this.bytesPerPixel;
      }

      this.red = (byte)red;
      this.green = (byte)green;
      this.blue = (byte)blue;
    }
  }
  
  

  /** 16-bit RGB into 64-bit ARGB with 16 bits per channel. */
  static final class Rgb64Decoder extends BaseRowDecoder {
    /**
     * Spacing between pixels in the source row; only the first six bytes of each pixel are read.
     */
    private final int bytesPerPixel;
    private final boolean littleEndian;

    public Rgb64Decoder(int bitsPerPixel, int width, int height, Rect2 region,
        int byteOrder) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
      this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void emitInts(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      long[] pixels = TypeUtil.cast(dest, long[].class);
      boolean isLittleEndian = this.littleEndian;

      for(int n = 0; n < count; ++n) {
        int r;
        int g;
        int b;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
        }

        // Full 16-bit precision is kept: alpha is fixed at 0xFFFF in the top 16 bits and blue
        // fills the low 16 bits, with red and green placed between them.
        pixels[destIndex[0]++] = 4294901760L << 32 | (long)(r << 16 | g) << 16
            | (long)b;
        offset += this.bytesPerPixel;
      }
    }
  }

  
  
  /** 8-bit RGB into opaque ARGB. */
  static final class Rgb24Decoder extends BaseRowDecoder {
    /**
     * Pixels with more than three samples are stepped over by this width, so only the first three
     * bytes are used as red, green and blue.
     */
    private final int bytesPerPixel;

    public Rgb24Decoder(int bitsPerPixel, int width, int height, Rect2 region) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected final void emitInts(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      int[] pixels = TypeUtil.cast(dest, int[].class);

      for(int n = 0; n < count; ++n) {
        // Each channel is masked to 0..255 before shifting, so the sign of a Java byte cannot
        // spill into other channels.
        int argb = (data[offset] & 255) << 16 | -16777216 | (data[offset + 1] & 255)
            << 8 | data[offset + 2] & 255;
        pixels[destIndex[0]++] = argb;
        offset += this.bytesPerPixel;
      }
    }
  }

  
  
  /** Premultiplied RGBA into straight ARGB. */
  static final class UnpremultiplyDecoder extends BaseRowDecoder {
    /**
     * Performs the per-pixel sample conversion; it is reset at each row start and advances its own
     * read position.
     */
    private final BufferCodec reader;

    public UnpremultiplyDecoder(int bitsPerPixel, int width, int height, Rect2 region,
			BufferCodec reader) {
      super(bitsPerPixel, width, height, region);
      this.reader = reader;
      reader.getCounts();
    }

    @Override
    protected final void onRowStart() {
      // Resetting the codec here keeps any state it holds from leaking between rows.
      this.reader.reset();
    }

    @Override
    protected final void emitInts(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      int[] pixels = TypeUtil.cast(dest, int[].class);

      for(int n = 0; n < count; ++n) {
        // transform moves the position in this array past the bytes it consumed, so the next
        // offset comes from the codec and not from a fixed pixel size.
        int[] position = new int[]{offset};
        byte[] rgba = this.reader.transform(data, position);
        offset = position[0];
        byte alphaByte = rgba[3];
        int alpha = alphaByte & 255;
        // A fully transparent pixel becomes 0, which also avoids dividing by a zero alpha below.
        if (alpha == 0) {
          pixels[destIndex[0]++] = 0;
        } else {
          // Un-premultiplies by scaling each channel by 255 / alpha; for example alpha 128 and red
          // 64 give about 1.992 × 64 + 0.5 = 128.0 before rounding.
          float scale = 255.0F / (float)alpha;
          float channel = (float)(rgba[0] & 255);
          int r = TypeUtil.round(scale * channel + 0.5F);
          channel = (float)(rgba[1] & 255);
          int g = TypeUtil.round(scale * channel + 0.5F);
          channel = (float)(rgba[2] & 255);
          int b = TypeUtil.round(scale * channel + 0.5F);
          // A channel larger than its alpha scales past 255, so it is clamped to 255.
          if (r > 255) {
            r = 255;
          }

          if (g > 255) {
            g = 255;
          }

          if (b > 255) {
            b = 255;
          }

          if (alpha > 255) {
            alphaByte = -1;
          }

          pixels[destIndex[0]++] = (alphaByte & 255) << 24 | r << 16 | g << 8
              | b;
        }
      }

    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      // The skipped span is handed to the codec so that its read state still advances.
      this.reader.apply(data, offset, length, count);
    }
  }
  
  

  
  
  /** 16-bit RGBA with horizontal differencing. */
  static final class DeltaRgba16Decoder extends BaseRowDecoder {
    private final int bytesPerPixel;
    /**
     * Running 16-bit sums for all four channels, carried between calls within a row and cleared by
     * onRowStart.
     */
    private int alpha;
    private int green;
    private int red;
    private int blue;
    private final boolean littleEndian;

    public DeltaRgba16Decoder(int bitsPerPixel, int width, int height,
        Rect2 region, int byteOrder) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
      this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void onRowStart() {
      blue=0;green=0;red=0;alpha = 0;
    }

    @Override
    protected final void emitInts(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      int[] pixels = TypeUtil.cast(dest, int[].class);
      int red = this.red;
      int green = this.green;
      int blue = this.blue;
      int alpha = this.alpha;
      int step = this.bytesPerPixel;
      boolean isLittleEndian = this.littleEndian;

      for(int n = 0; n < count; ++n) {
        int r;
        int g;
        int b;
        int a;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
          // Alpha is the fourth 16-bit sample, at byte offsets 6 and 7 of each pixel.
          a = (data[offset + 7] & 255) << 8 | data[offset + 6] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
          a = (data[offset + 6] & 255) << 8 | data[offset + 7] & 255;
        }

        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        // Alpha is differenced exactly like the colour channels and wraps to 16 bits the same way.
        alpha = alpha + a & '\uffff';
        r = TypeUtil.round((float)red * 0.0038910506F + 0.5F);
        g = TypeUtil.round((float)green * 0.0038910506F + 0.5F);
        b = TypeUtil.round((float)blue * 0.0038910506F + 0.5F);
        // Alpha is scaled to 8 bits with the same factor as the colours, giving an 8-bit channel
        // that is not premultiplied.
        a = TypeUtil.round((float)alpha * 0.0038910506F + 0.5F);
        if (r > 255) {
          r = 255;
        }

        if (g > 255) {
          g = 255;
        }

        if (b > 255) {
          b = 255;
        }

        if (a > 255) {
          a = 255;
        }

        // Alpha takes the top byte, red bits 16 to 23, green bits 8 to 15, and blue the low byte.
        int argb = r << 16 | a << 24 | g << 8 | b;
        pixels[destIndex[0]++] = argb;
        offset += step;
      }

      this.red = red;
      this.green = green;
      this.blue = blue;
      this.alpha = alpha;
    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      boolean isLittleEndian = this.littleEndian;
      int red = this.red;
      int green = this.green;
      int blue = this.blue;
      int alpha = this.alpha;
      int n = 0;

      while(n < count) {
        int r;
        int g;
        int b;
        int a;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
          a = (data[offset + 7] & 255) << 8 | data[offset + 6] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
          a = (data[offset + 6] & 255) << 8 | data[offset + 7] & 255;
        }

        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        alpha = alpha + a & '\uffff';
        offset += this.bytesPerPixel;
        ++n;
      }

      this.red = red;
      this.green = green;
      this.blue = blue;
      this.alpha = alpha;
    }
  }


}
