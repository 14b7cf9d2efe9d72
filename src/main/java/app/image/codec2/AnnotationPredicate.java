/*
 * Base for encoders that emit 16 bit samples low byte first. The visitor it creates, a
 * ParameterAnnotationFilter, reads each sample and hands it back to writePixel.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.stream.BlockIterator;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;

/**
 * Base for encoders writing 16 bit samples low byte first.
 */
public abstract class AnnotationPredicate extends AbstractByteEncoder {
  /**
   * Creates a new <code>AnnotationPredicate</code> instance.
   */
  protected AnnotationPredicate(Bitmap2 bitmap, LockSpec lockSpec) {
    super(bitmap, lockSpec);
  }

  @Override
  protected final void writePixel(final int pelOut, final ByteStream out) {
    out.writeByte((byte) pelOut);
    // Only bits 0 to 15 reach the stream, so 0x1234 becomes 0x34 then 0x12, and any higher bits
    // are dropped.
    out.writeByte((byte) (pelOut >> 8));
  }

  @Override
  protected final BlockIterator.BlockVisitor createWriter() {
    return new ParameterAnnotationFilter(this);
  }

}

/*
 * Local Variables: mode: java c-basic-offset: 2 tab-width: 2 End:
 */
