/*
 * Wraps one Bitmap2 and converts it to and from other forms: encoded image bytes, texture brushes,
 * PackedBytes pixel data and streams written through image codecs. Every constructor ends in
 * setBitmap, which also records a format code from the bitmap's image format. Bitmaps loaded from
 * bytes or from a brush can carry a pending conversion flag. Each writer (writeRaw,
 * encodeWithQuality, writeKindB, writeKindE) first calls convertIfNeeded, which swaps in an RGB
 * copy at 96 DPI, and the DPI getters report 96 until that happens. Pixel access locks the bitmap
 * and always hands the buffer back in a finally block, and dispose must be called to release the
 * bitmap.
 */
package app.raster;

import drawing.paint.ArgbColor;
import drawing.paint.FontProgram;
import drawing.paint.PackedBytes;
import app.memory.BufferUtil;
import app.canvas.AbstractImageWriter;
import app.canvas.RenderContext;
import app.canvas.Bitmap2;
import app.canvas.IntRect;
import app.canvas.TextureBrush;
import app.array2.ObjectSink;
import app.array2.MathOps;
import app.array2.TimeSpan;
import app.array2.Disposable;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import image.bitmap.meta.ImageSizeProbe;
import image.bitmap.meta.ColorPatternEncoder;
import image.bitmap.meta.CodecLookup;
import app.file.ByteSink;
import app.file.ByteStream;
import app.render.geometry.RasterRenderer;
import app.image.metafile.ConverterOptions;
import app.image.metafile.ImageEntry;
import app.image.metafile.FrameSequence;
import app.image.metafile.ImageFrame;
import app.image.metafile.ConstructorInfo;
import app.image.metafile.LockedRaster;
import app.arrays.TypeUtil;

/**
 * This class manages all the bitmap representations of images. <br>
 * <br>
 * This class implements the dispose pattern. Always dispose instances to
 * release the underlying bitmap.
 */
public class Base64Codec implements Disposable {
   /* FIELDS */

   /**
    * Format code derived from the image format of the bitmap. Read only.
    */
   private int formatCode;

   /**
    * Internal bitmap that holds our actual data.
    */
   private Bitmap2 bitmap;

   /**
    * Guards dispose so that releaseBitmap runs only once, even if dispose is called repeatedly.
    */
   private boolean disposed = false;

   /**
    * Indicates whether the bitmap still has to be converted. While this is
    * true, the resolution is reported as 96 DPI.
    */
   private boolean needsConversion;

   /* CONSTRUCTORS */

   /**
    * Creates a bitmap of the specified size. Bitmap pixel color channel values
    * will not be initialized.
    * 
    * @param width
    *           Pixel width of the image.
    * @param height
    *           Pixel height of the image.
    */
   public Base64Codec(int width, int height) {
      // Delegates with 96 DPI on both axes, which is the same resolution the conversion path later
      // assigns.
      this(width, height, 96, 96);
   }

   /**
    * Creates a bitmap of the specified size and DPI. Bitmap pixel color channel
    * values will not be initialized.
    * 
    * @param width
    *           Pixel width of the image.
    * @param height
    *           Pixel height of the image.
    * @param dpiX
    *           Horizontal resolution of the image.
    * @param dpiY
    *           Vertical resolution of the image.
    */
   public Base64Codec(int width, int height, float dpiX, float dpiY) {
      // Delegates with pixel format 2498570, the same format the five-argument constructor falls
      // back to for indexed formats.
      this(width, height, dpiX, dpiY, 2498570);
   }

   /**
    * colorSpaceOf throws for any format outside its table, so an unknown pixel format fails here
    * before any bitmap is created.
    */
   public Base64Codec(int width, int height, float dpiX, float dpiY,
         int pixelFormat) {
      // Formats in color space 1 (196865, 197634, 198659) are replaced by 2498570, so this
      // constructor never creates an indexed bitmap. For example, 197634 becomes 2498570, while
      // 137224 is kept as given.
      int myPixelFormat = colorSpaceOf(pixelFormat) == 1 ? 2498570
            : pixelFormat;

      Bitmap2 myBitmap = new Bitmap2(width, height, myPixelFormat);
      myBitmap.setResolution(dpiX, dpiY);
      setBitmap(myBitmap);
   }

