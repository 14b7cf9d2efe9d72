/*
 * Maps an integer allocation code to one of four allocators. The allocators are static singletons,
 * so every caller with the same code shares the same instance.
 */
package app.cache.array;

import app.array2.StringUtils2;
import image.png.util.BitFlags;
import psd.error.NotSupportedException;

public final class Allocators {

	private static RetryingAllocator standardAllocator = new RetryingAllocator();
	private static ExactAllocator exactAllocator = new ExactAllocator();
	private static DefaultAllocator exactMaxAllowedAllocator = new DefaultAllocator();
	private static SmallObjectAllocator smallObjectAllocator = new SmallObjectAllocator();

	public static MemoryAllocator getAllocator(int allocationType)
	{
		switch (allocationType)
		{
		// Codes 0 to 3 match the Standard, Exact, ExactMaxAllowed and SmallObject entries
		// registered in AllocationType.
		case 0: return standardAllocator;
		case 1: return exactAllocator;
		case 2: return exactMaxAllowedAllocator;
		case 3: return smallObjectAllocator;

		default:
			// Any other code throws, with the code's flag name in the message.
			throw new NotSupportedException(StringUtils2.concatStrings(
					"Allocation type ", BitFlags.nameOf(IntegerRegistry.class, allocationType),
					" is not supported."));
		}
	}

}
