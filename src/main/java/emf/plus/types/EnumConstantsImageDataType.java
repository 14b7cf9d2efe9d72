/*
 * Names the three image data type values, 0 to 2, as MaskFlags entries that ImageDataType
 * registers for Integer values.
 */
package emf.plus.types;

import image.png.util.BitFlags.MaskFlags;

final class EnumConstantsImageDataType
  extends MaskFlags
{

  EnumConstantsImageDataType( Class valueType, Class numberType )
  {
    super( valueType, numberType );
    addEntry( "ImageDataTypeUnknown", 0 );
    addEntry( "ImageDataTypeBitmap", 1 );
    addEntry( "ImageDataTypeMetafile", 2 );
  }
}
