/*
 * Wraps plain Java arrays of any rank and element type as fixed-size indexable collections, and
 * supplies static helpers to create, resize, copy, clear, sort, reverse and search them. The
 * static helpers work through wrappers. createWrapper picks SingleDimArray or MultiDimArray, whose
 * ArrayInfo records rank, element class, per-dimension upper bounds and total length, and whose
 * ArrayAccessor reads and writes the slots. Flat positions map to per-dimension indices with the
 * last dimension varying fastest, and the enumerators walk in the same order. Most copy paths
 * check for ValueProvider elements and store a clone of each one rather than the same reference.
 * Lower bounds are always zero.
 */
package app.array2;

import app.reflect.array.ArrayAccessor;
import image.png.util.Registered;
import app.array2.Enumerator;
import app.collections.Cursor2;
import app.collections.IndexedList;
import app.collections.SizedCollection;
import app.collections.TypedIterable;
import app.collections.generic.Comparer;
import app.collections.generic.EqualityComparer;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.ArrayTypeMismatchException;
import psd.error.IndexOutOfRangeException;
import psd.error.InvalidCastException;
import psd.error.InvalidOperationException;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;
import psd.error.RankException;
import psd.error.SystemException;
import psd.error.TypeLoadException;
import app.generic.GenericList;
import app.collections2.ObjectIterator;
import app.reflection.TypeHelper;
import app.arrays.ValueProvider;
import app.arrays.ObjectHelper;
import app.collect.Types;
import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.Iterator;
import app.arrays.StringHelper;

/**
 * Base of the array wrappers. Subclasses supply the backing array, its ArrayInfo and an accessor.
 * Item access, enumeration, searching and copying are built on getRawArray, getInfo, getAccessor,
 * getFlat, setFlat and createEnumerator. add and removeAt always throw, because a Java array
 * cannot change size.
 */
@Registered
public abstract class ObjectArray implements Copyable, SizedCollection, TypedIterable, IndexedList {

    /**
     * The private constructor means only the nested classes can extend this type, so every
     * instance is a WrappedArray subclass.
     */
    private ObjectArray() {}

    /**
     * Replaces vector[0] with an array of length currentLength and keeps the first min(old, new)
     * elements. vector is a one-slot holder, so the caller sees the replacement. A null slot gets
     * a fresh array whose element class is read from the holder's class. An unchanged length
     * returns without allocating. A negative length throws before anything is touched.
     */
    public static <T> void resizeArray(T[][] vector, int currentLength)
    {
        if(currentLength < 0) throw new ArgumentOutOfRangeException("Non-negative number required.");

        if(vector[0] == null)
        {
            vector[0] = (T[]) getArray(createVector(Types.typeOf(vector.getClass().getComponentType().getComponentType()), currentLength));
        }
        else
        {
            int currentLength2 = vector[0].length;
            if (currentLength2 == currentLength) return;
            Class currentType = vector[0].getClass();
            Class currentComponentType = currentType.getComponentType();
            // length counts the array levels of the current array's class: 1 for String[], 2 for
            // int[][]. Any array gives at least 1, so wrap is asked to treat vector[0] as
            // one-dimensional with its direct component type as the element.
            int length = 0;

            while(currentComponentType != null)
            {
                ++length;
                currentComponentType = currentComponentType.getComponentType();
            }

            // The new vector keeps the direct component type, so a resized int[][] is again an
            // array of int[] rows. Example: old length 5 and new length 3 copies slots 0..2. Old
            // length 2 and new length 6 copies slots 0..1 and leaves the rest as createVector
            // initialised them.
            ObjectArray newVector = createVector(Types.typeOf(currentType.getComponentType()), currentLength);
            // An empty old array has nothing to copy, so the copy step is skipped.
            if(currentLength2 != 0)
                tryFastCopy(wrap(vector[0], 1, length > 0), 0, newVector, 0, MathOps.minInt(currentLength, currentLength2));
            vector[0] = (T[]) getArray(newVector);
        }
    }

    /**
     * Validates the element type and the dimension list, then builds a rectangular array through
     * createInstance. A null argument, a void element type or more than 32 dimensions is rejected
     * here. An empty list or a negative length is rejected in createInstance.
     */
    public static ObjectArray createArray(JavaType elementType, int... dimensions)
    {
        if(elementType == null) throw new ArgumentNullException("elementType");
        if(dimensions == null) throw new ArgumentNullException("lengths");
        if(dimensions.length > 32) throw new TypeLoadException("Array has too many dimensions.");
        if(elementType.sameAs(Types.typeOf(void.class))) throw new NotSupportedException("Array type can not be void");
        return createInstance(elementType, dimensions, null);
    }

    /**
     * One-dimensional shortcut for createArray.
     */
    public static ObjectArray createVector(JavaType elementType, int length)
    {
        return createArray(elementType, length);
    }

    /**
     * Sorts keys[index .. index+length-1] in place. When items is given, every swap is applied to
     * items too, so each key stays paired with its item. Both arrays must be one-dimensional with
     * equal lower bounds, and the range must fit in each. Example: index 2 and length 3 sorts
     * positions 2 to 4 and passes right = 4 to quickSort. Ranges of 0 or 1 element return
     * untouched.
     */
    public static void sort(ObjectArray keys, ObjectArray items, int index, int length, Comparator comparator)
    {
        if(keys == null) throw new ArgumentNullException("keys");
        if(keys.getRank() != 1 || items != null && items.getRank() != 1)
            throw new RankException("Only single dimension arrays are supported");
        if(items != null && keys.getLowerBound(0) != items.getLowerBound(0))
            throw new ArgumentException("Lower bounds must match");
        if(index < keys.getLowerBound(0) || length < 0)
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        // With lower bound 0 the first test reads length() - index < length, i.e. index + length >
        // length(). For a keys length of 5, index 3 with length 3 fails.
        if(keys.length() - (index - keys.getLowerBound(0)) < length
                || items != null && index - items.getLowerBound(0) > items.length() - length)
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if(length > 1)
        {
            Object keysArray = getArray(keys);
            Object[] itemObjects = null;
            Object itemsArray;
            if(items != null)
                itemsArray = getArray(items);
            else
                itemsArray = null;
            Object[] keyObjects;
            // Only reference arrays can take the direct Object[] path. A primitive keys array
            // leaves keyObjects null.
            if(keysArray instanceof Object[])
                keyObjects = (Object[]) keysArray;
            else
                keyObjects = null;
            if(keyObjects != null && itemsArray instanceof Object[])
                itemObjects = (Object[]) itemsArray;
            // A null comparator falls back to Comparer.getDefault() for both paths.
            if(comparator == null)
                comparator = Comparer.getDefault();
            // Plain object arrays are sorted directly, everything else through the wrapper
            if(keyObjects != null && (items == null || itemObjects != null))
            {
                quickSort(keyObjects, itemObjects, comparator, index, length + index - 1);
                return;
            }
            // Primitive keys, or object keys paired with primitive items, are sorted through
            // getValueAt and setValueAt on the wrappers, which hand each primitive back as a boxed
            // Object.
            quickSort(keys, items, comparator, index, length + index - 1);
        }
    }

    /**
     * Copies the first length elements of source to the same positions in destination. ValueProvider
     * elements are cloned one by one, so the destination gets its own instances. Other elements
     * are copied by reference with System.arraycopy. Passing the same array twice returns at once,
     * since copying it onto itself from index 0 changes nothing.
     */
    public static <T> void copyElements(T[] source, T[] destination, int length)
    {
        if(source == destination) return;
        boolean assignableFrom = ValueProvider.class.isAssignableFrom(source.getClass().getComponentType());
        int index = 0;
        if(assignableFrom)
        {
            for(; index < length; index++)
                destination[index] = (T) ((ValueProvider) source[index]).getValue();
            return;
        }
        System.arraycopy(source, 0, destination, 0, length);
    }

