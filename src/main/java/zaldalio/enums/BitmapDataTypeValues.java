/*
 * Supplies the two bitmap data type codes, pixel 0 and compressed 1, for BitmapDataType to
 * register.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

final class BitmapDataTypeValues extends BitFlags.MaskFlags {

	BitmapDataTypeValues(Class Enum, Class FlagType){
		super(Enum, FlagType);

		addEntry("BitmapDataTypePixel",      0x0L);
		addEntry("BitmapDataTypeCompressed", 0x1L);
	}

}
