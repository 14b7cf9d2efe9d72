/*
 * Holds no instances; it registers the image data type constants for Integer values when the class
 * loads.
 */
package emf.plus.types;

import image.png.util.BitFlags;

public final class ImageDataType
  extends BitFlags
{
  static
  {
    register( new EnumConstantsImageDataType( ImageDataType.class, Integer.class ) );
  }

  private ImageDataType()
  {
  }
}