   /**
    * Only brushes whose getKind() is 2 are accepted, and any other kind throws an
    * ArgumentException before anything is touched.
    */
   public Base64Codec(FontProgram brush) {
      if (brush.getKind() != 2) {
         throw new ArgumentException("Texture brush is expected.");
      }
      // The brush's image is kept as this object's bitmap, and only the TextureBrush wrapper is
      // disposed in the finally block.
      TextureBrush tb = (TextureBrush) MapEntry.leaf(brush);
      try {
         setBitmap((Bitmap2) tb.getImage());
         // Conversion is deferred if the probe of the brush's raw data asks for it, or if that
         // data is in a format the probe recognizes.
         needsConversion = ImageSizeProbe.readImageInfoFromBytes(
               brush.getData()).isDefaulted()
               || ImageSizeProbe.isMetafile(brush.getData());
      } finally {
         tb.dispose();
      }
   }

   /**
    * Decodes the bytes as an image, and if any exception is thrown, renders the same stream with
    * RasterRenderer instead.
    */
   public Base64Codec(byte[] data) {
      ByteSink stream = new ByteSink(data);
      try {
         try {
            Bitmap2 fromImage = (Bitmap2) AbstractImageWriter.read(stream);

            // A bitmap in format 8207 is copied through the Bitmap2 copy constructor and the
            // decoded original is disposed, so only the copy is kept.
            if (fromImage.getPixelFormat() == 8207) {
               setBitmap(new Bitmap2(fromImage));
               fromImage.dispose();
            } else
               setBitmap(fromImage);

         } catch (Exception e) {

            Bitmap2 defaults = (Bitmap2) RasterRenderer.renderToBitmap(stream);
            setBitmap(defaults);
         }
      } finally {
         // The stream is disposed whether decoding succeeded, fell back to rendering or threw from
         // the fallback.
         stream.dispose();
      }

      // We want to know whether we should finish conversion later.
      needsConversion = ImageSizeProbe.readImageInfoFromBytes(data)
            .isDefaulted();
   }

   /* PROPERTIES AND COMMANDS */

   private static int formatCodeOf(ConverterOptions imageKind) {
      // Stays 0 when the format matches none of the seven known ones, which is the "unspecified" value
      // getFormatCode documents.
      int formatCode = 0;
      // The codes line up with saveAs: JPEG gives 4, which saveAs writes with encodeWithQuality;
      // PNG gives 5 and GIF gives 6.
      if (imageKind.equals(ConverterOptions.jpeg())) {
         formatCode = 4;
      } else if (imageKind.equals(ConverterOptions.png())) {
         formatCode = 5;
      } else if (imageKind.equals(ConverterOptions.bmp())) {
         formatCode = 1;
      } else if (imageKind.equals(ConverterOptions.raw())) {
         formatCode = 2;
      } else if (imageKind.equals(ConverterOptions.gif())) {
         formatCode = 6;
      } else if (imageKind.equals(ConverterOptions.tiff())) {
         formatCode = 7;
      } else if (imageKind.equals(ConverterOptions.defaultFormat())) {
         formatCode = 8;
      }

      return formatCode;
   }

   /**
    * Reduces any pixel format to one that toPackedBytes can lock and parse. The formats 135173,
    * 135174, 1060876 and 1052676 become 137224, the listed supported formats pass through
    * unchanged, and everything else becomes 2498570. Every result falls in color space 0 or 1.
    */
   private static int normalizeFormat(int pixelFormat) {
      switch (pixelFormat) {
      case 135173:
      case 135174:
      case 1060876:
         return 137224;

      case 137224:
      case 139273:
      case 196865:
      case 197634:
      case 198659:
      case 925707:
      case 2498570:
         return pixelFormat;

      case 1052676:
         return 137224;

      default:
         return 2498570;
      }
   }

