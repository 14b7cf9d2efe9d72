/*
 * Registers the bitmap data type names with BitFlags, as Integer-typed flags, when the class first
 * loads; the private constructor stops instantiation.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

/**
 * Specifies the format of the pixel data in the bitmap.
 */
public final class BitmapDataType extends BitFlags {
	static {
		BitFlags.register(new BitmapDataTypeValues(BitmapDataType.class, Integer.class));
	}
	// Private Constructor. This class can NOT be instantiated!
	private BitmapDataType(){
		super();
	}
}
