/*
 * Per-pixel visitor that reads three samples from the cursor and writes them last first, each as
 * two bytes with the low byte first. The encoder handed to the constructor is not kept.
 */
package app.image.codec2;

import app.image.stream.BlockIterator;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

/**
 * Writes three 16 bit samples in reverse order, each low byte first.
 */
final class BitmapImage implements BlockIterator.BlockVisitor {
  /**
   * Creates a new bitmap writer.
   *
   * @param encoder the owning encoder (unused)
   */
  BitmapImage(Wide16BitEncoder encoder) { }

  @Override
  public final void visit(final PixelCursor cursor, final ByteStream out) {
    int pelIn1 = cursor.readSample();
    int pelIn2 = cursor.readSample();
    int pelIn3 = cursor.readSample();
    int pelOut3 = pelIn3;
    int pelOut2 = pelIn2;
    int pelOut1 = pelIn1;
    // For samples 1, 2 and 3, the output is 03 00 02 00 01 00. Bits above 15 are never written.
    out.writeByte((byte) pelOut3);
    out.writeByte((byte) (pelOut3 >> 8));
    out.writeByte((byte) pelOut2);
    out.writeByte((byte) (pelOut2 >> 8));
    out.writeByte((byte) pelOut1);
    out.writeByte((byte) (pelOut1 >> 8));
  }

}

/*
 * Local Variables: mode: java c-basic-offset: 2 tab-width: 2 End:
 */