   /**
    * Does nothing once needsConversion is false, so only the first writer to run pays for the
    * copy.
    */
   private void convertIfNeeded() {

      if (needsConversion) {
         // Note, we convert here even if the image is not paletted, because
         // this method
         // also sets the resolution of the converted bitmap.
         Bitmap2 newBitmap = convertToRgb(bitmap);
         // Setting 96 DPI here matches what getDpiX and getDpiY report while the conversion is
         // still pending, so the resolution a caller sees does not change.
         newBitmap.setResolution(96f, 96f);
         // The old bitmap is disposed before the field is replaced, so anything still holding the
         // Bitmap2 from getBitmap now holds a disposed object.
         bitmap.dispose();
         bitmap = newBitmap;
         needsConversion = false;
      }
   }

   /**
    * Maps a pixel format to its color space: 0, 1 or 2. Throws for unknown
    * pixel formats.
    */
   private static int colorSpaceOf(int pixelFormat) {
      // Used both to classify formats and as a check: any format that is not listed throws an
      // InvalidOperationException. This check runs in the constructor, in convertToRgb, in
      // toPackedBytes and in fillTransparentPixels.
      switch (pixelFormat) {

      case 135173:
      case 135174:
      case 137224:
      case 139273:
      case 397319:
      case 925707:
      case 1060876:
      case 1851406:
      case 2498570:
      case 3424269:
         return 0;

      case 196865:
      case 197634:
      case 198659:
         return 1;

      case 1052676:
         return 2;

      default:
         throw new InvalidOperationException("Unknown pixel format.");
      }
   }

   /**
    * The format code is computed only here. convertIfNeeded and encodeWithQuality assign the field
    * directly, so the code keeps the value of the bitmap as first loaded.
    */
   private void setBitmap(Bitmap2 newBitmap) {
      bitmap = newBitmap;
      formatCode = formatCodeOf(bitmap.getImageFormat());
   }

   /**
    * Returns the same array reference, with no copy made.
    */
   public static byte[] identityBytes(byte[] source) {
      return source;
   }

   private static Bitmap2 convertToRgb(Bitmap2 bitmap) {
      // Bitmaps outside color space 0 are duplicated through the Bitmap2 copy constructor instead
      // of being copied row by row.
      if (colorSpaceOf(bitmap.getPixelFormat()) != 0) {
         return new Bitmap2(bitmap);
      }

      // The result has the same size and pixel format as the source, so both locked rasters can be
      // walked with the source stride.
      Bitmap2 result = new Bitmap2(bitmap.getWidth(), bitmap.getHeight(),
            bitmap.getPixelFormat());

      LockedRaster dest = null;
      LockedRaster src = null;
      try {
         // The source is locked with mode 1 and the destination with mode 2. Both locks are
         // released in the finally block, even if a copy fails partway through.
         src = bitmap.lockPixels(new IntRect(0, 0, bitmap.getWidth(), bitmap
               .getHeight()), 1, bitmap.getPixelFormat());
         dest = result.lockPixels(
               new IntRect(0, 0, result.getWidth(), result.getHeight()),
               2, result.getPixelFormat());

         // Copy the pixel rows one by one
         byte[] array = new byte[src.getStride()];
         long srcPtr = src.getPixels().getTicks();
         long dstPtr = dest.getPixels().getTicks();

         int stride = src.getStride();
         int height = src.getHeight();
         for (int y = 0; y < height; ++y) {
            // Each row goes through a managed buffer of one stride. For example, 100 rows of
            // stride 400 make 100 reads and writes of 400 bytes, with both addresses moving by 400
            // each time.
            BufferUtil.readBytes(new TimeSpan(srcPtr), array, 0, stride);
            BufferUtil.writeBytes(array, 0, new TimeSpan(dstPtr), stride);
            srcPtr += stride;
            dstPtr += stride;
         }
      } finally {
         if (src != null)
            bitmap.setPixelBuffer(src);
         if (dest != null)
            result.setPixelBuffer(dest);
      }

      return result;
   }

