/*
 * Registers the display names for allocation codes 0 to 3, in the order Allocators.getAllocator
 * switches on them.
 */
package app.cache.array;

import image.png.util.BitFlags;

final class AllocationType extends BitFlags.MaskFlags {

	AllocationType(Class numberType, Class valueType)
	{
		super(numberType, valueType);

		addEntry("Standard", 0x0000L);
		addEntry("Exact", 0x0001L);
		addEntry("ExactMaxAllowed", 0x0002L);
		addEntry("SmallObject", 0x0003L);
	}
}
