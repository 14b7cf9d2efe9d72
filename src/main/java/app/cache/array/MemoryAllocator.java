/*
 * Declares array allocation by item type and count: a two-dimensional block returned as an
 * ArrayChunk, an untyped single array, a typed T[] array, and a check on whether a count can be
 * allocated.
 */
package app.cache.array;

/**
 * Provides array allocation services.
 */
public interface MemoryAllocator {

    /**
     * Allocates a 2D array with specified max capacity.
     * @param <T> Item type.
     * @param itemType Item type to instantiate.
     * @param xMax Number of items in the X axis (first array dimension).
     * @param yMax Number of items in the Y axis (second array dimension).
     * @return Allocated array.
     */
    <T> ArrayChunk<T> allocateBlock(Class<T> itemType, int xMax, int yMax);

    <T> T allocateSingle(Class itemType, long countItems);

    /** As allocateSingle: the name the codecs call it by. */
    default <T> T allocate(Class itemType, long countItems) { return allocateSingle(itemType, countItems); }

    default Object newArray(Class itemType, int countItems) { return allocateSingle(itemType, countItems); }

    <T> T[] allocateArray(Class<T> itemType, long countItems);

    boolean canAllocate(long countItems);
}
