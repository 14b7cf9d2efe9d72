/*
 * Writes a raster region as a PNG-structured chunk stream: the signature, a header chunk, then
 * optional filter, time, palette, physical-size, transparency and background chunks chosen by the
 * header's mode, then pixel data pushed through a TileDecoder, and finally a trailer. Settings
 * from the ImageHeader and the source image are gathered into one StreamHeader that every later
 * step reads, so its flags are settled before any chunk is written. Pixel rows go either through a
 * mode-specific row encoder and a BitReader or through an InterlaceRowProcessor, depending on the
 * source's state. The wrapped stream is closed on every exit, including failures.
 */
package app.codec.tile;

import app.array2.DateTime;
import app.array2.StringUtils2;
import app.png.chunk.ByteChunk;
import app.png.chunk.HeaderChunk;
import app.png.chunk.PaletteChunk;
import app.png.chunk.RawChunk;
import app.png.chunk.SampleInfoChunk;
import app.png.chunk.ScalarChunk;
import app.png.chunk.ShortChunk;
import app.png.chunk.TimeChunk;
import app.png.chunk.TrailerChunk;
import app.png.chunk.TripleByteChunk;
import app.png.chunk.XmpChunk;
import app.codec.errors.UnexpectedValueException;
import app.geometry.InterlaceRowProcessor;
import app.geometry.BitReader;
import app.geometry.ValueReplacer;
import app.arrays.TypeUtil;
import quavelio.ArgbToBytes;
import quavelio.GrayAlphaEncoder;
import quavelio.GrayEncoder;
import quavelio.IndexMapEncoder;
import quavelio.EncoderBase;
import quavelio.Rgb24Encoder;
import profile.png.PngSignature;
import app.io.sync.SyncedSeekableStream;
import app.codec.header.StreamHeader;
import app.errors2.IoException;
import app.lib.core.internal.failures.AppFailure;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;
import lombok.SneakyThrows;