   public void writeRaw(ByteStream stream, int formatCode) {
      convertIfNeeded();

      // The renderer is disposed in the finally block, even when drawing throws.
      ClipRenderer renderer = new ClipRenderer();
      try {
         renderer.draw(bitmap, stream, formatCode, false);
      } finally {
         renderer.dispose();
      }
   }

   /**
    * Accepts only the codes 4, 5, 6 and 8, and throws for all others. Code 8 is written with
    * writeRaw using code 5.
    */
   public void saveAs(ByteStream stream, int imageFormatconstant) {
      switch (imageFormatconstant) {
      case 4:
         // A quality of 80 is fixed for this path; callers that need another quality call
         // encodeWithQuality directly.
         encodeWithQuality(stream, 80);
         break;

      case 5:
         writeKindB(stream);
         break;

      case 6:
         writeKindE(stream);
         break;

      case 8:
         writeRaw(stream, 5);
         break;

      default:
         throw new InvalidOperationException(
               "Cannot save in this image format.");
      }
   }

   public Base64Codec crop(IntRect bounds) {
      // The crop keeps this image's DPI and pixel format, but passes through the five-argument
      // constructor, so an indexed format is widened to 2498570.
      Base64Codec image = new Base64Codec(bounds.getWidth(), bounds.getHeight(),
            getDpiX(), getDpiY(), bitmap.getPixelFormat());
      // Draws the bounds area of this image into the new image's full area, which has the same
      // size.
      copyRegion(bounds, image, image.getBounds());

      return image;
   }

