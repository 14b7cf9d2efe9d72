/*
 * Holds no instances; its static initializer registers the bitmap data type constants for Integer
 * values.
 */
package emf.plus.types;

import image.png.util.BitFlags;

public final class BitmapDataType
  extends BitFlags
{
  static
  {
    register( new EnumConstantsBitmapDataType( BitmapDataType.class, Integer.class ) );
  }

  private BitmapDataType()
  {
  }
}
