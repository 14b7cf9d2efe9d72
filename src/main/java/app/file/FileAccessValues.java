/*
 * Defines the FileAccess names: Read is bit 1, Write is bit 2, and ReadWrite is both bits.
 */
package app.file;

import image.png.util.BitFlags;

final class FileAccessValues extends BitFlags.SingleBitFlags
{
	FileAccessValues(Class valueType, Class numberType)
	{
		super(valueType, numberType);
		addEntry("Read", 1L);
		addEntry("Write", 2L);
		addEntry("ReadWrite", 3L);
	}
}