   /**
    * Returns the pixel data of this image as packed bytes.
    * 
    * @param isEncoded
    *           If true, the whole bitmap is encoded into the returned data.
    * @param isPalette
    *           If true, an image with transparency but without color is turned
    *           into gray pixels built from its inverted alpha values.
    * @return The packed pixel data.
    */
   public PackedBytes toPackedBytes(boolean isEncoded, boolean isPalette) {
      // The encoded path ignores isPalette and hands the whole bitmap to ColorPatternEncoder.
      if (isEncoded) {
         ColorPatternEncoder codec = new ColorPatternEncoder();
         byte[] data = codec.toBytes(bitmap);
         return new PackedBytes(data, null, false, 2, 1);
      } else {
         // Locking with the normalized format lets the lock deliver pixels in a layout the switch
         // below can parse.
         int pixelFormat = normalizeFormat(bitmap.getPixelFormat());

         LockedRaster image = bitmap.lockPixels(new IntRect(0, 0, bitmap
               .getWidth(), bitmap.getHeight()), 1, pixelFormat);

         try {

            // The locked raster is handed back in the finally block on every path, including the
            // exception paths.
            switch (colorSpaceOf(pixelFormat)) {
            case 0: {
               // getBitsPerPixel returns a format code here, which is why the cases reuse the
               // pixel format constants.
               switch (image.getBitsPerPixel()) {
               case 137224:
               case 139273:
               case 925707:
               case 2498570: {
                  if (image.getStride() < 0) {
                     throw new InvalidOperationException(
                           "A bitmap has a negative stride and this is not yet supported.");
                  }

                  byte[] colorData = new byte[image.getWidth()
                        * image.getHeight() * 3];
                  // A format with bit 0x40000 set is read as four bytes per pixel with alpha
                  // fourth. 139273 lacks that bit and instead skips its padding byte.
                  boolean hasAlphaChannel = (image.getBitsPerPixel() & 0x40000) != 0;
                  int alphaLength = hasAlphaChannel ? image.getWidth()
                        * image.getHeight() : 0;
                  byte[] alphaData = new byte[alphaLength];
                  int stride = image.getStride();
                  byte[] row = new byte[stride];
                  long ptr = image.getPixels().getTicks();
                  // this format has an unused fourth byte per pixel
                  boolean hasPadding = image.getBitsPerPixel() == 139273;
                  boolean isTransparent = false;
                  boolean hasColor = false;
                  int dst = 0;
                  int alphaIndex = 0;
                  for (int y = 0; y < image.getHeight(); ++y) {
                     BufferUtil.readBytes(new TimeSpan(ptr), row, 0, stride);
                     int src = 0;
                     for (int x = 0; x < image.getWidth(); ++x) {
                        // Source pixels are stored blue, green, red, and each is written out red,
                        // green, blue.
                        byte blue = row[src++];
                        byte green = row[src++];
                        byte red = row[src++];
                        colorData[dst + 2] = blue;
                        colorData[dst + 1] = green;
                        colorData[dst] = red;
                        dst += 3;
                        // A single pixel with any non-zero channel marks the image as having
                        // color. An image that is entirely black keeps hasColor false.
                        if ((blue & 0xff) > 0 || (green & 0xff) > 0
                              || (red & 0xff) > 0) {
                           hasColor = true;
                        }
                        if (hasAlphaChannel) {
                           byte alpha = row[src++];
                           // Any alpha below 255 marks the image as transparent.
                           if ((alpha & 0xff) < 255) {
                              isTransparent = true;
                           }
                           alphaData[alphaIndex++] = alpha;
                        } else if (hasPadding) {
                           src++;
                        }
                     }
                     ptr += image.getStride();
                  }

                  // Applies only when the caller asked for it, some pixel is translucent and every
                  // pixel is black.
                  if (isPalette && isTransparent && !hasColor) {
                     // Turn the inverted alpha values into gray pixels
                     for (int i = 0; i < alphaLength; ++i) {
                        // Inverting alpha makes transparent areas light and opaque areas dark. For
                        // example, alpha 64 becomes gray 191 and alpha 255 becomes gray 0.
                        byte gray = (byte) ((alphaData[i] & 0xff) ^ 0xff);
                        int j = i * 3;
                        colorData[j] = gray;
                        colorData[j + 1] = gray;
                        colorData[j + 2] = gray;
                     }
                     // The gray already carries the mask, so the alpha data is dropped and the
                     // result is reported as opaque.
                     alphaData = new byte[0];
                     isTransparent = false;
                  }

                  return new PackedBytes(colorData, alphaData, isTransparent,
                        0, 8);
               }

               default:
                  throw new InvalidOperationException(
                        "Cannot parse this pixel format.");
               }
            }

            case 1: {
               return gatherIndexedChannels(image);
            }

            case 2: {
               throw new InvalidOperationException(
                     "Have not seen any gray scale images yet.");
            }

            default:
               throw new InvalidOperationException("Unknown color space.");
            }
         } finally {
            bitmap.setPixelBuffer(image);
         }
      }
   }

   private PackedBytes gatherIndexedChannels(LockedRaster image) {
      // Alpha storage is sized width times height only when the palette count is odd, and is empty
      // otherwise.
      boolean hasAlphaChannel = ((bitmap.getPaletteData().getCount() & 1) == 1);

      int bitsPerPixel = 1;
      switch (image.getBitsPerPixel()) {
      case 196865:
         bitsPerPixel = 1;
         break;
      case 197634:
         bitsPerPixel = 4;
         break;
      case 198659:
         bitsPerPixel = 8;
         break;
      default:
         throw new InvalidOperationException("Cannot parse this pixel format.");
      }

      if (image.getStride() < 0) {
         throw new InvalidOperationException(
               "A bitmap has a negative stride and this is not yet supported.");
      }

      // Row width in bytes is the pixel count times the bits per pixel, divided by 8 and rounded
      // up, before TypeUtil.roundUp is applied. For example, 10 pixels at 4 bits give 5 bytes.
      int byteWidth = TypeUtil.roundUp(MathOps.ceil((float) image.getWidth()
            * bitsPerPixel / 8f), 14);

      byte[] myBytes = new byte[image.getHeight() * byteWidth];
      byte[] alphaData = new byte[hasAlphaChannel ? image.getWidth()
            * image.getHeight() : 0];

      long ptr = image.getPixels().getTicks();
      int j = 0;
      for (int y = 0; y < image.getHeight(); ++y) {
         // Rows are packed one after another into myBytes, byteWidth bytes each. Any extra stride
         // padding in the source is skipped by advancing the pointer by the full stride.
         BufferUtil.readBytes(new TimeSpan(ptr), myBytes, j, byteWidth);
         j += byteWidth;
         ptr += image.getStride();
      }

      return new PackedBytes(myBytes, alphaData, false, 1, bitsPerPixel);
   }

