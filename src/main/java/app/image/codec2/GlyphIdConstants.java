/*
 * Base for decoders of 16 bit samples stored low byte first. Each sample is assembled from two
 * consecutive stream bytes, and writing is done by a ColorConvertTask bound to this decoder.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;

/**
 * Base for decoders of 16 bit samples stored low byte first.
 */
abstract class GlyphIdConstants extends BasePixelConverter {
  /**
   * Creates a new {@code GlyphIdConstants} instance.
   */
  protected GlyphIdConstants(Bitmap2 bitmap, LockSpec lockSpec, LockedRaster raster) {
    super(bitmap, lockSpec, raster);
  }

  @Override
  protected final int readSample(final ByteStream stream) {
    byte v = stream.readByte();
    // The first byte read is the low byte. For example, 0x34 then 0x12 gives 0x1234. Masking keeps
    // the result in 0 to 65535 with no sign extension.
    return (stream.readByte() & 0xFF) << 8 | v & 0xFF;
  }

  @Override
  protected final BlockIterator.BlockVisitor createWriter() {
    return new BlockInfo(this);
  }

}

/*
 * Local Variables: mode: java c-basic-offset: 2 tab-width: 2 End:
 */
