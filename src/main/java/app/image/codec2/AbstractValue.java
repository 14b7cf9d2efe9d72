/*
 * Decodes a rectangular region of 24 bit pixels, three bytes each, into an image's byte buffer,
 * and can read one such pixel as a packed ARGB int. Rows go from the input bytes into the image's
 * backing array with System.arraycopy. The region offsets come from fields inherited from
 * BasePixelConverter. Asking for a writer always throws.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import psd.error.InvalidOperationException;

/**
 * A decoder for 24 bit samples stored as three bytes per pixel. It has no writer.
 */
public class AbstractValue extends BasePixelConverter {
  /**
   * Creates a new {@code AbstractValue} instance.
   */
  public AbstractValue(Bitmap2 bitmap, LockSpec lockSpec, LockedRaster raster) {
    super(bitmap, lockSpec, raster);
  }

  @Override
  protected final int readSample(final ByteStream pLoader) {
    // The first byte ends up in the low byte and the third byte in bits 16 to 23, with alpha
    // forced to 0xFF. For example, bytes 0x10, 0x20, 0x30 give 0xFF302010.
    int red = pLoader.readByte() & 0xFF;
    int green = pLoader.readByte() & 0xFF;
    return 0xFF000000 | pLoader.readByte() << 16 & 0xFF0000 | green << 8 & 0xFF00 | red;
  }

  @Override
  protected final void decodeBits() {
    byte[] src = getInputBytes();
    byte[] dest = ((DataBufferByte) getDataBuffer()).getData();
    BufferedImage image = getImage();
    // The single copy is allowed only when the region starts at 0,0, spans the full width and
    // height, and has no padding between rows.
    if (this.offsetX == 0 && this.offsetY == 0 && this.width == image.getWidth()
        && this.height == image.getHeight() && this.rowPadding == 0) {
      // the region covers the whole image without padding, so copy it at once
      System.arraycopy(src, 0, dest, 0, dest.length);
    } else {
      int yremain = this.height;
      int scanlen1 = image.getWidth() * 3;
      int scanpart = this.width * 3;
      // Destination rows are a full image width apart, while source rows are packed and followed
      // by rowPadding bytes. With image width 10, offsetX 2, offsetY 1 and width 4,
      // copying starts at 2*3+1*30 = 36 and moves 12 bytes per row.
      int offset1 = this.offsetX * 3 + this.offsetY * scanlen1;
      int offset0 = 0;
      for (int y = 0; y < yremain; y++) {
        System.arraycopy(src, offset0, dest, offset1, scanpart);
        offset1 += scanlen1;
        offset0 += scanpart + this.rowPadding;
      }
    }
  }

  @Override
  protected final BlockIterator.BlockVisitor createWriter() {
    throw new InvalidOperationException("This method must not be called!");
  }

}

/*
 * Local Variables: mode: java c-basic-offset: 2 tab-width: 2 End:
 */