    /**
     * Writes through the accessor and converts the JVM's array exceptions. An out-of-range index
     * becomes ArgumentOutOfRangeException; a value of the wrong runtime type becomes
     * InvalidCastException. storeValue depends on the first mapping to let range errors through
     * unchanged.
     */
    private static void setElement(ArrayAccessor accessor, Object array, int index, Object value)
    {
        try
        {
            accessor.set(array, index, value);
            return;
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
        catch(ArrayStoreException e)
        {
            throw new InvalidCastException(e.getMessage());
        }
    }

    /**
     * Allocates the backing Java array and wraps it. Only zero lower bounds exist, so any
     * lowerBounds array throws. One length uses Array.newInstance(elementClass, n). Several
     * lengths use the multi-dimensional overload, which allocates every level and so gives the
     * rectangular shape that ArrayInfo assumes when it reads lengths from the first element of
     * each level.
     */
    private static ObjectArray createInstance(JavaType elementType, int[] lengths, int[] lowerBounds)
    {
        if(lowerBounds != null) throw new NotImplementedException("Not implemented yet");
        if(lengths == null) throw new ArgumentNullException("lengths");
        if(lengths.length <= 0) throw new ArgumentException("Arrays must contain >= 1 elements.");
        if(lengths.length > 32) throw new TypeLoadException("Array has too many dimensions.");
        for(int i = 0; i < lengths.length; i++)
        {
            if(lengths[i] < 0)
                throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
        }
        Class elementClass = elementType.getJavaClass();
        Class componentType = elementClass.getComponentType();
        // depth counts the array levels inside the element class. When the element is itself an
        // array, such as int[], the wrapper is told to treat those inner arrays as elements rather
        // than as extra dimensions.
        int depth = 0;
        for(; componentType != null; componentType = componentType.getComponentType())
            depth++;
        ObjectArray array = wrap(lengths.length > 1 ? Array.newInstance(elementClass, lengths) : Array.newInstance(elementClass, lengths[0]), lengths.length,
                depth > 0);
        // Reference-typed slots start as null, so they are filled with their default values once
        // the wrapper exists.
        array.initializeElements();
        return array;
    }

    public static void sort(ObjectArray array, Comparator comparator)
    {
        if(array == null) throw new ArgumentNullException("array");
        sort(array, null, array.getLowerBound(0), array.length(), comparator);
    }

    /**
     * Resets length elements starting at index to the element class's default value, walking a
     * writable enumerator over the range. Range errors are reported as IndexOutOfRangeException.
     * Example: on an array of 6, index 4 with length 3 gives offset 4 > 6 - 3 and throws.
     */
    public static void clear(ObjectArray array, int index, int length)
    {
        if(array == null) throw new ArgumentNullException("array");
        if(length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        int lowerBound = array.getLowerBound(0);
        if(index < lowerBound) throw new IndexOutOfRangeException("index < lower bound");
        int offset = index - lowerBound;
        if(offset > array.length() - length) throw new IndexOutOfRangeException("index + length > size");
        // Types.defaultValue is called once per element, so no two slots receive the same default
        // object from this loop.
        WritableEnumerator enumerator = array.createEnumerator(offset, length);
        Class elementClass = array.getInfo().elementType;
        while(enumerator.hasNext())
            enumerator.setCurrent(Types.defaultValue(elementClass));
    }

    /**
     * Fills every slot of a reference-typed array with Types.defaultValue of the element class.
     * Primitive element arrays are skipped because the JVM already zero-fills them. A null default
     * leaves the null slots as they are.
     */
    private void initializeElements()
    {
        Class elementClass = getInfo().elementType;
        if(elementClass.isPrimitive()) return;
        WritableEnumerator enumerator = createEnumerator(0, length());
        Object defaultValue = Types.defaultValue(elementClass);
        if(defaultValue != null)
        {
            // For a class that TypeHelper maps to a primitive type, the single default object
            // created above goes into every slot.
            if(TypeHelper.getPrimitiveType(elementClass) != null)
            {
                while(enumerator.hasNext())
                    enumerator.setCurrent(defaultValue);
            }
            else
            {
                // Every further element gets its own default instance
                if(enumerator.hasNext())
                    enumerator.setCurrent(defaultValue);
                while(enumerator.hasNext())
                    enumerator.setCurrent(Types.defaultValue(elementClass));
            }
        }
    }

    /**
     * Returns a list view backed by array. set writes through to the array, and every call that
     * would change the size throws.
     */
    public static <T> GenericList<T> asList(ObjectArray array)
    {
        return new FixedSizeList<>(array);
    }

    /**
     * Returns a fixed-size list view of a raw array, as asList does for a wrapped one.
     */
    public static <T> GenericList<T> fromArray(T[] array)
    {
        return asList(asArray(array));
    }

    /**
     * Scans startIndex .. startIndex+count-1 with ObjectHelper.areEqual and returns the first
     * matching index, or lower bound - 1 (that is, -1) when none matches. The test startIndex - 1
     * > upperBound - count is the same as startIndex + count > length. For a length of 5,
     * startIndex 3 with count 2 passes and scans 3 and 4, while count 3 throws.
     */
    public static int indexOf(ObjectArray array, Object value, int startIndex, int count)
    {
        if(array == null) throw new ArgumentNullException("array");
        if(array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if(count < 0 || startIndex < array.getLowerBound(0) || startIndex - 1 > array.getUpperBound(0) - count)
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex",
                    count < 0
                    ? "Count must be positive and count must refer to a location within the string/array/collection."
                    : "Index was out of range. Must be non-negative and less than the size of the collection.");
        int end = count + startIndex;
        for(; startIndex < end; startIndex++)
        {
            if(ObjectHelper.objectEquals(array.getFlat(startIndex), value))
                return startIndex;
        }
        return array.getLowerBound(0) - 1;
    }

    /**
     * Copies length elements between raw arrays and clones ValueProvider elements. When source and
     * destination are the same array and the ranges overlap, clones are first gathered in a
     * temporary array and then moved with System.arraycopy. Writing clones straight into place
     * would replace source slots before they are read: copying 0..3 to 2..5 would read slot 2
     * after it had been overwritten.
     */
    public static <T> void copyRange(T[] source, int sourceIndex, T[] destination, int destinationIndex, int length)
    {
        if(ValueProvider.class.isAssignableFrom(source.getClass().getComponentType()))
        {
            Object[] target;
            int targetIndex;
            if(source == destination && overlaps(sourceIndex, destinationIndex, length))
            {
                target = new Object[length];
                targetIndex = 0;
            }
            else
            {
                target = destination;
                targetIndex = destinationIndex;
            }
            for(int offset = 0; offset < length; offset++)
                target[targetIndex + offset] = ((ValueProvider) source[sourceIndex + offset]).getValue();
            if(target != destination)
                System.arraycopy(target, 0, destination, destinationIndex, length);
            return;
        }
        // Non-struct elements go to System.arraycopy, which itself copies correctly when ranges in
        // one array overlap.
        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }

    /**
     * Reads through the accessor and turns an out-of-range index into IndexOutOfRangeException,
     * keeping the Java exception as its cause.
     */
    private static Object getElement(ArrayAccessor accessor, Object array, int index)
    {
        try
        {
            return accessor.get(array, index);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * Copies between raw arrays of any element type. Primitive component types and plain
     * references go straight to System.arraycopy. ValueProvider elements are cloned one by one, with
     * the same overlap buffering as copyRange. An argument that is not an array throws
     * InvalidParameterException; bounds are left to System.arraycopy and to array indexing.
     */
    public static void arrayCopy(Object source, int sourceIndex, Object destination, int destinationIndex, int length)
    {
        if(!source.getClass().isArray() || !destination.getClass().isArray())
            throw new InvalidParameterException("sourceArray or destinationArray is not array!");
        if(source.getClass().getComponentType().isPrimitive())
        {
            System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
            return;
        }
        if(ValueProvider.class.isAssignableFrom(source.getClass().getComponentType()))
        {
            // The ValueProvider[] cast holds because the source's component type was just shown to
            // be ValueProvider or a subtype, and Java arrays are covariant.
            ValueProvider[] values = (ValueProvider[]) source;
            Object[] target = (Object[]) destination;
            int targetIndex;
            if(source == destination && overlaps(sourceIndex, destinationIndex, length))
            {
                target = new Object[length];
                targetIndex = 0;
            }
            else
            {
                targetIndex = destinationIndex;
            }
            for(int offset = 0; offset < length; offset++)
                target[targetIndex + offset] = values[sourceIndex + offset].getValue();
            if(target != destination)
                System.arraycopy(target, 0, destination, destinationIndex, length);
            return;
        }
        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }

    /**
     * Copies length elements from the start of source to the start of destination.
     */
    public static void copy(ObjectArray source, ObjectArray destination, int length)
    {
        if(source == null) throw new ArgumentNullException("sourceArray");
        if(destination == null) throw new ArgumentNullException("destinationArray");
        copy(source, source.getLowerBound(0), destination, destination.getLowerBound(0), length);
    }

    // nestedElements: arrays deeper than the rank are treated as elements
    private static WrappedArray createWrapper(Object array, int rank, boolean nestedElements)
    {
        // A null array yields a null wrapper instead of an exception; asList(T[]) passes that on
        // as a null list.
        if(array == null) return null;
        if(rank <= 0) throw new ArgumentException("Incorrect dimension of array", "rank");
        if(rank != 1)
            return new MultiDimArray(array, rank, nestedElements);
        return new SingleDimArray(array, nestedElements);
    }

    /**
     * Copies a range between two wrappers of equal rank using flat indices. Struct-valued sources
     * never take the System.arraycopy path, so each element is cloned. Rank 1 sources of other
     * types try System.arraycopy first. Otherwise elements go one by one through getFlat and
     * setFlat, and a type failure there surfaces from copySlow as InvalidCastException or
     * ArrayTypeMismatchException.
     */
    public static void copy(ObjectArray source, int sourceIndex, ObjectArray destination, int destinationIndex, int length)
    {
        if(source == null) throw new ArgumentNullException("sourceArray");
        if(destination == null) throw new ArgumentNullException("destinationArray");
        if(length < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if(sourceIndex < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if(destinationIndex < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        // Example: a source of length 4 with sourceIndex 2 allows a length of at most 2.
        if(sourceIndex > source.length() - length) throw new ArgumentException("length");
        if(destinationIndex > destination.length() - length)
        {
            String message = StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds");
            throw new ArgumentException(message, StringHelper.EMPTY);
        }
        if(source.getRank() != destination.getRank()) throw new RankException("Arrays must be of same size.");
        Class sourceClass = source.getInfo().elementType;
        Class destinationClass = destination.getInfo().elementType;
        boolean assignableFrom = ValueProvider.class.isAssignableFrom(sourceClass);
        if(!assignableFrom && source.getRank() == 1 && tryFastCopy(source, sourceIndex, destination, destinationIndex, length))
            return;
        // Overlap matters only when both wrappers share one backing array.
        if(ObjectHelper.referenceEquals(getArray(source), getArray(destination)) && overlaps(sourceIndex, destinationIndex, length))
        {
            // Overlapping ranges go through a temporary buffer
            ObjectArray buffer = createVector(Types.typeOf(sourceClass), length);
            copySlow(source, sourceIndex, buffer, 0, length, assignableFrom);
            // The buffer already holds the clones made in the first pass, so the second pass
            // copies them without cloning again.
            copySlow(buffer, 0, destination, destinationIndex, length, false);
            return;
        }
        copySlow(source, sourceIndex, destination, destinationIndex, length, assignableFrom);
    }

    /**
     * Swaps keys[first] and keys[second] when the first compares greater, and mirrors the swap in
     * items to keep the pairs aligned. Equal indices are skipped. Comparator failures are rethrown
     * as sorting errors: IndexOutOfRangeException as ArgumentOutOfRangeException, and any other
     * SystemException as InvalidOperationException.
     */
    private static void swapIfGreater(Object[] keys, Object[] items, Comparator comparator, int first, int second)
    {
        if(first != second)
        {
            try
            {
                if(comparator.compare(keys[first], keys[second]) > 0)
                {
                    Object key = keys[first];
                    keys[first] = keys[second];
                    keys[second] = key;
                    if(items != null)
                    {
                        Object item = items[first];
                        items[first] = items[second];
                        items[second] = item;
                    }
                }
                return;
            }
            catch(IndexOutOfRangeException e)
            {
                throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
            }
            catch(SystemException e)
            {
                throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
            }
        }
    }

    public static void reverse(ObjectArray array)
    {
        if(array == null) throw new ArgumentNullException("array");
        // Reverses the whole first dimension.
        reverse(array, array.getLowerBound(0), array.getLength(0));
    }

    public static int indexOf(ObjectArray array, Object value)
    {
        if(array == null) throw new ArgumentNullException("array");
        return indexOf(array, value, 0, array.length());
    }

    /**
     * Reverses elements index .. index+length-1 in place by swapping from both ends inward.
     * Example: index 1 and length 4 swaps 1 with 4, then 2 with 3. An odd middle element stays
     * where it is. Reference arrays are swapped directly; other arrays go through a Swapper.
     */
    public static void reverse(ObjectArray array, int index, int length)
    {
        if(array == null) throw new ArgumentNullException("array");
        if(array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if(index < array.getLowerBound(0) || length < 0)
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
        // index > upperBound + 1 - length is the same as index + length > array length.
        if(index > array.getUpperBound(0) + 1 - length)
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        int last = length + index - 1;
        Object raw = getArray(array);
        Object[] objects;
        if(raw instanceof Object[])
            objects = (Object[]) raw;
        else
            objects = null;
        if(objects != null)
        {
            for(; index < last; index++, last--)
            {
                Object temp = objects[index];
                objects[index] = objects[last];
                objects[last] = temp;
            }
            return;
        }
        Swapper swapper = getArray(array) instanceof Object[] ? new ObjectArraySwapper(array) : new ForwardingListener(array);
        for(; index < last; index++, last--)
            swapper.swap(index, last);
    }

    /**
     * Binary search over index .. index+length-1, whose elements must already be sorted by
     * comparator. The comparator defaults to DefaultComparer.INSTANCE. The middle is computed as
     * (high - index) / 2 + index, so the two bounds are never added and cannot overflow int.
     */
    private static int binarySearchInternal(ObjectArray array, int index, int length, Object value, Comparator comparator)
    {
        if(comparator == null)
            comparator = Comparer.getDefault();
        // Example: searching 5 in [1, 3, 7] checks 3, then 7, and ends with index 2. The result is
        // ~2 = -3, and the caller recovers insertion point 2 with ~result.
        int high = length + index - 1;
        while(index <= high)
        {
            int middle = (high - index) / 2 + index;
            Object element = array.getFlat(middle);
            int compare;
            try
            {
                compare = comparator.compare(element, value);
            }
            catch(Exception e)
            {
                // Any exception from the comparator, for example a ClassCastException for
                // mismatched types, is reported as ArgumentException.
                throw new ArgumentException("value is not of the same type", e);
            }
            if(compare == 0)
                return middle;
            if(compare > 0)
            {
                high = middle - 1;
                continue;
            }
            index = middle + 1;
        }
        // Not found: the complement of the insertion point
        return ~index;
    }

    /**
     * Searches the whole raw array.
     */
    public static <T> int indexOf(T[] array, T value)
    {
        if(array == null) throw new ArgumentNullException("array");
        return indexOf(array, value, 0, array.length);
    }

    public static ObjectArray wrap(Object array, int rank, boolean nestedElements)
    {
        return createWrapper(array, rank, nestedElements);
    }

    /**
     * Follows the same range rules as the wrapper version, but compares with
     * EqualityComparer.Default and reports a miss as -1 directly. The array is wrapped here only
     * to read its bounds.
     */
    public static <T> int indexOf(T[] array, T value, int startIndex, int count)
    {
        if(array == null) throw new ArgumentNullException("array");
        if(count < 0 || startIndex < asArray(array).getLowerBound(0) || startIndex - 1 > asArray(array).getUpperBound(0) - count)
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex",
                    count < 0
                    ? "Count must be positive and count must refer to a location within the string/array/collection."
                    : "Index was out of range. Must be non-negative and less than the size of the collection.");
        int end = count + startIndex;
        EqualityComparer comparer = new EqualityComparer.DefaultEqualityComparer<>();
        for(; startIndex < end; startIndex++)
        {
            if(comparer.isEqual(array[startIndex], value))
                return startIndex;
        }
        return -1;
    }

    /**
     * Compares the two backing arrays with ObjectHelper.areEqual.
     */
    private boolean contentEquals(ObjectArray other)
    {
        return ObjectHelper.objectEquals(getRawArray(), other.getRawArray());
    }

    /**
     * Wraps a raw array as one-dimensional. Because nestedElements is false, ArrayInfo takes the
     * innermost component class as the element type.
     */
    public static ObjectArray asArray(Object array)
    {
        return createWrapper(array, 1, false);
    }

    /**
     * Quicksort over keys[left..right] with median-of-three pivot selection. The three
     * swapIfGreater calls order left, middle and right, so the pivot left at middle is their
     * median. Each pass moves low past smaller keys and high past larger ones, swaps the pair, and
     * stops when they cross. Example: left 0 and right 9 give middle 4.
     */
    private static void quickSort(Object[] keys, Object[] items, Comparator comparator, int left, int right)
    {
        do
        {
            // right - left >> 1 parses as (right - left) >> 1, so the midpoint is found without
            // adding the two bounds.
            int middle = (right - left >> 1) + left;
            swapIfGreater(keys, items, comparator, left, middle);
            swapIfGreater(keys, items, comparator, left, right);
            swapIfGreater(keys, items, comparator, middle, right);
            Object pivot = keys[middle];
            int low = left;
            int high = right;
            do
            {
                try
                {
                    for(; comparator.compare(keys[low], pivot) < 0; low++) {}
                    for(; comparator.compare(pivot, keys[high]) < 0; high--) {}
                }
                catch(IndexOutOfRangeException e)
                {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                }
                catch(SystemException e)
                {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }
                // Crossed pointers end the partition. Equal pointers skip the swap but still step
                // past each other below.
                if(low > high)
                    break;
                if(low < high)
                {
                    Object key = keys[low];
                    keys[low] = keys[high];
                    keys[high] = key;
                    if(items != null)
                    {
                        Object item = items[low];
                        items[low] = items[high];
                        items[high] = item;
                    }
                }
                // The loop condition decrements high after low has advanced, so both move past the
                // pair just handled.
                low++;
            } while(low <= --high);
            // Recurse into the smaller part, loop on the larger one
            if(high - left <= right - low)
            {
                if(left < high)
                    quickSort(keys, items, comparator, left, high);
                left = low;
            }
            else
            {
                if(low < right)
                    quickSort(keys, items, comparator, low, right);
                right = high;
            }
        } while(left < right);
    }

    /**
     * Copies element by element through getFlat and setFlat, cloning ValueProvider elements when
     * cloneValues is set. Any failure is reported as a type problem: InvalidCastException when the
     * source element class is Object, otherwise ArrayTypeMismatchException naming both element
     * types. Elements written before the failure stay written.
     */
    private static void copySlow(ObjectArray source, int sourceIndex, ObjectArray destination, int destinationIndex, int length, boolean cloneValues)
    {
        try
        {
            if(!cloneValues)
            {
                for(int offset = 0; offset < length; offset++)
                    destination.setFlat(source.getFlat(sourceIndex + offset), destinationIndex + offset);
                return;
            }
            for(int offset = 0; offset < length; offset++)
                destination.setFlat(((ValueProvider) source.getFlat(sourceIndex + offset)).getValue(),
                        destinationIndex + offset);
            return;
        }
        catch(Exception e)
        {
            Class sourceClass = source.getInfo().elementType;
            Class destinationClass = destination.getInfo().elementType;
            if(sourceClass.equals(Object.class))
                throw new InvalidCastException();
            JavaType sourceType = Types.typeOf(sourceClass);
            JavaType destinationType = Types.typeOf(destinationClass);
            throw new ArrayTypeMismatchException(StringHelper.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    sourceType.getFullName(), destinationType.getFullName()));
        }
    }

    /**
     * Wrapper counterpart of the Object[] swap. It reads and writes through getValueAt and
     * setValueAt so primitive arrays work, and it translates exceptions the same way.
     */
    private static void swapIfGreater(ObjectArray keys, ObjectArray items, Comparator comparator, int first, int second)
    {
        if(first != second)
        {
            try
            {
                if(comparator.compare(keys.getValueAt(first), keys.getValueAt(second)) > 0)
                {
                    Object key = keys.getValueAt(first);
                    keys.setValueAt(keys.getValueAt(second), first);
                    keys.setValueAt(key, second);
                    if(items != null)
                    {
                        Object item = items.getValueAt(first);
                        items.setValueAt(items.getValueAt(second), first);
                        items.setValueAt(item, second);
                    }
                }
                return;
            }
            catch(IndexOutOfRangeException e)
            {
                throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
            }
            catch(SystemException e)
            {
                throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
            }
        }
    }

    /**
     * Same partitioning scheme as the Object[] quickSort, working through wrapper reads and writes
     * so primitive keys and items can be sorted.
     */
    private static <T> void quickSort(ObjectArray keys, ObjectArray items, Comparator comparator, int left, int right)
    {
        do
        {
            int middle = (right - left >> 1) + left;
            swapIfGreater(keys, items, comparator, left, middle);
            swapIfGreater(keys, items, comparator, left, right);
            swapIfGreater(keys, items, comparator, middle, right);
            Object pivot = keys.getValueAt(middle);
            int low = left;
            int high = right;
            do
            {
                try
                {
                    for(; comparator.compare(keys.getValueAt(low), pivot) < 0; low++) {}
                    for(; comparator.compare(pivot, keys.getValueAt(high)) < 0; high--) {}
                }
                catch(IndexOutOfRangeException e)
                {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                }
                catch(SystemException e)
                {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }
                if(low > high)
                    break;
                if(low < high)
                {
                    Object key = keys.getValueAt(low);
                    keys.setValueAt(keys.getValueAt(high), low);
                    keys.setValueAt(key, high);
                    if(items != null)
                    {
                        Object item = items.getValueAt(low);
                        items.setValueAt(items.getValueAt(high), low);
                        items.setValueAt(item, high);
                    }
                }
                // low and high are stepped only when that cannot overflow int, so an index at
                // Integer.MAX_VALUE or Integer.MIN_VALUE stays put.
                if(low != Integer.MAX_VALUE)
                    low++;
                if(high != Integer.MIN_VALUE)
                    high--;
            } while(low <= high);
            if(high - left <= right - low)
            {
                if(left < high)
                    quickSort(keys, items, comparator, left, high);
                left = low;
            }
            else
            {
                if(low < right)
                    quickSort(keys, items, comparator, low, right);
                right = high;
            }
        } while(left < right);
    }

    /**
     * True when either range starts strictly inside the other. Example: source 2, destination 4
     * and length 5 cover 2..6 and 4..8; 2 < 4 and 7 > 4 give true. Source 0 and destination 5 with
     * length 5 only touch and give false. Equal indices also give false, since copying a range
     * onto itself needs no buffer.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length)
    {
        return sourceIndex < destinationIndex && sourceIndex + length > destinationIndex
                || destinationIndex < sourceIndex && destinationIndex + length > sourceIndex;
    }

    /**
     * Runs System.arraycopy on the backing arrays when TypeHelper.canArrayCopy accepts the two
     * element classes, and reports whether it did. On false nothing is copied, and copy then falls
     * back to element-wise copying.
     */
    private static boolean tryFastCopy(ObjectArray source, int sourceIndex, ObjectArray destination, int destinationIndex, int length)
    {
        if(TypeHelper.canArrayCopy(source.getInfo().elementType, destination.getInfo().elementType))
        {
            System.arraycopy(getArray(source), sourceIndex, getArray(destination), destinationIndex, length);
            return true;
        }
        return false;
    }

    /**
     * Exchanges two flat positions through the wrapper's element access.
     */
    static void swapElements(ObjectArray array, int first, int second)
    {
        Object temp = array.getFlat(first);
        array.setFlat(array.getValueAt(second), first);
        array.setFlat(temp, second);
    }

    /**
     * Returns the raw Java array behind the wrapper; a null wrapper throws.
     */
    public static Object getArray(ObjectArray array)
    {
        if(array == null) throw new ArgumentNullException("array is null");
        return array.getRawArray();
    }

    /**
     * Returns the index of value in the sorted range, or from binarySearchInternal the negative
     * complement of its insertion point. An empty array returns -1 early, before the comparator
     * check. Without a comparator, a non-null value must be Comparable; a null value is let
     * through.
     */
    public static int binarySearch(ObjectArray array, int index, int length, Object value, Comparator comparator)
    {
        if(array == null) throw new ArgumentNullException("array");
        if(array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if(index < array.getLowerBound(0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        if(length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if(index > array.getLowerBound(0) + array.getLength(0) - length)
            throw new ArgumentException("index and length do not specify a valid range in array.");
        if(array.length() == 0) return -1;
        if(comparator == null && value != null && !(value instanceof Comparable))
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        return binarySearchInternal(array, index, length, value, comparator);
    }

    /**
     * Swaps two slots directly in the backing array, so the wrapper passed in must hold a
     * reference array.
     */
    static void swapObjectElements(ObjectArray array, int first, int second)
    {
        Object raw = getArray(array);
        Object[] objects;
        if(raw instanceof Object[])
            objects = (Object[]) raw;
        else
            objects = null;
        Object temp = objects[first];
        objects[first] = objects[second];
        objects[second] = temp;
    }

    /**
     * Wraps a raw array with the given rank, treating the innermost component class as the element
     * type.
     */
    public static ObjectArray asArray(Object array, int rank)
    {
        return createWrapper(array, rank, false);
    }

    /**
     * Returns null for a null array instead of throwing, because asArray yields null for it.
     */
    public static <T> GenericList<T> asList(T[] array)
    {
        ObjectArray wrapped = asArray(array);
        if(array == null) return null;
        return asList(wrapped);
    }

    public static void sort(ObjectArray array, int index, int length, Comparator comparator)
    {
        sort(array, null, index, length, comparator);
    }

    /**
     * Zero-based flat-index access for IndexedList. The range is checked before the rank.
     */
    public Object getItem(int index)
    {
        if(index >= length() || index < 0) throw new ArgumentOutOfRangeException("index");
        if(getRank() > 1) throw new ArgumentException("Only single dimension arrays are supported.");
        return getFlat(index);
    }

    /**
     * An empty dimension keeps upper bound -1, so its length reads 0.
     */
    public int getLength(int dimension)
    {
        if(dimension < 0) throw new IndexOutOfRangeException("dimension is less than zero");
        if(dimension >= getRank()) throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        return getInfo().upperBounds[dimension] + 1;
    }

    /**
     * Wraps a raw one-dimensional array, so the static helpers can work on it.
     */
    public static ObjectArray wrapVector(Object array)
    {
        return asArray(array);
    }

    /**
     * Wraps a raw array of the given rank, e.g. 2 for a double[][] read as a rectangle.
     */
    public static ObjectArray wrapArray(Object array, int rank)
    {
        return asArray(array, rank);
    }

    public static ObjectArray create(JavaType elementType, int length)
    {
        return createVector(elementType, length);
    }

    public static ObjectArray createInstance(JavaType elementType, int length)
    {
        return createVector(elementType, length);
    }

    public static Object toArray(ObjectArray array)
    {
        return getArray(array);
    }

    public static <T> GenericList<T> asGenericList(T[] array)
    {
        return asList(array);
    }

    public static <T> GenericList<T> asGenericList(ObjectArray array)
    {
        return asList(array);
    }

    public static void copyArrayRange(ObjectArray source, int sourceIndex, ObjectArray destination, int destinationIndex, int length)
    {
        copy(source, sourceIndex, destination, destinationIndex, length);
    }

    public static void copyArrayInto(ObjectArray source, int sourceIndex, ObjectArray destination, int destinationIndex, int length)
    {
        copy(source, sourceIndex, destination, destinationIndex, length);
    }

    public static void clearRange(ObjectArray array, int index, int length)
    {
        clear(array, index, length);
    }

    public int getDimensionLength(int dimension)
    {
        return getLength(dimension);
    }

    /**
     * The total number of elements, as length().
     */
    public int getLength()
    {
        return length();
    }

    /**
     * totalLength is the product of all dimension lengths, narrowed to int here.
     */
    public int length()
    {
        return (int) getInfo().totalLength;
    }

    /**
     * Requires exactly one index per dimension before handing the write to storeValue.
     */
    public void setValue(Object value, int... indices)
    {
        if(indices == null) throw new ArgumentNullException("indices");
        if(getRank() != indices.length)
            throw new ArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        storeValue(value, indices);
    }

    /**
     * Returns the backing array, so wrappers around the same array share one lock object.
     */
    public Object getSyncRoot()
    {
        return getRawArray();
    }

    /**
     * The lock object of SizedCollection, the same as getSyncRoot.
     */
    @Override
    public Object getSelf()
    {
        return getSyncRoot();
    }

    /**
     * SizedCollection's copy into an ObjectArray, the same as copyTo.
     */
    @Override
    public void copyInto(ObjectArray array, int index)
    {
        copyTo(array, index);
    }

    /**
     * IndexedList's positional read, the same as getItem.
     */
    @Override
    public Object get4(int index)
    {
        return getItem(index);
    }

    /**
     * IndexedList's search, the same as indexOf.
     */
    @Override
    public int indexOf2(Object value)
    {
        return indexOf(value);
    }

    /**
     * Makes a one-dimensional copy: a new vector of the same element class and length, filled
     * through copyTo. copyTo clones ValueProvider elements and copies other references as they are.
     */
    public Object duplicate()
    {
        if(getRank() > 1) throw new NotImplementedException();
        ArrayInfo info = getInfo();
        ObjectArray copy = createVector(Types.typeOf(info.elementType), (int) info.totalLength);
        copyTo(copy, 0);
        return copy;
    }

    public int add(Object value)
    {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Copies all of this array into array starting at index. Example: a 3-element array fits into
     * a 5-element one at index 2 but not at index 3. The destination length is checked before the
     * destination rank and before the sign of index.
     */
    public void copyTo(ObjectArray array, int index)
    {
        if(array == null) throw new ArgumentNullException("array");
        if(getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if(getLength(0) + index > array.getLowerBound(0) + array.getLength(0))
            throw new ArgumentException(StringHelper.concat("Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ", "lower bounds."));
        if(array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if(index < 0) throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        copy(this, getLowerBound(0), array, index, getLength(0));
    }

    /**
     * Always 0 for a valid dimension, so every conversion that subtracts a lower bound leaves the
     * index unchanged.
     */
    public int getLowerBound(int dimension)
    {
        if(dimension < 0) throw new IndexOutOfRangeException("dimension is less than zero");
        if(dimension >= getRank()) throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        return 0;
    }

    /**
     * Same total as length() without narrowing to int.
     */
    public long getLongLength()
    {
        return getInfo().totalLength;
    }

    /**
     * Follows one index per dimension. Each outer level is an array of arrays read with the object
     * accessor. The last index is read with this wrapper's element accessor, so primitive slots
     * come back boxed.
     */
    protected Object getValue(int... indices)
    {
        Object current = getRawArray();
        int last = indices.length - 1;
        for(int dimension = 0; dimension < last; dimension++)
            current = getElement(ArrayAccessor.objectAccessor(), current, indices[dimension]);
        return getElement(getAccessor(), current, indices[last]);
    }

    /**
     * Bounds are checked here, so getFlat sees only valid indices.
     */
    public Object getValueAt(int index)
    {
        if(getRank() != 1) throw new ArgumentException("Array was not a one-dimensional array.");
        if(index < getLowerBound(0) || index > getUpperBound(0))
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        return getFlat(index);
    }

    /**
     * Same checks as getValueAt, then writes the slot through setFlat.
     */
    public void setValueAt(Object value, int index)
    {
        if(getRank() != 1) throw new ArgumentException("Array was not a one-dimensional array.");
        if(index < getLowerBound(0) || index > getUpperBound(0))
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        setFlat(value, index - getLowerBound(0));
    }

    @Override
    public void removeAt(int index)
    {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Zero-based flat-index write, checked the same way as getItem.
     */
    public void setItem(int index, Object value)
    {
        if(index >= length() || index < 0) throw new ArgumentOutOfRangeException("index");
        if(getRank() > 1) throw new ArgumentException("Only single dimension arrays are supported.");
        setFlat(value, index);
    }

    /**
     * Linear scan with ObjectHelper.areEqual; null values are passed to it like any other value.
     */
    public boolean contains(Object value)
    {
        if(getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        int length = length();
        for(int index = 0; index < length; index++)
        {
            if(ObjectHelper.objectEquals(getFlat(index), value))
                return true;
        }
        return false;
    }

    /**
     * Equal when o is this wrapper, or when o has the same type as this and the backing arrays
     * match under ObjectHelper.areEqual. o is wrapped with asArray first when it is not already a
     * ObjectArray.
     */
    @Override
    public boolean equals(Object o)
    {
        if(ObjectHelper.referenceEquals(null, o)) return false;
        if(ObjectHelper.referenceEquals(this, o)) return true;
        if(o.getClass() != getClass()) return false;
        return contentEquals(o instanceof ObjectArray ? (ObjectArray) o : asArray(o));
    }

    /**
     * Java arrays do not override hashCode, so this is the identity hash of the backing array.
     */
    @Override
    public int hashCode()
    {
        return getRawArray().hashCode();
    }

    /**
     * Reads and writes slots of the element class, including primitive ones.
     */
    protected abstract ArrayAccessor getAccessor();

    /**
     * Holds the rank, element class, upper bounds and total length every bounds check reads.
     */
    protected abstract ArrayInfo getInfo();

    public int getRank()
    {
        return getInfo().rank;
    }

    /**
     * Returns the first matching position plus the lower bound, or lower bound - 1 (that is, -1)
     * when nothing matches.
     */
    public int indexOf(Object value)
    {
        if(getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        int length = length();
        for(int index = 0; index < length; index++)
        {
            if(ObjectHelper.objectEquals(getFlat(index), value))
                return index + getLowerBound(0);
        }
        return getLowerBound(0) - 1;
    }

    /**
     * Enumerates every element in flat order, last dimension fastest.
     */
    public Enumerator getEnumerator()
    {
        return createEnumerator(0, length());
    }

    @Override
    public Cursor2 iterator_2()
    {
        return createEnumerator(0, length());
    }

    @Override
    public Iterator iterator()
    {
        return getEnumerator();
    }

    /**
     * Treats the flat index as a direct index into the backing array; MultiDimArray overrides it
     * to split the index per dimension.
     */
    protected Object getFlat(int index)
    {
        return getElement(getAccessor(), getRawArray(), index);
    }

    /**
     * Writes value at the given indices after normalising it. null becomes the default value for a
     * primitive element class. A value that TypeHelper cannot widen to a primitive or boxed
     * element class is rejected. Outer indices are followed with the object accessor. Range errors
     * from setElement pass through as ArgumentOutOfRangeException; any other failure becomes
     * InvalidCastException.
     */
    protected void storeValue(Object value, int... indices)
    {
        Class elementClass = getInfo().elementType;
        if(value == null && elementClass.isPrimitive())
            value = Types.defaultValue(elementClass);
        if(value != null && !TypeHelper.canWiden(value.getClass(), elementClass)
                && (elementClass.isPrimitive() || TypeHelper.getPrimitiveType(elementClass) != null))
            throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
        Object current = getRawArray();
        int last = indices.length - 1;
        for(int dimension = 0; dimension < last; dimension++)
            current = getElement(ArrayAccessor.objectAccessor(), current, indices[dimension]);
        try
        {
            setElement(getAccessor(), current, indices[last], value);
            return;
        }
        catch(ArgumentOutOfRangeException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new InvalidCastException("Cannot save value in this array");
        }
    }

    /**
     * Last valid index of the dimension, or -1 when the dimension is empty.
     */
    public int getUpperBound(int dimension)
    {
        if(dimension < 0) throw new IndexOutOfRangeException("dimension is less than zero");
        if(dimension >= getRank()) throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        return getInfo().upperBounds[dimension];
    }

    /**
     * Returns the raw Java array behind this wrapper.
     */
    protected abstract Object getRawArray();

    @Override
    public int size()
    {
        return length();
    }

    /**
     * Rejects the write here; SingleDimArray and MultiDimArray both override it.
     */
    protected void setFlat(Object value, int index)
    {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Returns an enumerator over flat positions start .. start+length-1, in the order the subclass
     * defines.
     */
    protected abstract WritableEnumerator createEnumerator(int start, int length);

    /**
     * Walks flat positions start .. start+length-1 of a multi-dimensional wrapper. It keeps one
     * index per dimension and advances them with carry, like an odometer. hasNext moves to the
     * next element and must be called before each next or setCurrent; next itself does not
     * advance.
     */
    static final class MultiDimEnumerator implements WritableEnumerator, Copyable, Enumerator, Cloneable
    {
        private final ObjectArray array;
        private int end;
        private int current;
        private int start;
        private boolean finished;
        private int[] indices;

        /**
         * Clones the index array, so the copy advances independently of the original.
         */
        private MultiDimEnumerator(MultiDimEnumerator other)
        {
            array = other.array;
            end = other.end;
            current = other.current;
            start = other.start;
            finished = other.finished;
            indices = other.indices.clone();
        }

        MultiDimEnumerator(ObjectArray array, int start, int length)
        {
            this.array = array;
            this.start = start;
            end = start + length - 1;
            indices = new int[array.getRank()];
            reset();
        }

        /**
         * Rejects reads and writes before the first hasNext and after the walk has ended.
         */
        private void checkState()
        {
            if(current < start) throw new InvalidOperationException("Enumeration has not started");
            if(finished) throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException
        {
            return new MultiDimEnumerator(this);
        }

        @Override
        public final boolean hasNext()
        {
            if(finished) return false;
            // current counts flat positions. Once it passes end the walk is over, even if the
            // indices could go on.
            if(++current > end)
            {
                finished = true;
            }
            else
            {
                int rank = array.getRank();
                int[] indices = this.indices;
                int dimension = rank - 1;
                indices[dimension]++;
                // Carry overflowing indices into the next outer dimension
                for(; dimension >= 0; dimension--)
                {
                    // Example on a 2x3 array: [0,2] becomes [0,3]. 3 exceeds upper bound 2, so the
                    // last index resets to 0 and the carry gives [1,0]. Overflow of dimension 0
                    // ends the walk.
                    if(this.indices[dimension] > array.getUpperBound(dimension))
                    {
                        if(dimension == 0)
                        {
                            finished = true;
                            this.indices[0] = array.getLowerBound(0);
                            break;
                        }
                        for(int inner = dimension; inner < rank; inner++)
                            this.indices[inner] = array.getLowerBound(inner);
                        this.indices[dimension - 1]++;
                    }
                }
            }
            return !finished;
        }

        @Override
        public final void setCurrent(Object value)
        {
            checkState();
            array.storeValue(value, indices);
        }

        @Override
        public final Object next()
        {
            checkState();
            return array.getValue(indices);
        }

        @Override
        public final void remove()
        {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        /**
         * Positions the enumerator just before start. current becomes start - 1, and the last
         * index is set one below its starting value, so the first hasNext lands on the first
         * element. The walk is finished at once when any dimension has length 0 or the range is
         * empty.
         */
        public final void reset()
        {
            int first = start;
            current = first - 1;
            int remainder = first;
            int rank = array.getRank();
            int total = 1;
            for(int dimension = rank - 1; dimension >= 0; dimension--)
            {
                int dimensionLength = array.getLength(dimension);
                total *= dimensionLength;
                if(dimensionLength == 0)
                    continue;
                this.indices[dimension] = remainder % dimensionLength;
                remainder /= dimensionLength;
            }
            int lastLength = array.getLength(this.indices.length - 1);
            int[] indices = this.indices;
            indices[indices.length - 1] = indices[indices.length - 1] - 1;
            finished = !(total * lastLength != 0 && start <= end);
        }
    }

    /**
     * Flat-index enumerator for one-dimensional wrappers. current starts at start - 1 and each
     * hasNext advances it by one, so calling hasNext twice without next skips an element.
     */
    static final class SingleDimEnumerator implements WritableEnumerator
    {
        private final ObjectArray array;
        private int start;
        private int current;
        private int end;
        private boolean finished;

        private SingleDimEnumerator(SingleDimEnumerator other)
        {
            array = other.array;
            start = other.start;
            current = other.current;
            end = other.end;
            finished = other.finished;
        }

        public SingleDimEnumerator(ObjectArray array, int start, int length)
        {
            this.array = array;
            this.start = start;
            end = start + length - 1;
            reset();
        }

        /**
         * Rejects reads and writes before the first hasNext and after the walk has ended.
         */
        private void checkState()
        {
            if(current < start) throw new InvalidOperationException("Enumeration has not started.");
            if(finished) throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException
        {
            return new SingleDimEnumerator(this);
        }

        @Override
        public final boolean hasNext()
        {
            if(finished) return false;
            finished = ++current > end;
            return !finished;
        }

        @Override
        public final void setCurrent(Object value)
        {
            checkState();
            array.setFlat(value, current);
        }

        @Override
        public final Object next()
        {
            checkState();
            return array.getFlat(current);
        }

        @Override
        public final void remove()
        {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        /**
         * A length of 0 makes end equal start - 1, so the walk is finished immediately. Example:
         * start 0 and length 0 give end -1.
         */
        public final void reset()
        {
            int first = start;
            current = first - 1;
            finished = first > end;
        }
    }

    /**
     * Enumerator that can also overwrite the element it is positioned on; clear and
     * initializeElements use it to fill ranges.
     */
    interface WritableEnumerator extends Copyable, Enumerator, Cursor2, Cloneable
    {
        void setCurrent(Object value);
    }

    /**
     * List view over a wrapper. Reads and set go through getItem and setItem; add, insert, remove,
     * removeAt and clear throw.
     */
    static final class FixedSizeList<T> implements GenericList<T>
    {
        private ObjectArray array;

        private FixedSizeList(ObjectArray array)
        {
            this.array = array;
        }

        @Override
        public final Object get(int index)
        {
            return array.getItem(index);
        }

        @Override
        public final boolean remove(Object value)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public final void add(Object value)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public final void removeAt(int index)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Writes through to the backing array, with getItem's range rules.
         */
        @Override
        public final void set(int index, Object value)
        {
            array.setItem(index, value);
        }

        @Override
        public final void clear()
        {
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public final int indexOf(Object value)
        {
            return array.indexOf(value);
        }

        @Override
        public final Enumerator<T> getEnumerator()
        {
            return new ListEnumerator<>();
        }

        @Override
        public final ObjectIterator<T> iterator_2()
        {
            return new ListEnumerator<>();
        }

        @Override
        public final Iterator iterator()
        {
            return getEnumerator();
        }

        @Override
        public final void insert(int index, Object value)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Wraps target as a one-dimensional array and copies this list's elements into it from
         * index.
         */
        @Override
        public final void copyTo(Object[] target, int index)
        {
            array.copyTo(ObjectArray.asArray(target), index);
        }

        @Override
        public final int size()
        {
            return array.length();
        }

        /**
         * Delegates to an enumerator of the backing array taken when this enumerator is created.
         */
        final class ListEnumerator<T> implements Enumerator, ObjectIterator
        {
            /**
             * owner is declared before inner because field initialisers run in declaration order
             * and inner reads owner.array.
             */
            private FixedSizeList owner = FixedSizeList.this;
            private Enumerator inner = owner.array.getEnumerator();

            private ListEnumerator() {}

            @Override
            public final void dispose() {}

            @Override
            public final boolean hasNext()
            {
                return inner.hasNext();
            }

            @Override
            public final Object next()
            {
                return inner.next();
            }

            @Override
            public final void remove()
            {
                // Forwards to the inner enumerator, whose remove throws because the collection has
                // a fixed size.
                inner.remove();
            }
        }
    }

    /**
     * Swaps two flat positions of an array; reverse uses it for arrays that are not Object[].
     */
    interface Swapper
    {
        void swap(int first, int second);
    }

    /**
     * Swaps two slots of a reference array directly, through swapObjectElements.
     */
    static final class ObjectArraySwapper implements Swapper
    {
        private final ObjectArray array;

        ObjectArraySwapper(ObjectArray array)
        {
            this.array = array;
        }

        @Override
        public void swap(int first, int second)
        {
            swapObjectElements(array, first, second);
        }
    }

    /**
     * Wrapper for rank 2 or more; every flat read and write is first split into per-dimension
     * indices.
     */
    static final class MultiDimArray extends ObjectArray.WrappedArray
    {
        private MultiDimArray(Object array, int rank, boolean nestedElements)
        {
            super(array, rank, nestedElements);
        }

        // Converts a flat index into one index per dimension, last dimension varying fastest
        private int[] toIndices(int index)
        {
            // Example for a 3x4 array and flat index 7: dimension 1 gets 7 % 4 = 3, leaving 1;
            // dimension 0 gets 1 % 3 = 1. The result is [1, 3], and 1 * 4 + 3 = 7.
            ObjectArray.ArrayInfo info = getInfo();
            int[] indices = new int[info.rank];
            for(int dimension = info.rank - 1; dimension >= 0; dimension--)
            {
                int dimensionLength = getLength(dimension);
                indices[dimension] = index % dimensionLength;
                index /= dimensionLength;
            }
            return indices;
        }

        /**
         * Requires exactly one index per dimension. Outer levels use the object accessor and the
         * last level uses the element accessor.
         */
        @Override
        protected final Object getValue(int... indices)
        {
            if(getInfo().rank != indices.length)
                throw new ArgumentException("Indices length does not match the array rank.");
            Object current = getRawArray();
            for(int dimension = 0; dimension < indices.length; dimension++)
                current = ObjectArray.getElement(dimension == indices.length - 1 ? getAccessor()
                        : ArrayAccessor.objectAccessor(), current, indices[dimension]);
            return current;
        }

        @Override
        protected final Object getFlat(int index)
        {
            return getValue(toIndices(index));
        }

        @Override
        protected final void setFlat(Object value, int index)
        {
            storeValue(value, toIndices(index));
        }

        @Override
        protected final ObjectArray.WritableEnumerator createEnumerator(int start, int length)
        {
            return new ObjectArray.MultiDimEnumerator(this, start, length);
        }
    }

    /**
     * Wrapper for rank 1; the flat index is the array index.
     */
    static final class SingleDimArray extends ObjectArray.WrappedArray
    {
        private SingleDimArray(Object array, boolean nestedElements)
        {
            super(array, 1, nestedElements);
        }

        @Override
        protected final Object getValue(int... indices)
        {
            int index = indices[0];
            return ObjectArray.getElement(getAccessor(), getRawArray(), index);
        }

        @Override
        protected final Object getFlat(int index)
        {
            return getValue(index);
        }

        /**
         * Same value rules as the base storeValue, but writes the single index directly without
         * walking dimensions.
         */
        @Override
        protected final void storeValue(Object value, int... indices)
        {
            int index = indices[0];
            Class elementClass = getInfo().elementType;
            if(value == null && elementClass.isPrimitive())
                value = Types.defaultValue(elementClass);
            if(value != null && !TypeHelper.canWiden(value.getClass(), elementClass)
                    && (elementClass.isPrimitive() || TypeHelper.getPrimitiveType(elementClass) != null))
                throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            try
            {
                ObjectArray.setElement(getAccessor(), getRawArray(), index, value);
                return;
            }
            catch(ArgumentOutOfRangeException e)
            {
                throw e;
            }
            catch(Exception e)
            {
                throw new InvalidCastException("Cannot save value in this array");
            }
        }

        @Override
        protected final void setFlat(Object value, int index)
        {
            storeValue(value, index);
        }

        @Override
        protected final ObjectArray.WritableEnumerator createEnumerator(int start, int length)
        {
            return new ObjectArray.SingleDimEnumerator(this, start, length);
        }
    }

    /**
     * Holds the raw array and its ArrayInfo, both fixed for the wrapper's life. The accessor is
     * chosen once from the element class.
     */
    abstract static class WrappedArray extends ObjectArray
    {
        private final Object array;
        private final ObjectArray.ArrayInfo info;
        private final ArrayAccessor accessor;

        WrappedArray(Object array, int rank, boolean nestedElements)
        {
            this(array, new ObjectArray.ArrayInfo(array, rank, nestedElements));
        }

        private WrappedArray(Object array, ObjectArray.ArrayInfo info)
        {
            this.array = array;
            this.info = info;
            accessor = ArrayAccessor.forClass(info.elementType);
        }

        @Override
        protected final ArrayAccessor getAccessor()
        {
            return accessor;
        }

        @Override
        protected final ObjectArray.ArrayInfo getInfo()
        {
            return info;
        }

        @Override
        public Iterator iterator()
        {
            return super.getEnumerator();
        }

        @Override
        protected final Object getRawArray()
        {
            return array;
        }
    }

    /**
     * Shape of a wrapped array, computed once at construction: rank, element class, the upper
     * bound of each dimension and the product of all lengths.
     */
    static class ArrayInfo
    {
        private final int rank;
        private final Class<?> elementType;
        private final int[] upperBounds;
        private final long totalLength;

        /**
         * First walks the component types to find the element class. Normally that is the
         * innermost non-array type; with nestedElements it is the type found rank levels down. For
         * int[][] with rank 2 this yields int; with rank 1 and nestedElements it yields int[]. A
         * non-array argument throws, as does a rank above the actual nesting depth.
         */
        private ArrayInfo(Object array, int rank, boolean nestedElements)
        {
            Class componentType = array.getClass().getComponentType();
            Class previous = null;
            int depth = 0;
            while(true)
            {
                if(componentType == null)
                {
                    componentType = previous;
                    break;
                }
                depth++;
                Class next = componentType.getComponentType();
                if(nestedElements && depth == rank)
                    break;
                previous = componentType;
                componentType = next;
            }
            if(depth == 0) throw new ArgumentException("Array required");
            if(rank > depth) throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            this.rank = rank;
            elementType = componentType;
            upperBounds = new int[rank];
            // Upper bounds start at -1, so dimensions never reached after a zero length read as
            // length 0.
            for(int dimension = 0; dimension < rank; dimension++)
                upperBounds[dimension] = -1;
            ArrayAccessor objectAccessor = ArrayAccessor.objectAccessor();
            ArrayAccessor elementAccessor = ArrayAccessor.forClass(elementType);
            int dimension = 0;
            int total = 1;
            // Walks down the first element of each dimension to read the lengths
            while(array != null || nestedElements)
            {
                boolean inner = dimension < rank - 1;
                int dimensionLength;
                if(inner)
                    dimensionLength = objectAccessor.getLength(array);
                else
                    dimensionLength = elementAccessor.getLength(array);
                // Once total is 0, no deeper level is read and totalLength stays 0. Example:
                // int[3][4] sets upper bounds 2 and 3 and totalLength 12. int[0][4] stops at the
                // first level, leaving bounds -1 and -1.
                total *= dimensionLength;
                if(total != 0)
                {
                    dimensionLength--;
                    upperBounds[dimension] = dimensionLength;
                    if(inner)
                    {
                        // Descends into element 0 only, so the lengths of later rows are never
                        // read. Without nestedElements, a null first row ends the loop and throws
                        // the jagged-array exception.
                        array = ObjectArray.getElement(objectAccessor, array, 0);
                        dimension++;
                        continue;
                    }
                }
                totalLength = total;
                return;
            }
            throw new ArgumentException("Jagged array not expected", "array");
        }
    }
}
