/*
 * Maps the five brush type names to the values 0 through 4 as MaskFlags entries, which BrushType
 * registers for Integer values.
 */
package emf.plus.types;

import image.png.util.BitFlags.MaskFlags;

final class EnumConstantsBrushType
  extends MaskFlags
{

  EnumConstantsBrushType( Class valueType, Class numberType )
  {
    // valueType and numberType go to the superclass first, before any entry is added.
    super( valueType, numberType );
    addEntry( "BrushTypeSolidColor", 0 );
    addEntry( "BrushTypeHatchFill", 1 );
    addEntry( "BrushTypeTextureFill", 2 );
    addEntry( "BrushTypePathGradient", 3 );
    addEntry( "BrushTypeLinearGradient", 4 );
  }
}
