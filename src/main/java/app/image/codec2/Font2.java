/*
 * Writes one byte per visited pixel into band 0 of the raster at the pixel's local coordinates.
 * The decoder passed to the constructor is never stored.
 */
package app.image.codec2;

import app.image.stream.ByteStream;
import app.image.stream.RegionIterator;
import java.awt.image.WritableRaster;

final class Font2 implements RegionIterator.RegionVisitor {

  private WritableRaster raster;

  Font2(TransformBase decoder, WritableRaster raster) {
    this.raster = raster;
  }

  @Override
  public final void visit(int x, int y, int localX, int localY, ByteStream pLoader) {
    byte v = pLoader.readByte();
    // The signed byte is widened to int, so a byte of 0xFF is passed as -1.
    raster.setSample(localX, localY, 0, v);
  }

}

/*
 * Local Variables:
 * mode: java
 * c-basic-offset: 2
 * tab-width: 2
 * End:
 */
