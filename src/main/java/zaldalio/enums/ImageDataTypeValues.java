/*
 * Supplies the image data type names and codes, with unknown as zero, for ImageDataType to
 * register.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

final class ImageDataTypeValues extends BitFlags.MaskFlags {

	ImageDataTypeValues(Class Enum, Class FlagType){
		super(Enum, FlagType);

		addEntry("ImageDataTypeUnknown",  0x0L);
		addEntry("ImageDataTypeBitmap",   0x1L);
		addEntry("ImageDataTypeMetafile", 0x2L);
	}

}
