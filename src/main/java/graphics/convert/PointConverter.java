/*
 * Builds a FloatSize carrying the width and height of the given Size; nothing else is read or
 * changed.
 */
package graphics.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.canvas.FloatSize;

/**
 * Converts sizes to float sizes.
 */
public final class PointConverter
{
  /**
   * Converts a size to a FloatSize.
   *
   * @param size the size data
   * @return the float size
   */
  public static FloatSize toPointF(final Size size)
  {
    return new FloatSize(size.getWidth(),
        size.getHeight());
  }
}
