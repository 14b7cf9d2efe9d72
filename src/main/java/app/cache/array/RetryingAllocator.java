/*
 * Allocates arrays that may come back smaller than requested. Each method treats an out-of-memory
 * error, or a request above a positive item limit, as a reason to retry with fewer items, and
 * rethrows only once the request cannot shrink further. Callers must read the resulting lengths or
 * ArrayChunk dimensions instead of assuming the requested size. canAllocate only estimates, from
 * Runtime figures.
 */
package app.cache.array;

import psd.error.ArgumentOutOfRangeException;
import app.geometry.BufferOps;
import app.geometry.CounterHolder;
import app.arrays.TypeUtil;

import java.lang.reflect.Array;

/**
 * Allocates arrays on the heap, retrying with smaller sizes when memory runs out.
 */
public class RetryingAllocator implements MemoryAllocator {

    @Override
    public final <T> ArrayChunk<T> allocateBlock(Class<T> itemType, int xMax, int yMax) {
        Object outValue = null;
        int itemsPerScan;
        int innerDivisor = 2;
        // A positive counter caps xMax * yMax; zero or below disables the cap.
        int allocationLimit = CounterHolder.getCounter();
        while (outValue == null) {
            itemsPerScan = xMax * yMax;
            try {
                if (allocationLimit > 0 && itemsPerScan > allocationLimit)
                    throw new OutOfMemoryError();
                if (itemType.isPrimitive())
                    outValue = Array.newInstance(itemType, itemsPerScan);
                else
                    outValue = TypeUtil.newArray(itemType, itemsPerScan);
            } catch (OutOfMemoryError e) {

                // Rows shrink first, with a doubling divisor of 2, then 4, then 8. When y reaches
                // 1, the divisor restarts at 2 for x. With limit 1000, 100x100 becomes 100x50,
                // then 100x12, then 100x1, which fits. Once both sides are 1, the error is
                // rethrown.
                if (yMax > 1) {
                    yMax = yMax / innerDivisor;
                    if (yMax <= 1) {
                        yMax = 1;
                        innerDivisor = 1;
                    }
                }else{
                    if (xMax > 1) {
                        xMax = xMax / innerDivisor;
                        if (xMax <= 0)
                            xMax = 1;
                    }else
                        throw e;
                }
                innerDivisor += innerDivisor;

            }
        }


        return new ArrayChunk<T>(xMax, yMax, outValue);
    }


    @Override
    public <T> T allocateSingle(Class itemType, long countItems) {
        // Zero or negative byte counts are rejected up front; other item types get no such check.
        if (itemType == byte.class) {
            if (countItems <= 0)
                throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of bytes.");
        }
        Object outArray = null;
        int divideBy = 2;
        int limit = BufferOps.getAllocationLimit();
        long neededItems = countItems;
        while (outArray == null) {
            try {
                if (limit > 0 && neededItems > limit)
                    throw new OutOfMemoryError();
                outArray = Array.newInstance(itemType, (int)neededItems);
            } catch (OutOfMemoryError ouch) {
                long previousItems = neededItems;
                // Each failure divides by a doubling divisor: 1000 items with limit 100 go to 500,
                // then 125, then 15, which is allocated. A count above 1 never drops to 0; a
                // single item that still fails rethrows.
                neededItems /= divideBy;
                if (previousItems > 1 && neededItems == 0)
                    neededItems = 1;
                divideBy += divideBy;
                if (neededItems == 0)
                    throw ouch;
            }
        }
        return (T) outArray;
    }

    @Override
    public final <T> T[] allocateArray(Class<T> itemType, long countItems) {
        // Uses the same retry scheme as allocateSingle, but creates the array through
        // TypeUtil.newArray and types it as T[].
        if (itemType == byte.class) {
            if (countItems <= 0)
                throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of bytes.");
        }
        T[] outArray = null;
        int divideBy = 2;
        int limit = BufferOps.getAllocationLimit();
        long neededItems = countItems;
        while (outArray == null) {
            try {
                if (limit > 0 && neededItems > limit)
                    throw new OutOfMemoryError();
                outArray = (T[])TypeUtil.newArray(itemType,(int) neededItems);
            } catch (OutOfMemoryError ouch) {
                long previousItems = neededItems;
                neededItems /= divideBy;
                if (previousItems > 1 && neededItems == 0)
                    neededItems = 1;
                divideBy += divideBy;
                if (neededItems == 0)
                    throw ouch;
            }
        }
        return outArray;
    }

    @Override
    public final boolean canAllocate(long countItems) {
        if (countItems > Integer.MAX_VALUE)
            return false;
        Runtime runtime = Runtime.getRuntime();
        // Counts above int range are refused. Otherwise the count is compared with two thirds of
        // max − total + free: a value of 3000 gives (3000 / 3) << 1 = 2000.
        return countItems <= ((runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 3) << 1;
    }
}
