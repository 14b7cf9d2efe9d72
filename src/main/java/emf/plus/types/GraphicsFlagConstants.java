/*
 * Defines three single-bit flags, 0x4000, 0x1000 and 0x0800, each on its own bit of a Short value.
 */
package emf.plus.types;

import image.png.util.BitFlags.SingleBitFlags;

final class GraphicsFlagConstants
  extends SingleBitFlags
{

  GraphicsFlagConstants( Class valueType, Class numberType )
  {
    super( valueType, numberType );
    addEntry( "C", 0x4000 );
    addEntry( "R", 0x1000 );
    addEntry( "P", 0x0800 );
  }
}
