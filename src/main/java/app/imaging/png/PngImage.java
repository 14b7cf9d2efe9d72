/*
 * Builds and writes an image as a header, an optional colour table and packed pixel rows, with
 * every dimension, bit depth and resolution kept in one BmpImage header. The public constructor
 * fills a fresh header, and create wraps one that already exists. writeStreamImpl first updates
 * the header's colour count and pixel offset, then hands a SubStream to encodeImage. encodeImage
 * writes the header, then one 4-byte entry per palette colour, then the rows. RowSource copies
 * each requested region out of the image, and its ScanlineFilter passes the row reads on to the
 * PackedPixelReader.
 */
package app.imaging.png;

import app.errors2.IndexException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import app.css.state.PackedPixelReader;
import app.css.state.PixelReaderFactory;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;
import app.numeric.MathUtil;
import app.memory.BufferUtil;
import app.array2.MathOps;
import app.geometry.ClockSource;
import app.geometry.InchConverter;
import app.geometry.InterlacePasses;
import app.geometry.InterlaceRowProcessor;
import app.geometry.BitmapView;
import app.geometry.ValueReplacer;
import app.cache.array.MemoryScope;
import app.arrays.TypeUtil;
import app.file.ByteStream;

public final class PngImage extends EffectFilter {
   /**
    * The header is the single source of truth for the size and bit-depth getters, and
    * processPixels writes new dimensions back into it.
    */
   private BmpImage header;