   public void copyRegion(IntRect source, Base64Codec destination,
         IntRect destinationRect) {
      // Draws through a RenderContext on the destination's bitmap, which is disposed even if
      // drawing throws.
      RenderContext g = RenderContext.forBitmap(destination.bitmap);
      try {
         g.setBlendMode(7);
         g.drawTrapezoid(bitmap, destinationRect, source, 2);
      } finally {
         g.dispose();
      }
   }

   public IntRect getBounds() {
      return new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
   }

   public int getWidth() {
      return bitmap.getWidth();
   }

   /**
    * Because normalizeFormat only returns formats in color space 0 or 1, this never throws and
    * returns only 0 or 1.
    */
   public int getColorSpace() {
      return colorSpaceOf(normalizeFormat(bitmap.getPixelFormat()));
   }

   @Override
   public void dispose() {
      // The flag makes repeated dispose calls safe: the bitmap is released only once.
      if (!disposed) {
         releaseBitmap();
         disposed = true;
      }
      ObjectSink.discard(this);
   }

   /**
    * Encodes this image with the JPEG codec using the given quality.
    */
   public void encodeWithQuality(ByteStream stream, int quality) {
      convertIfNeeded();

      // A bitmap in format 8207 is redrawn into a new 137224 bitmap before encoding. The new
      // bitmap is moved into this object, and the temporary's field is cleared so it no longer
      // refers to it.
      if (bitmap.getPixelFormat() == 8207) {
         Base64Codec converted = new Base64Codec(getWidth(), getHeight(),
               getDpiX(), getDpiY(), 137224);
         IntRect rect = getBounds();
         copyRegion(rect, converted, rect);
         bitmap.dispose();
         bitmap = converted.bitmap;
         converted.bitmap = null;
      }

      AbstractImageWriter bitmapWriter = bitmap;
      ImageEntry pagecodecs = CodecLookup.findCodecFor(ConverterOptions.jpeg());
      FrameSequence frames = new FrameSequence();
      // The quality goes into the first frame slot of the sequence handed to the JPEG codec.
      frames.getFrames()[0] = new ImageFrame(ConstructorInfo.DEFAULT, quality);
      try {
         bitmapWriter.encode(stream, pagecodecs, frames);
      } catch (RuntimeException e) {
         stream.setPosition(0L);

         // Retry with a copy of the bitmap
         AbstractImageWriter itsOwn = new Bitmap2(bitmapWriter);
         try {
            itsOwn.encode(stream, pagecodecs, frames);
         } finally {
            itsOwn.dispose();
         }
      }
   }

   /**
    * Returns the image height.
    * 
    * @return Image height in pixels.
    */
   public int getHeight() {
      return bitmap.getHeight();
   }

