/*
 * Per-pixel visitor that reads one sample from the cursor and forwards it to its owning 16 bit
 * encoder for output.
 */
package app.image.codec2;

import app.image.stream.BlockIterator;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

final class ParameterAnnotationFilter implements BlockIterator.BlockVisitor {

  private AnnotationPredicate predicate;

  ParameterAnnotationFilter(AnnotationPredicate encoder) {
    predicate = encoder;
  }

  @Override
  public final void visit(final PixelCursor cursor, ByteStream out) {
    // Narrowing to short keeps the low 16 bits, which are all that writePixel emits. A sample of
    // 0x1FFFF therefore still yields bytes 0xFF, 0xFF.
    short pelIn = (short) cursor.readSample();
    predicate.writePixel(pelIn, out);
  }

}

/*
 * Local Variables: mode: java c-basic-offset: 2 tab-width: 2 End:
 */
