/*
 * Holds no instances; its static initializer registers the brush type constants for Integer
 * values.
 */
package emf.plus.types;

import image.png.util.BitFlags;

public final class BrushType
  extends BitFlags
{
  static
  {
    register( new EnumConstantsBrushType( BrushType.class, Integer.class ) );
  }

  private BrushType()
  {
  }
}
