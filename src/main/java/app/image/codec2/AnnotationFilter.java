/*
 * Decodes an 8 bit region by copying one byte per pixel into the image buffer, and maps values
 * through a 256-entry-indexed lookup table. Unlike the 24 bit decoder, it always copies row by
 * row, even when the region covers the whole image.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import app.imaging.lock.LockSpec;
import java.awt.image.DataBufferByte;

/**
 * A decoder for 8 bit samples whose values are mapped through a lookup table.
 */
public class AnnotationFilter extends TransformBase {
  /**
   * Creates a new {@code AnnotationFilter} instance.
   */
  public AnnotationFilter(Bitmap2 bitmap, LockSpec lockSpec, LockedRaster raster) {
    super(bitmap, lockSpec, raster);
  }

  @Override
  protected final void decodeBits() {
    byte[] src = getInputBytes();
    byte[] dest = ((DataBufferByte) getDataBuffer()).getData();
    int samples = getImage().getWidth();
    int yremain = this.height;
    int scanpart = this.width;
    // With one byte per pixel, the start offset is offsetX plus offsetY full rows. For
    // example, width 10, x 3 and y 2 give offset 23.
    int offset1 = this.offsetX + this.offsetY * samples;
    int offset0 = 0;
    for ( int y=0 ; y<yremain ; y++ ) {
      System.arraycopy( src, offset0, dest, offset1, scanpart );
      offset1 += samples;
      // Source rows are width bytes long plus rowPadding padding, so the source advances by both.
      offset0 += scanpart+this.rowPadding;
    }

  }

  /**
   * The ARGB colour of an 8-bit index: the image palette's entry when the image has one that
   * long, otherwise the gray level of the index.
   */
  @Override
  protected final int toArgb(final int n) {
    // Masking keeps the index in 0 to 255 for any n, including negative values.
    int index = n & 0xFF;
    ColorModel model = getImage().getColorModel();
    if (model instanceof IndexColorModel && index < ((IndexColorModel) model).getMapSize()) {
      return model.getRGB(index);
    }
    return 0xFF000000 | (index << 16) | (index << 8) | index;
  }

}

/*
 * Local Variables: mode: java c-basic-offset: 2 tab-width: 2 End:
 */
