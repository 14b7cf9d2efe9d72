/*
 * Supplies font data held in memory: the constructor keeps the given array as is, each open
 * call wraps it in a new ByteSink, and exists is true only when an array was given.
 */
package app.doc.render.core.format.base.block;

import app.file.ByteSink;
import app.net.block.FontSource;
import app.file.ByteStream;
import java.util.Arrays;

public class ParameterAnnotationFilter extends FontSource {
  
  private final byte[] bytes;

  public ParameterAnnotationFilter(final byte[] bytes) {
    super();
    this.bytes = bytes;
  }

  public final byte[] getBytes() {
    return this.bytes;
  }

  @Override
  public ByteStream open() {
    return new ByteSink(getBytes());
  }

  @Override
  public boolean exists() {
    return getBytes() != null;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || ParameterAnnotationFilter.class != o.getClass()) return false;

    final ParameterAnnotationFilter that = (ParameterAnnotationFilter) o;
    return Arrays.equals(bytes, that.bytes);
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode would also give 0 for null, so any two null-backed instances hash alike and
    // agree with equals.
    return bytes != null ? Arrays.hashCode(bytes) : 0;
  }
}
