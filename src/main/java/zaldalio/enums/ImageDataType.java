/*
 * Registers the image data type codes with BitFlags, as Integer-typed flags, at class load; the
 * class is never instantiated.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

/**
 * Specifies the type of data an image holds.
 */
public final class ImageDataType extends BitFlags {
	static {
		BitFlags.register(new ImageDataTypeValues(ImageDataType.class, Integer.class));
	}
	// Private Constructor. This class can NOT be instantiated!
	private ImageDataType(){
		super();
	}
}
