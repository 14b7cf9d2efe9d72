/*
 * Subclass of the mask-flags base that adds a single entry named "Fifo" with value 0 to its flags
 * and values class pair.
 */
package jp2.codec.registry;

import image.png.util.BitFlags;

final class FifoRegistration  extends BitFlags.MaskFlags
{
	FifoRegistration(Class flagsClass, Class valuesClass)
	{
		super(flagsClass, valuesClass);
		
		addEntry("Fifo", 0L);
	}

}