   /**
    * Validates the inputs before any header exists, so a rejected call leaves no half-built state;
    * the palette is attached only after the header field is assigned.
    */
   public PngImage(int imageWidth, int imageHeight, int bpp, TextLayout2 palette, long size, double dpiX, double dpiY) {
      if (imageHeight < 0) {
         throw new IndexException("The height should be positive.");
      } else if (TypeUtil.ceilDiv(bpp, 8) <= 8 && palette == null) {
         throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "palette");
      } else {
         BmpImage header = new BmpImage((BaseHeader) null);
         header.initialize();
         header.setHeight(imageHeight);
         header.setWidth(imageWidth);
         header.setBitsPerPixel(bpp);
         header.setImageSize(size);
         header.setYPixelsPerMeter(MathUtil.roundValue(InchConverter.toInches(dpiX)));
         header.setYResolution(MathUtil.roundValue(InchConverter.toInches(dpiY)));
         this.header = header;
         this.setPalette(palette);
      }
   }

   private PngImage(BmpImage header, TextLayout2 palette, AbstractBlockMode blockCodec) {
      super(palette);
      this.header = header;
      if (blockCodec != null) {
         this.wrapCallback(blockCodec);
      }

   }

   /**
    * The only way to reach the private constructor; a null block codec keeps whatever block mode
    * the base class already has.
    */
   public static PngImage create(BmpImage header, TextLayout2 palette, AbstractBlockMode blockCodec) {
      return new PngImage(header, palette, blockCodec);
   }

   /**
    * Order matters: the header, then palette entries, then pixel rows all go to the same stream.
    * The header is written before the palette check, so a missing palette still leaves header
    * bytes in the stream.
    */
   public static void encodeImage(AbstractRasterImage image, SubStream stream, BmpImage header, TextLayout2 palette, Rect2 bounds) {
      header.write(stream);
      if ((TypeUtil.ceilDivBoxed(Integer.valueOf(header.getBitsPerPixel()), 8) == 1 || TypeUtil.ceilDivBoxed(Integer.valueOf(header.getBitsPerPixel()), 8) == 4 || TypeUtil.ceilDivBoxed(Integer.valueOf(header.getBitsPerPixel()), 8) == 8) && palette == null) {
         throw new ArgumentNullException("palette", "The palette must present for 1,4 and 8 bits per pixel.");
      }

      if (palette != null) {
         // Each palette entry is written as blue, green, red and a 0xFF byte.
         byte[] color = new byte[4];
         int colors = palette.getEntryCount();

         for(int i = 0; i < colors; ++i) {
            color[3] = -1;
            // The low three bytes of the value become the red, green and blue bytes; for 0x123456,
            // color[2] gets 0x12, color[1] gets 0x34 and color[0] gets 0x56.
            int element = palette.getLineWidth(i);
            color[2] = (byte)(element >> 16);
            color[1] = (byte)(element >> 8);
            color[0] = (byte)element;
            stream.writeAll(color);
         }
      }

      // The reader is created only after the palette bytes are out, so the pixel data it handles
      // follows the colour table.
      PackedPixelReader reader = PixelReaderFactory.create(stream, header, palette);
      ImageMetadata info = new ImageMetadata();
      info.setProfile(header.getPixelFormat());
      info.setColorSpace(palette);
      info.setFullImage(image.getSettingsTable());
      info.setHeight(image.getChannelCount());
      info.setPreviewImage(image.getMetadataTable());
      // The header's row stride travels with the metadata so the loaders can step through the
      // packed rows.
      info.setQuality(header.getRowStride());
      PngImage.RowSource source = new PngImage.RowSource(image, reader, info, bounds);
      // Passes the image bounds and the row source together, so the region callbacks arrive at
      // RowSource.consume.
      InterlacePasses.processDefault(image.getBounds(), source, image);
      if (!header.isRle()) {
         // The mask reads the file size as an unsigned 32-bit value, so a stored int of -1 gives a
         // length of 4294967295 rather than a negative one; RLE output skips this step.
         stream.setLength(header.getFileSize() & 4294967295L);
      }

   }

   @Override
   public final PixelFormat getRawDataFormat() {
      return this.header.getPixelFormat();
   }

   @Override
   public final long getEstimatedBytes() {
      return 2L;
   }

   public final BaseHeader getPalette() {
      return this.header.getDibHeader();
   }

   @Override
   public final int getPixelFormat() {
      // Treats the stored bit count as an unsigned 16-bit value, so a raw -8 reads as 65528.
      return this.header.getBitsPerPixel() & '\uffff';
   }

   @Override
   public final int getHeight() {
      // A negative stored height, such as -100, is reported as 100.
      return MathOps.absInt(this.header.getHeight());
   }

   @Override
   public final int getWidth() {
      return this.header.getWidth();
   }

   @Override
   protected final void processPixels(int width, int height) {
      this.header.setWidth(width);
      this.header.setHeight(height);
   }

   @Override
   protected final void onBeforeSourceChange(TextLayout2 srcPalette, TextLayout2 dstPalette) {
      // Only 1, 4 and 8 bits per pixel need a palette here, and it must be non-null with at least
      // one entry before the base class switches sources.
      if (this.getPixelFormat() == 1 || this.getPixelFormat() == 4 || this.getPixelFormat() == 8) {
         if (dstPalette == null) {
            throw new ArgumentNullException("newPalette", "The palette must present for 1,4 and 8 bits per pixel.");
         }

         if (dstPalette.getEntryCount() == 0) {
            throw new ArgumentOutOfRangeException("newPalette", "The palette entries count should be more than 0 for 1,4 and 8 bits per pixel.");
         }
      }

      super.onBeforeSourceChange(srcPalette, dstPalette);
   }

   public final long getDataLength() {
      return this.header.getCompression();
   }

   @Override
   protected final void writeStreamImpl(ByteStream byteStream) {
      // For a wrapped palette the colour count is its real entry count; otherwise it is the full
      // range for the bit depth, so 8 bits gives 1 << 8 = 256.
      if (this.getColorPalette() != null) {
         int masked;
         if (this.getColorPalette().isWrapped()) {
            masked = this.getColorPalette().getEntryCount();
         } else {
            masked = 1 << this.getPixelFormat();
         }

         this.header.setXResolution(TypeUtil.maskBits(masked, 9));
         // The pixel data follows the palette, which takes 4 bytes per entry.
         this.header.setPixelDataOffset(TypeUtil.maskBits(TypeUtil.maskBits(this.header.getPixelDataOffset(), 10) + TypeUtil.maskBits(TypeUtil.maskBits(this.header.getImageSize(), 10) << 2, 10), 10));
      }

      // The SubStream is disposed in the finally block even when encoding throws partway through.
      SubStream psd = new SubStream(byteStream);

      try {
         encodeImage(this, psd, this.header, this.getColorPalette(), this.getBounds());
      } finally {
         psd.dispose();
      }

   }

   /**
    * Keeps its own copy of the requested bounds in rowBuffer, so regions offered later are clipped
    * against those bounds, not against the caller's rectangle.
    */
   static final class RowSource implements ClockSource {
      private final Rect2 rowBuffer = new Rect2();
      private final AbstractRasterImage image;
      private final PackedPixelReader source;
      private final ImageMetadata chunks;

      public RowSource(AbstractRasterImage image, PackedPixelReader source, ImageMetadata chunks, Rect2 bounds) {
         this.image = image;
         this.source = source;
         this.chunks = chunks;
         bounds.copyTo(this.rowBuffer);
      }

      @Override
      public final void setValue(MemoryScope value) {
         // This source only supplies a value, so setting one is rejected.
         throw new NotSupportedException();
      }

      @Override
      public final void consume(Rect2 scanlineSize) {
         // Regions outside the bounds produce an empty intersection and are skipped without
         // creating a filter or loader.
         Rect2 scanline = Rect2.intersection(scanlineSize, this.rowBuffer);
         if (scanline.getWidth() > 0 && scanline.getHeight() > 0) {
            PngImage.RowSource.ScanlineFilter filter = new PngImage.RowSource.ScanlineFilter(this.source);
            // While the image is not done or not enabled, pixels are rendered through a
            // BitmapView; otherwise an InterlaceRowProcessor works from the stored chunks.
            if (!this.image.isDone() || !this.image.isEnabled()) {
               BitmapView state = new BitmapView(this.image, this.rowBuffer, filter, this.image.getColorPalette());

               try {
                  // Transparent images route rendering through a ValueReplacer, built from the
                  // colour model and settings values, in front of the loader.
                  if (this.image.isTransparent()) {
                     ValueReplacer fx = new ValueReplacer(this.image.getColorModel().getValue(), this.image.getSettings().getValue(), state);
                     this.image.renderTo(scanline, fx);
                  } else {
                     this.image.renderTo(scanline, state);
                  }
               } finally {
                  // The view is detached in finally whichever rendering path ran or failed.
                  state.detach();
               }
            } else {
               InterlaceRowProcessor loader = new InterlaceRowProcessor(this.image, this.chunks, this.rowBuffer, filter);

               try {
                  this.image.processRect(scanline, this.rowBuffer, this.chunks, loader);
               } finally {
                  loader.close();
               }
            }
         }

      }

      @Override
      public final long readStartTime(Rect2 scanlineSize) {
         return this.source.computeRange(scanlineSize).rowLength;
      }

      @Override
      public final long readEndTime(Rect2 scanlineSize) {
         // The end value scales the per-row stream figure by the region height; a figure of 40
         // over 3 rows gives 120.
         return this.source.computeRange(scanlineSize).rowLength * scanlineSize.getHeight();
      }

      @Override
      public final MemoryScope getValue() {
         return this.image.getCache();
      }

      @Override
      public final long duration() {
         // With 4-byte ints and 8-byte longs this comes to 4*4 + 8 + 32 = 56.
         return BufferUtil.sizeOf(int.class) * 4 + BufferUtil.sizeOf(long.class) + 32L;
      }

      /**
       * Bridges the loaders' row callbacks to the packed writer: indexed rows are written from an
       * int buffer, unpalettized rows from a byte buffer from index 0, and the offset and stride
       * arguments are not used.
       */
      static final class ScanlineFilter implements TextShaper, PixelConverter {
         private final PackedPixelReader source;

         public ScanlineFilter(PackedPixelReader source) {
            this.source = source;
         }

         @Override
         public final void shape(Rect2 srcRect, int[] buffer, Point2 offset, Point2 stride) {
            this.source.writeIndexedRows(srcRect.copy(), buffer);
         }

         @Override
         public final void convert(Rect2 srcRect, byte[] buffer, Point2 offset, Point2 stride, ImageState state) {
            // The palettized byte path with an image state is not provided, so any caller that
            // takes it gets an exception.
            throw new NotImplementedException();
         }

         @Override
         public final void convertUnpalettized(Rect2 srcRect, byte[] buffer, Point2 offset, Point2 stride) {
            this.source.writeRows(srcRect.copy(), buffer, 0);
         }
      }
   }
}
