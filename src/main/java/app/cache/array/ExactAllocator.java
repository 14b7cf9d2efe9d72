/*
 * Allocates arrays at exactly the requested count.
 */
package app.cache.array;

import app.arrays.TypeUtil;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;

import java.lang.reflect.Array;

public class ExactAllocator implements MemoryAllocator {

	@Override
	public final <T> ArrayChunk<T> allocateBlock(Class<T> componentClass, int computedCount, int elementsPerBlock)
	{	
		throw new NotImplementedException();
	}
	
	@Override
	public <T> T allocateSingle(Class componentClass, long requestedCount)
	{
		// A negative count throws, while zero is allowed and yields an empty array.
		if (requestedCount < 0) {
			throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");
		}

		return (T)Array.newInstance(componentClass, (int) requestedCount);    
	}
	
	@Override
	public final <T> T[] allocateArray(Class<T> componentClass, long requestedCount)
	{
		if (requestedCount < 0) {
			throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");
		}

		// Reference arrays come from TypeUtil.newArray and are cast to T[]; the count is narrowed
		// to int first.
		return (T[]) TypeUtil.newArray(componentClass, (int)requestedCount);
	}
	
	@Override
	public final boolean canAllocate(long requestedCount)
	{
		throw new NotImplementedException();
	}
	
}
