/*
 * Names the two bitmap data type values, 0 for pixel and 1 for compressed, as MaskFlags entries
 * for BitmapDataType.
 */
package emf.plus.types;

import image.png.util.BitFlags.MaskFlags;

final class EnumConstantsBitmapDataType
  extends MaskFlags
{

  EnumConstantsBitmapDataType( Class valueType, Class numberType )
  {
    super( valueType, numberType );
    addEntry( "BitmapDataTypePixel", 0 );
    addEntry( "BitmapDataTypeCompressed", 1 );
  }
}
