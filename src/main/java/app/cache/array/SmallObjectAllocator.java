/*
 * Allocates arrays capped by a byte budget from cacheSize. Requests that fit the budget get their
 * full size, and larger ones are shrunk to as many items as the budget holds.
 */
package app.cache.array;

import app.array2.MathOps;
import app.geometry.BufferOps;
import app.arrays.TypeUtil;

import java.lang.reflect.Array;

public class SmallObjectAllocator implements MemoryAllocator {

	private static int cacheSize()
	{
		int allocationLimit = BufferOps.getAllocationLimit();

		// Uses the positive allocation limit when it is below 84000; otherwise the cap is 84000.
		return allocationLimit > 0 && allocationLimit < 84000 ? allocationLimit : 84000;
	}

	@Override
	public final <T> ArrayChunk<T> allocateBlock(Class<T> componentClass, int computedCount, int elementsPerBlock)
	{
		long requestedCount = (long) computedCount * elementsPerBlock;
		
		int itemSize = SizeCalculator.sizeOf(TypeUtil.typeOf(componentClass));
		int maxItems = cacheSize();

		// maxItems is compared with itemSize times count, so it acts as a byte budget rather than
		// an item count.
		if (itemSize * requestedCount <= maxItems)
		{
			// Primitive components go through Array.newInstance and references through
			// TypeUtil.newArray.
			Object array = componentClass.isPrimitive()
				? Array.newInstance(componentClass, (int)requestedCount)
				: TypeUtil.newArray(componentClass, (int)requestedCount);
			return new ArrayChunk(computedCount, elementsPerBlock, array);
		}

		// For example, itemSize 4, computedCount 100 and elementsPerBlock 500 need 200000 bytes,
		// which exceeds 84000; that gives 21000 elements and 210 rows, so the chunk is (100, 210).
		int elements = maxItems / itemSize;
		int rows = elements / computedCount;
		Object array = componentClass.isPrimitive()
			? Array.newInstance(componentClass, elements)
			: TypeUtil.newArray(componentClass, elements);
		
		if (rows > 0)
		{
			return new ArrayChunk(computedCount, rows, array);
		}

		// Here rows is 0, so elements is below computedCount, and the remainder equals elements;
		// the chunk becomes that many entries of length 1.
		rows = elements % computedCount;
		return new ArrayChunk(rows, 1, array);
	}


	@Override
	public <T> T allocateSingle(Class componentClass, long requestedCount)
	{
		T array = (T)Array.newInstance(componentClass,
			(int) capacityFor(componentClass, requestedCount));
		
		return array;
	}

	
	@Override
	public final <T> T[] allocateArray(Class<T> componentClass, long requestedCount)
	{
		return (T[]) TypeUtil.newArray(componentClass, (int)capacityFor(componentClass, requestedCount));
	}
	
	public final <T> long capacityFor(Class<T> componentClass, long requestedCount)
	{		
		int itemSize = SizeCalculator.sizeOf(TypeUtil.typeOf(componentClass));
		int maxItems = cacheSize();

		// Caps the count at the number of whole items the budget holds: an 8-byte type asking for
		// 20000 gets min(10500, 20000) = 10500.
		long count = MathOps.minLong((maxItems / itemSize), requestedCount);
		
		return count;
	} 
	
	@Override
	public final boolean canAllocate(long requestedCount)
	{	
		// Compares the count directly with the cap, without multiplying by item size.
		return requestedCount <= cacheSize();
	}
	
}