   /**
    * Sets the color channels of fully transparent pixels to the given color.
    * Only RGB images with transparency are changed.
    * 
    * @param color
    *           Color for the transparent pixels.
    */
   public void fillTransparentPixels(ArgbColor color) {
      // The toPackedBytes call scans the whole bitmap once, just to learn whether any pixel is
      // translucent. Images without an alpha format, or that are fully opaque, are left untouched.
      if (AbstractImageWriter.hasAlphaFlag(bitmap.getPixelFormat())
            && toPackedBytes(false, false).isFlag()) {
         byte red = (byte) color.getRed();
         byte green = (byte) color.getGreen();
         byte blue = (byte) color.getBlue();
         LockedRaster raster = null;
         try {
            // Locked with mode 3, and the buffer is handed back in the finally block. Pixels are
            // changed only when the format is in color space 0.
            raster = bitmap.lockPixels(new IntRect(0, 0, bitmap.getWidth(),
                  bitmap.getHeight()), 3, bitmap.getPixelFormat());
            if (colorSpaceOf(bitmap.getPixelFormat()) == 0) {
               int stride = raster.getStride();
               byte[] row = new byte[stride];
               long ptr = raster.getPixels().getTicks();
               int height = raster.getHeight();
               int width = raster.getWidth();
               for (int y = 0; y < height; ++y) {
                  BufferUtil.readBytes(new TimeSpan(ptr), row, 0, stride);
                  int offset = 0;
                  for (int x = 0; x < width; ++x) {
                     // Assumes four bytes per pixel in blue, green, red, alpha order. After alpha
                     // is read, offset minus 4, 3 and 2 point back at blue, green and red.
                     byte pixelBlue = row[offset++];
                     byte pixelGreen = row[offset++];
                     byte pixelRed = row[offset++];
                     byte pixelAlpha = row[offset++];
                     // Only pixels with alpha exactly 0 are recolored, so partly transparent
                     // pixels keep their channels.
                     if ((pixelAlpha & 0xff) == 0) {
                        if ((pixelRed & 0xff) != (red & 0xff)) {
                           row[offset - 2] = red;
                        }
                        if ((pixelGreen & 0xff) != (green & 0xff)) {
                           row[offset - 3] = green;
                        }
                        if ((pixelBlue & 0xff) != (blue & 0xff)) {
                           row[offset - 4] = blue;
                        }
                     }
                  }
                  // Each whole row is written back, including rows where nothing changed.
                  BufferUtil.writeBytes(row, 0, new TimeSpan(ptr), stride);
                  ptr += raster.getStride();
               }
            }
         } finally {
            if (raster != null) {
               bitmap.setPixelBuffer(raster);
            }
         }
      }
   }

   public ArgbColor[] getPalette() {
      // Each native palette entry is turned into an ArgbColor in the same order, so indexes stay
      // valid.
      app.canvas.ArgbColor[] palette = bitmap.getPaletteData().getPalette();
      ArgbColor[] myPal = new ArgbColor[palette.length];
      for (int i = 0; i < palette.length; ++i)
         myPal[i] = ArgbColor.fromNative(palette[i]);

      return myPal;
   }

   /**
    * @return Returns the image.
    */
   public Bitmap2 getBitmap() {
      // Returns the live bitmap, not a copy. It is replaced and disposed when a pending conversion
      // runs, and it is null after releaseBitmap.
      return bitmap;
   }

   public void writeKindE(ByteStream stream) {
      convertIfNeeded();
      // Runs any pending conversion first, then encodes with the GIF codec and passes no
      // parameters.
      bitmap.encode(stream, CodecLookup
            .findCodecFor(ConverterOptions.gif()), null);
   }

   public void setPixel(int x, int y, ArgbColor color) {
      // Writes straight to the bitmap, without running a pending conversion.
      bitmap.setPixel(x, y, color.toNative());
   }

   public void releaseBitmap() {
      // Setting the field to null lets repeated calls skip the dispose.
      if (bitmap != null) {
         bitmap.dispose();
         bitmap = null;
      }
   }

   public void writeKindB(ByteStream stream) {
      convertIfNeeded();
      // Like writeKindE, but uses the PNG codec.
      bitmap.encode(stream, CodecLookup
            .findCodecFor(ConverterOptions.png()), null);
   }

   public float getDpiX() {
      // Reports 96 while a conversion is pending, because that is the resolution convertIfNeeded
      // will assign.
      if (needsConversion)
         return 96;
      else
         return bitmap.getDpiX();
   }

   public float getDpiY() {
      if (needsConversion)
         return 96;
      else
         return bitmap.getDpiY();
   }

   /**
    * The format code of this image, or zero if unspecified.
    * 
    * @return The format code of this image, or zero if unspecified.
    */
   public int getFormatCode() {
      // Reflects the bitmap set through setBitmap; it is 0 when the image format matched none of
      // the known kinds.
      return formatCode;
   }

}
