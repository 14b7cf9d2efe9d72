/*
 * Holds no instances; its static initializer registers the three single-bit graphics flag
 * constants for Short values.
 */
package emf.plus.types;

import app.array2.Marker;
import image.png.util.BitFlags;

@Marker
public final class GraphicsFlags
  extends BitFlags
{
  static
  {
    register( new GraphicsFlagConstants( GraphicsFlags.class, Short.class ) );
  }

  private GraphicsFlags()
  {
  }
}