public final class GifEncoder {
  /**
   * Lombok's SneakyThrows lets checked exceptions from the chunk writers propagate without a
   * throws clause.
   */
  @SneakyThrows
  public static void encode(ByteStream sink, AbstractRasterImage source, ImageHeader h, Rect2 b, boolean trust, String y) {
    // Validation runs before anything is written to the sink, so a rejected header leaves the
    // output untouched.
    h.validate();
    StreamHeader header = new StreamHeader(h);
    header.setChecked(source.isTransparent());
    if (header.isChecked()) {
      header.copyAuxTo(source.getColorModel());
    }
    header.setFinished(source.isFinished());
    if (header.isFinished()) {
      header.copyTo(source.getBackground());
    }
    // Masking widens the int to an unsigned long, so a width of -1 would become 4294967295 rather
    // than a negative count.
    header.setOffset(b.getWidth() & 4294967295L);
    header.setLength(b.getHeight() & 4294967295L);
    ByteStream wrapped = new SyncedSeekableStream(sink);
    try {
      app.codec.header.ByteStream out = new app.codec.header.ByteStream(wrapped);
      // The signature must precede every chunk, and the header chunk built from the StreamHeader
      // must come next.
      byte[] bytes = PngSignature.getSignature();
      out.writeRange(bytes, 0, bytes.length);
      new SampleInfoChunk(header).writeTo(out);
      if (header.getFilter() != null) {
        XmpChunk xmpChunk = new XmpChunk();
        xmpChunk.setXml(header.getFilter().serialize());
        xmpChunk.writeTo(out);
      }
      if (!StringUtils2.isNullOrEmpty(y)) {
        DateTime time = DateTime.parse(y);
        TimeChunk timeChunk = new TimeChunk();
        timeChunk.setTime(time);
        timeChunk.writeTo(out);
      }
      // Mode 3 is indexed colour; a missing palette aborts with AppFailure before any pixel data
      // is written.
      if (header.getMode() == 3) {
        TextLayout2 palette = header.getTable();
        if (palette == null) {
          throw new AppFailure(StringUtils2.Empty, new IoException("You need to specify color palette."));
        }
        PaletteChunk paletteChunk = new PaletteChunk(palette);
        paletteChunk.writeTo(out);
        int length = palette.getSize();
        byte[] alphas = new byte[length];
        int[] entries = palette.getBreaks();
        // alpha byte of each ARGB palette entry
        for (int index = 0; index < length; index++) {
          alphas[index] = (byte) (entries[index] >>> 24);
        }
        // The alpha bytes line up one-to-one with the entries in the palette chunk just written.
        new RawChunk(alphas).writeTo(out);
      }
      if (header.isExtra()) {
        HeaderChunk headerChunk = new HeaderChunk();
        // 39.3701 inches per metre
        headerChunk.setWidth(TypeUtil.roundToInt(header.getRatio() * 39.3701));
        headerChunk.setHeight(TypeUtil.roundToInt(header.getGain() * 39.3701));
        headerChunk.setBitDepth(1);
        headerChunk.writeTo(out);
      }
      // A transparency colour is written only for modes 0 and 2; otherwise the checked flag is
      // cleared, which also disables the colour replacement at the render step further down.
      if (!header.isChecked() || (header.getMode() != 0 && header.getMode() != 2)) {
        header.setChecked(false);
      } else {
        RawChunk transparencyChunk = new RawChunk();
        byte[] transparency = null;
        int color = header.getAuxList().getArgb();
        byte red = (byte) (color >> 16);
        byte green = (byte) (color >> 8);
        byte blue = (byte) color;
        if (header.getMode() == 0) {
          // Gray mode stores one two-byte value whose high byte is zero and whose low byte is the
          // mean of the colour's channels, e.g. 0xFF3060 gives (255 + 48 + 96) / 3 = 133.
          transparency = new byte[]{0, (byte) (((red & 255) + (green & 255) + (blue & 255)) / 3)};
        }
        if (header.getMode() == 2) {
          // RGB mode stores each channel as a two-byte value with a zero high byte, so red, green
          // and blue sit at the odd offsets.
          byte[] rgb = new byte[6];
          rgb[1] = red;
          rgb[3] = green;
          rgb[5] = blue;
          transparency = rgb;
        }
        transparencyChunk.setData(transparency);
        transparencyChunk.writeTo(out);
      }
      if (header.isFinished()) {
        ScalarChunk backgroundChunk = null;
        int type = header.getMode();
        // The background chunk type follows the mode: modes 0 and 4 get a gray short, modes 2 and
        // 6 the packed colour as three bytes, mode 3 a value looked up in the palette, and any
        // other mode throws.
        if (!(type == 0 || type == 4)) {
          if (!(type == 6 || type == 2)) {
            if (type == 3) {
              ByteChunk byteChunk = new ByteChunk();
              backgroundChunk = byteChunk;
              TextLayout2 backgroundPalette = header.getTable();
              if (backgroundPalette == null) {
                throw new AppFailure(StringUtils2.Empty, new IoException("You need to specify color palette."));
              }
              byteChunk.setValue(backgroundPalette.getBreak(header.getEntries().getArgb()));
            } else {
              throw new UnexpectedValueException();
            }
          } else {
            TripleByteChunk tripleChunk = new TripleByteChunk();
            backgroundChunk = tripleChunk;
            tripleChunk.setValue(header.getEntries().getArgb());
          }
        } else {
          ShortChunk shortChunk = new ShortChunk();
          backgroundChunk = shortChunk;
          int background = header.getEntries().getArgb();
          // The gray level is the channel mean, e.g. 0x808080 gives 128, masked to the 16-bit
          // range.
          shortChunk.setValue(((((background >> 16) & 255) + ((background >> 8) & 255) + (background & 255)) / 3) & 65535);
        }
        backgroundChunk.writeTo(out);
      }
      // Both pixel paths feed this decoder; it is flushed before closing so all data lands ahead
      // of the trailer.
      TileDecoder decoder = new TileDecoder(out, header, trust, source.getParams());
      try {
        // The rendered area is the overlap of the source bounds and the requested rectangle; when
        // it is empty nothing is rendered, but finish or flushRemaining still runs.
        Rect2 visible = Rect2.intersection(source.getBounds(), b);
        if (!source.isDone() || !source.isEnabled()) {
          EncoderBase encoder = null;
          switch (header.getMode()) {
            case 0:
              encoder = new GrayEncoder(decoder);
              break;
            case 2:
              encoder = new Rgb24Encoder(decoder);
              break;
            case 3:
              encoder = new IndexMapEncoder(decoder, header.getTable());
              break;
            case 4:
              encoder = new GrayAlphaEncoder(decoder);
              break;
            case 6:
              encoder = new ArgbToBytes(decoder);
              break;
            default:
              throw new UnexpectedValueException();
          }
          BitReader rowSink = new BitReader(source, b, encoder, source.getPadding(), true);
          try {
            if (visible.getWidth() > 0 && visible.getHeight() > 0) {
              // Replacement happens only when the source is transparent and the checked flag
              // survived, which by then means mode 0 or 2.
              if (source.isTransparent() && header.isChecked()) {
                source.renderTo(visible, new ValueReplacer(source.getColorModel().getArgb(), source.getBackground().getArgb(), rowSink));
              } else {
                source.renderTo(visible, rowSink);
              }
            }
            rowSink.finish();
          } finally {
            rowSink.close();
          }
        } else {
          ImageMetadata settings = new ImageMetadata();
          switch (header.getMode()) {
            case 0:
              PixelFormat profile = PixelFormat.grayscale();
              settings.setProfile(profile);
              break;
            case 2:
              PixelFormat profile2 = PixelFormat.rgb24();
              settings.setProfile(profile2);
              break;
            case 3:
              settings.setProfile(PixelFormat.indexed());
              settings.setColorSpace(header.getTable());
              break;
            case 4:
              PixelFormat profile3 = PixelFormat.grayscaleAlpha();
              settings.setProfile(profile3);
              break;
            case 6:
              PixelFormat profile4 = PixelFormat.rgba32();
              settings.setProfile(profile4);
              break;
            default:
              throw new UnexpectedValueException();
          }
          ImageMetadata settings2 = source.createSettings();
          settings.setFullImage(settings2.getFullImage());
          settings.setWidth(settings2.getWidth());
          settings.setHeight(settings2.getHeight());
          // Quality is the byte count of one visible row, e.g. 100 pixels at 32 bits per pixel
          // gives 400.
          settings.setQuality((visible.getWidth() * settings.getProfile().getTotalBits()) / 8);
          InterlaceRowProcessor processor = new InterlaceRowProcessor(source, settings, b, decoder, true);
          try {
            if (visible.getWidth() > 0 && visible.getHeight() > 0) {
              source.processRect(visible, visible, settings, processor);
            }
            processor.flushRemaining();
          } finally {
            processor.close();
          }
        }
        decoder.flush();
      } finally {
        decoder.close();
      }
      // The trailer is written only after the decoder is closed, so it always follows the pixel
      // data.
      new TrailerChunk().writeTo(out);
    } finally {
      wrapped.close();
    }
  }
}
