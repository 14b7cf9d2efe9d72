/*
 * Allocates arrays on the heap in one attempt. It does not lower the count and does not check any
 * limit, so any allocation failure reaches the caller unchanged.
 */
package app.cache.array;

import psd.error.NotImplementedException;
import app.arrays.TypeUtil;

import java.lang.reflect.Array;

/**
 * Allocates arrays on the heap without retrying.
 */
public class DefaultAllocator implements MemoryAllocator {

    @Override
    public final <T> ArrayChunk<T> allocateBlock(Class<T> itemType, int xMax, int yMax) {
        throw new NotImplementedException();
    }

    /**
     * Array.newInstance also accepts primitive component types, so byte.class yields a byte[] that
     * is returned as T.
     */
    @Override
    public <T> T allocateSingle(Class itemType, long countItems) {
        return (T) Array.newInstance(itemType, (int) countItems);
    }

    @Override
    public final <T> T[] allocateArray(Class<T> itemType, long countItems) {
        return (T[]) TypeUtil.newArray(itemType, (int) countItems);
    }

    @Override
    public final boolean canAllocate(long countItems) {
        throw new NotImplementedException();
    }
}
