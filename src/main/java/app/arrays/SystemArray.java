/*
 * Wraps plain Java arrays, whether one-dimensional, multi-dimensional or jagged, as a fixed-size
 * indexed collection with range-checked copy, clear, reverse, search, resize and element access.
 * The static factories all go through createView, which builds a SingleDimArray for rank 1 and a
 * MultiDimArray otherwise. Both extend ArrayView, which holds the raw array, an ArrayShape
 * computed once from it, and a ArrayAccessor chosen by element type. Reads and writes go through
 * getRawElement and setValue, which the views implement with getElementChecked and
 * setElementChecked so that Java index and store failures become this runtime's exception types.
 * Linear positions map to per-dimension indices in row-major order, and enumerators walk a range
 * of those positions and can replace the current element in place.
 */
package app.arrays;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.EqualityComparer;
import app.reflection.TypeHelper;
import app.reflect.array.ArrayAccessor;
import app.collect.Ref;
import psd.error.ArrayTypeMismatchException;
import app.collect.Types;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Fixed-size collection view over a raw Java array: add, insert and removeAt always throw, and
 * every index accepted by the public methods is zero-based because getLowerBound always returns 0.
 */
public abstract class SystemArray implements ICollection, ResettableIterable, IIndexedList, Cloneable_Marker {

    /**
     * Private, so only the nested view classes declared below can extend this class.
     */
    private SystemArray() {
    }

    /**
     * Validates both arrays and the range, then takes the cheapest path: System.arraycopy for
     * compatible one-dimensional arrays, a staged copy through a temporary when source and
     * destination share a backing array and the ranges overlap, and otherwise an
     * element-by-element copy.
     */
    public static void copy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new NullArgumentException("sourceArray");
        }
        if (destinationArray == null) {
            throw new NullArgumentException("destinationArray");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        }
        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        }
        // Written as index > total - length rather than index + length > total so the sum cannot
        // overflow. For example, with total 4 and length 3 only sourceIndex 0 or 1 pass.
        if (sourceIndex > sourceArray.getTotalLength() - length) {
            throw new OutOfRangeException("length");
        }
        if (destinationIndex > destinationArray.getTotalLength() - length) {
            String str = StringResources.concatStrings("Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds");
            throw new OutOfRangeException(str, StringResources.EMPTY);
        }
        if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new ArgumentFailureException("Arrays must be of same size.");
        }
        Class<?> elementType = sourceArray.getShape().elementType;
        Class<?> destElementType = destinationArray.getShape().elementType;
        // Source elements of a Ref type are copied with copy during the element copy, so
        // such sources never take the System.arraycopy path.
        boolean isSourceRef = Ref.class.isAssignableFrom(elementType);
        // The fast path applies only to rank-1 sources; if tryFastCopy reports incompatible
        // element types, control falls through to the slower paths.
        if (!isSourceRef && sourceArray.getRank() == 1 && tryFastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) {
            return;
        }
        // Copying indices 0..3 onto 2..5 of the same array directly would overwrite positions 2
        // and 3 before they are read, so overlapping ranges are first copied into a fresh array of
        // length elements.
        if (ObjectHelper.referenceEquals(getRawArray(sourceArray), getRawArray(destinationArray)) && overlaps(sourceIndex, destinationIndex, length)) {
            // The temporary has the source element type; the second pass passes false because the
            // first pass has already unwrapped any Ref values.
            SystemArray tempView = newArrayOf(Types.getType(elementType), length);
            SystemArray tempObjView = tempView;
            copyElements(sourceArray, sourceIndex, tempObjView, 0, length, isSourceRef);
            copyElements(tempView, 0, destinationArray, destinationIndex, length, false);
            return;
        }
        copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, isSourceRef);
    }

    /**
     * Sets length elements starting at index back to Types.defaultValue of the element type. index
     * is checked against the lower bound and converted to a zero-based position before the end
     * check.
     */
    public static void clear(SystemArray array, int index, int length) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (length < 0) {
            throw new IndexOutOfRangeError("Non-negative number required.");
        }
        int lowerBound = array.getLowerBound(0);
        if (index < lowerBound) {
            throw new IndexOutOfRangeError("index < lower bound");
        }
        int index2 = index - lowerBound;
        // Same overflow-free form as in copy: for 10 elements and length 4, positions above 6 are
        // rejected.
        if (index2 > array.getTotalLength() - length) {
            throw new IndexOutOfRangeError("index + length > size");
        }
        // hasNext advances the enumerator by itself, so calling replace after each true hasNext
        // writes every position without ever calling next.
        ArrayEnumerator interable = array.createEnumerator(index2, length);
        Class<?> type = array.getShape().elementType;
        while (interable.hasNext()) {
            interable.replace(Types.defaultValue(type));
        }
    }

    /**
     * Builds an array whose elements have arrayType's class, with one Java dimension per entry of
     * lengths; custom lower bounds are not accepted. Up to 32 dimensions are allowed, and every
     * length must be non-negative.
     */
    private static SystemArray createMultiDim(TypeInfo arrayType, int[] lengths, int[] bounds) {
        if (bounds != null) {
            throw new NotImplementedException("Not implemented yet");
        } else if (lengths == null) {
            throw new NullArgumentException("lengths");
        } else if (lengths.length <= 0) {
            throw new OutOfRangeException("Arrays must contain >= 1 elements.");
        } else if (lengths.length > 32) {
            throw new TooManyDimensionsException("Array has too many dimensions.");
        } else {
            for (int i = 0; i < lengths.length; i++) {
                if (lengths[i] < 0) {
                    throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
                }
            }
            // Counts how many array levels the element class itself has. An element class of int[]
            // gives 1, so the result is wrapped as jagged; a plain int gives 0.
            Class<?> elementType = arrayType.getSystemClass().getComponentType();
            int jaggedRank = 0;
            while (elementType != null) {
                jaggedRank++;
                elementType = elementType.getComponentType();
            }
            // Array.newInstance with an int[] of lengths creates nested Java arrays for every
            // dimension, while a single length uses the one-dimensional overload. fillDefaults
            // then replaces null slots with the element type's default.
            SystemArray array = wrapArray(lengths.length > 1 ? Array.newInstance(arrayType.getSystemClass(), lengths) : Array.newInstance(arrayType.getSystemClass(), lengths[0]), lengths.length, jaggedRank > 0);
            array.fillDefaults();
            return array;
        }
    }

    /**
     * Reverses length elements starting at index in a one-dimensional array by swapping from both
     * ends toward the middle. For example, index 1 and length 4 swap the pairs (1,4) and (2,3).
     */
    public static void reverseRange(SystemArray array, int index, int length) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (array.getRank() > 1) {
            throw new ArgumentFailureException("Only single dimension arrays are supported.");
        }
        if (index < array.getLowerBound(0) || length < 0) {
            // The parameter named in the exception is "index" only when index is negative; every
            // other failure in this check reports "length".
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
        }
        // getUpperBound(0) + 1 is the element count, so for 5 elements and length 4 the largest
        // allowed index is 1.
        if (index > (array.getUpperBound(0) + 1) - length) {
            throw new OutOfRangeException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        int endIndex = (index + length) - 1;
        Object raw = getRawArray(array);
        // Arrays of reference type are swapped directly on the Object[] without going through the
        // view's accessors.
        Object[] objects = raw instanceof Object[] ? (Object[]) raw : null;
        if (objects != null) {
            while (index < endIndex) {
                int i = index;
                Object itemI = objects[i];
                objects[i] = objects[endIndex];
                objects[endIndex] = itemI;
                index++;
                endIndex--;
            }
            return;
        }
        // For arrays that are not Object[], the second lambda reads and writes through the view's
        // accessors, which handle whatever element type the view's ArrayAccessor supports.
        IndexSwapper swapper = getRawArray(array) instanceof Object[]
                ? (first, second) -> {
                    Object data = getRawArray(array);
                    Object[] items = data instanceof Object[] ? (Object[]) data : null;
                    Object item = items[first];
                    items[first] = items[second];
                    items[second] = item;
                }
                : (first, second) -> {
                    Object item = array.getRawElement(first);
                    array.setValue(array.getElement(second), first);
                    array.setValue(item, second);
                };
        while (index < endIndex) {
            swapper.swap(index, endIndex);
            index++;
            endIndex--;
        }
    }

    /**
     * Uses System.arraycopy on the raw arrays only when TypeHelper.canArrayCopy accepts the
     * pair of element types. It returns false without copying anything otherwise, and the bounds
     * must already be validated by the caller.
     */
    private static boolean tryFastCopy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length) {
        if (TypeHelper.canArrayCopy(sourceArray.getShape().elementType, destinationArray.getShape().elementType)) {
            System.arraycopy(getRawArray(sourceArray), sourceIndex, getRawArray(destinationArray), destinationIndex, length);
            return true;
        }
        return false;
    }

    /**
     * Non-jagged view of the given rank; a null array yields null rather than an exception.
     */
    public static SystemArray wrapRanked(Object array, int rank) {
        return createView(array, rank, false);
    }

    /**
     * Converts Java array failures into runtime errors: a bad index becomes
     * ArgumentOutOfRangeException and a store of the wrong type becomes InvalidCastError.
     */
    private static void setElementChecked(ArrayAccessor accessor, Object array, int index, Object value) {
        try {
            accessor.set(array, index, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        } catch (ArrayStoreException e2) {
            throw new InvalidCastError(e2.getMessage());
        }
    }

    /**
     * Copies one element at a time through getRawElement and setValue, unwrapping Ref values when
     * boxedSource is set. On any failure, elements already written stay written; the error becomes
     * InvalidCastError for an Object source and otherwise ArrayTypeMismatchException naming both
     * element types.
     */
    private static void copyElements(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length, boolean boxedSource) {
        try {
            if (boxedSource) {
                for (int i = 0; i < length; i++) {
                    destinationArray.setValue(((Ref) sourceArray.getRawElement(sourceIndex + i)).copy(), destinationIndex + i);
                }
            } else {
                for (int i2 = 0; i2 < length; i2++) {
                    destinationArray.setValue(sourceArray.getRawElement(sourceIndex + i2), destinationIndex + i2);
                }
            }
        } catch (Exception e) {
            Class<?> sourceType = sourceArray.getShape().elementType;
            Class<?> destinationType = destinationArray.getShape().elementType;
            if (sourceType.equals(Object.class)) {
                throw new InvalidCastError();
            }
            throw new ArrayTypeMismatchException(StringResources.formatMessage("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})", Types.getType(sourceType).getFullName(), Types.getType(destinationType).getFullName()));
        }
    }

    /**
     * array acts as a one-slot holder whose slot 0 is replaced with the resized array. A null slot
     * gets a new array of newSize, an equal size leaves it untouched, and otherwise the first
     * min(newSize, oldLength) elements are copied. For example, growing 5 to 8 keeps 5 elements
     * and shrinking 5 to 3 keeps 3.
     */
    public static <T> void resize(T[][] array, int newSize) {
        if (newSize < 0) {
            throw new ArgumentOutOfRangeException("Non-negative number required.");
        }
        if (array[0] == null) {
            // The element type is the component of the component of T[][], that is, the class T
            // itself.
            array[0] = (T[]) getRawArray(newArrayOf(Types.getType(array.getClass().getComponentType().getComponentType()), newSize));
            return;
        }
        int arrayLength = array[0].length;
        if (arrayLength == newSize) {
            return;
        }
        // A non-zero count means the elements are themselves arrays, so the old array is wrapped
        // as jagged and its rows are copied as whole objects.
        Class<?> elementType = array[0].getClass().getComponentType();
        int jaggedRank = 0;
        while (elementType != null) {
            jaggedRank++;
            elementType = elementType.getComponentType();
        }
        SystemArray destinationArray = newArrayOf(Types.getType(array[0].getClass().getComponentType()), newSize);
        // An empty old array has nothing to copy, so the new array keeps only its defaults.
        if (arrayLength != 0) {
            tryFastCopy(wrapArray(array[0], 1, jaggedRank > 0), 0, destinationArray, 0, MathUtils.minInt(newSize, arrayLength));
        }
        array[0] = (T[]) getRawArray(destinationArray);
    }

    /**
     * One-dimensional, non-jagged view; null in gives null out.
     */
    public static SystemArray wrapVector(Object array) {
        return createView(array, 1, false);
    }

    /**
     * True when two ranges of the same length with different starts intersect. For example, (0, 2,
     * 3) overlaps because 0 < 2 and 0 + 3 > 2, while (0, 3, 3) does not. Equal starts return
     * false, so copying a range onto itself goes straight to the direct copy.
     */
    private static boolean overlaps(int index1, int index2, int length) {
        return (index1 < index2 && index1 + length > index2) || (index2 < index1 && index2 + length > index1);
    }

    /**
     * Single construction point for views: null passes through, rank must be positive, and
     * ArrayShape then checks that the array really has that many levels.
     */
    private static ArrayView createView(Object array, int rank, boolean isJagged) {
        if (array == null) {
            return null;
        }
        if (rank <= 0) {
            throw new OutOfRangeException("Incorrect dimension of array", "rank");
        }
        return rank != 1 ? new MultiDimArray(array, rank, isJagged) : new SingleDimArray(array, isJagged);
    }

    /**
     * arrayType is the element type of the new array, and one dimension is created per entry of
     * lengths. void is rejected before any allocation.
     */
    public static SystemArray newArray(TypeInfo arrayType, int... lengths) {
        if (arrayType == null) {
            throw new NullArgumentException("elementType");
        } else if (lengths == null) {
            throw new NullArgumentException("lengths");
        } else if (lengths.length > 32) {
            throw new TooManyDimensionsException("Array has too many dimensions.");
        } else if (!arrayType.isSameType(Types.getType(void.class))) {
            return createMultiDim(arrayType, lengths, null);
        } else {
            throw new UnsupportedMethodException("Array type can not be void");
        }
    }

    /**
     * Only factory that lets callers mark the array as jagged, which stops the shape at the given
     * rank and treats deeper arrays as elements.
     */
    public static SystemArray wrapArray(Object array, int rank, boolean isJagged) {
        return createView(array, rank, isJagged);
    }

    /**
     * Copies length elements from the start of one array to the start of the other; both lower
     * bounds are always 0 here.
     */
    public static void copyAll(SystemArray sourceArray, SystemArray destinationArray, int length) {
        if (sourceArray == null) {
            throw new NullArgumentException("sourceArray");
        }
        if (destinationArray == null) {
            throw new NullArgumentException("destinationArray");
        }
        copy(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * Linear search of count elements from startIndex, comparing with a default EqualityComparer.
     * It returns the first matching index or -1.
     */
    public static <T> int indexOfRange(T[] array, T value, int startIndex, int count) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        // For 5 elements (upper bound 4) and count 2, startIndex may be at most 3. Count 0 with
        // startIndex 5 also passes and simply returns -1.
        if (count < 0 || startIndex < wrapVector(array).getLowerBound(0) || startIndex - 1 > wrapVector(array).getUpperBound(0) - count) {
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        int max = startIndex + count;
        EqualityComparer c = new EqualityComparer.DefaultEqualityComparer<>();
        for (int i = startIndex; i < max; i++) {
            if (c.isEqual(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only index failures are translated; any other exception from the lookup propagates
     * unchanged.
     */
    private static Object getElementChecked(ArrayAccessor accessor, Object array, int index) {
        try {
            return accessor.get(array, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfRangeError("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * Reverses every element of a one-dimensional array.
     */
    public static void reverseAll(SystemArray array) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        reverseRange(array, array.getLowerBound(0), array.getLength(0));
    }

    /**
     * Returns the view's own backing array object, so writes through it are visible through the
     * view.
     */
    public static Object getRawArray(SystemArray array) {
        if (array == null) {
            throw new NullArgumentException("array is null");
        }
        return array.getData();
    }

    /**
     * One-dimensional array of length elements of elementType.
     */
    public static SystemArray newArrayOf(TypeInfo elementType, int length) {
        return newArray(elementType, length);
    }

    /**
     * Searches the whole array; for an empty array the range is empty and the result is -1.
     */
    public static <T> int indexOf(T[] array, T value) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        return indexOfRange(array, value, 0, wrapVector(array).getTotalLength());
    }

    /**
     * Base behaviour rejects writes; both view classes override it to store by linear position.
     */
    protected void setValue(Object item, int index) {
        throw new InvalidStateException("Array was not a one-dimensional array.");
    }

    /**
     * Reads by zero-based linear position; the range check happens before the rank check, so an
     * out-of-range index on a multi-dimensional array reports the index.
     */
    @Override
    public Object get(int index) {
        if (index >= getTotalLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (getRank() > 1) {
            throw new OutOfRangeException("Only single dimension arrays are supported.");
        } else {
            return getRawElement(index);
        }
    }

    @Override
    public boolean isFixedSize() {
        return true;
    }

    /**
     * The view itself is the lock object, so different views over one raw array have different
     * sync roots.
     */
    @Override
    public Object getSyncRoot() {
        return this;
    }

    /**
     * Produces a new one-dimensional array with the same element type and length and fills it
     * through copyTo.
     */
    @Override
    public Object cloneArray() {
        if (getRank() > 1) {
            throw new NotImplementedException();
        }
        ArrayShape shape = getShape();
        SystemArray target = newArrayOf(Types.getType(shape.elementType), (int) shape.totalLength);
        copyTo(target, 0);
        return target;
    }

    /**
     * Bounds checks use getLowerBound and getUpperBound, and since the lower bound is 0 the index
     * is passed on unchanged.
     */
    public Object getElement(int index) {
        if (getRank() != 1) {
            throw new OutOfRangeException("Array was not a one-dimensional array.");
        } else if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeError("index is outside the range of valid indexes for the current Array");
        } else {
            return getRawElement(index);
        }
    }

    @Override
    public boolean add(Object value) {
        throw new UnsupportedMethodException("Collection was of a fixed size.");
    }

    protected abstract Object getData();

    /**
     * Reads by one index per dimension, so the number of indices must equal the rank.
     */
    public Object getValueAt(int... index) {
        if (index == null) {
            throw new NullArgumentException("indices");
        } else if (getRank() != index.length) {
            throw new OutOfRangeException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        } else {
            return getValueAtIndices(index);
        }
    }

    /**
     * Follows nested Java arrays with the generic array lookup for every index but the last, then
     * reads the last with the element-type lookup. For indices [1, 2] on an int[][], it reads
     * data[1] and then element 2 of that row.
     */
    protected Object getValueAtIndices(int... index) {
        Object currentArray = getData();
        int last = index.length - 1;
        for (int i = 0; i < last; i++) {
            currentArray = getElementChecked(ArrayAccessor.objectAccessor(), currentArray, index[i]);
        }
        return getElementChecked(getLookup(), currentArray, index[last]);
    }

    protected abstract ArrayShape getShape();

    protected abstract ArrayAccessor getLookup();

    /**
     * Copies this whole one-dimensional array into destinationArray starting at destinationIndex.
     * For example, 3 elements at index 2 into a destination of 4 fail because 3 + 2 > 0 + 4.
     */
    @Override
    public void copyTo(SystemArray destinationArray, int destinationIndex) {
        if (destinationArray == null) {
            throw new NullArgumentException("array");
        } else if (getRank() > 1) {
            throw new ArgumentFailureException("Only single dimension arrays are supported.");
        } else if (getLength(0) + destinationIndex > destinationArray.getLowerBound(0) + destinationArray.getLength(0)) {
            throw new OutOfRangeException(StringResources.concatStrings("Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds."));
        } else if (destinationArray.getRank() > 1) {
            throw new ArgumentFailureException("Only single dimension arrays are supported.");
        } else if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        } else {
            copy(this, getLowerBound(0), destinationArray, destinationIndex, getLength(0));
        }
    }

    /**
     * Rank is fixed when the shape is built and never changes for a view.
     */
    public int getRank() {
        return getShape().rank;
    }

    @Override
    public void removeAt(int index) {
        throw new UnsupportedMethodException("Collection was of a fixed size.");
    }

    /**
     * Writes by zero-based linear position, using the same check order as get.
     */
    @Override
    public Object set(int index, Object value) {
        if (index >= getTotalLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (getRank() > 1) {
            throw new OutOfRangeException("Only single dimension arrays are supported.");
        } else {
            Object previous = getRawElement(index);
            setValue(value, index);
            return previous;
        }
    }

    /**
     * Linear scan with ObjectHelper.objectEquals over a one-dimensional array; an empty array
     * returns false.
     */
    public boolean contains(Object value) {
        if (getRank() > 1) {
            throw new ArgumentFailureException("Only single dimension arrays are supported.");
        }
        int length = getTotalLength();
        for (int i = 0; i < length; i++) {
            if (ObjectHelper.objectEquals(getRawElement(i), value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces every null slot with Types.defaultValue of the element type. It does nothing when
     * that default is null, and slots that already hold a value are left alone.
     */
    public void fillDefaults() {
        ArrayEnumerator enumerator = createEnumerator(0, getTotalLength());
        Class<?> elementType = getShape().elementType;
        Object defaultValue = Types.defaultValue(elementType);
        if (defaultValue != null) {
            // After the first slot, each replacement asks Types.defaultValue again instead of
            // reusing the first value.
            if (enumerator.hasNext() && enumerator.next() == null) {
                enumerator.replace(defaultValue);
            }
            while (enumerator.hasNext()) {
                Object defaultValue2 = Types.defaultValue(elementType);
                if (enumerator.next() == null) {
                    enumerator.replace(defaultValue2);
                }
            }
        }
    }

    /**
     * Base write by per-dimension indices. A null stored into a primitive array becomes the type's
     * default, and a value that is not assignable is rejected when the element type is primitive
     * or has a primitive counterpart.
     */
    protected void setValueAt(Object value, int... index) {
        Class<?> elementType = getShape().elementType;
        if (value == null && elementType.isPrimitive()) {
            value = Types.defaultValue(elementType);
        }
        if (value != null && !TypeHelper.canWiden(value.getClass(), elementType)
                && (elementType.isPrimitive() || TypeHelper.getPrimitiveType(elementType) != null)) {
            throw new OutOfRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
        }
        Object currentArray = getData();
        int last = index.length - 1;
        // Walks the nested arrays exactly as getValueAtIndices does, so the last index addresses
        // the innermost array.
        for (int i = 0; i < last; i++) {
            currentArray = getElementChecked(ArrayAccessor.objectAccessor(), currentArray, index[i]);
        }
        try {
            setElementChecked(getLookup(), currentArray, index[last], value);
        } catch (ArgumentOutOfRangeException e) {
            throw e;
        } catch (Exception e2) {
            throw new InvalidCastError("Cannot save value in this array");
        }
    }

    /**
     * Enumerates length linear positions starting at zero-based index; views return the matching
     * enumerator kind.
     */
    protected abstract ArrayEnumerator createEnumerator(int index, int length);

    /**
     * The iterator starts before position 0 and covers the whole array.
     */
    @Override
    public ResettableIterator iterator_2() {
        return createEnumerator(0, getTotalLength());
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }

    /**
     * Default read treats data as a flat array; both views override this method.
     */
    protected Object getRawElement(int index) {
        return getElementChecked(getLookup(), getData(), index);
    }

    /**
     * Every dimension starts at 0; only the dimension argument itself is validated.
     */
    public int getLowerBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeError("dimension is less than zero");
        } else if (dimension >= getRank()) {
            throw new IndexOutOfRangeError("dimension is equal to or greater than Rank");
        } else {
            return 0;
        }
    }

    @Override
    public void insert(int index, Object value) {
        throw new UnsupportedMethodException("Collection was of a fixed size.");
    }

    /**
     * lengths stores upper bounds, hence the + 1. An upper bound of 4 gives a length of 5, and a
     * dimension left at -1 by ArrayShape gives 0.
     */
    public int getLength(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeError("dimension is less than zero");
        } else if (dimension >= getRank()) {
            throw new IndexOutOfRangeError("dimension is equal to or greater than Rank");
        } else {
            return getShape().lengths[dimension] + 1;
        }
    }

    /**
     * Public checked write; subtracting the lower bound of 0 leaves index as the linear position.
     */
    public void setChecked(Object value, int index) {
        if (getRank() != 1) {
            throw new OutOfRangeException("Array was not a one-dimensional array.");
        } else if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeError("index is outside the range of valid indexes for the current Array");
        } else {
            setValue(value, index - getLowerBound(0));
        }
    }

    @Override
    public int size() {
        return getTotalLength();
    }

    /**
     * Returns the stored upper bound, which is -1 for an empty dimension.
     */
    public int getUpperBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeError("dimension is less than zero");
        } else if (dimension >= getRank()) {
            throw new IndexOutOfRangeError("dimension is equal to or greater than Rank");
        } else {
            return getShape().lengths[dimension];
        }
    }

    /**
     * The shape keeps a long total, and it is narrowed to int here.
     */
    public int getTotalLength() {
        return (int) getShape().totalLength;
    }

    /**
     * Swap strategy used by reverseRange.
     */
    interface IndexSwapper {
        void swap(int first, int second);
    }

    /**
     * Exchanges two linear positions through the view's element access, so primitive arrays work
     * too.
     */
    static void swapElements(SystemArray array, int first, int second) {
        Object item = array.getRawElement(first);
        array.setValue(array.getRawElement(second), first);
        array.setValue(item, second);
    }

    /**
     * Exchanges two linear positions of this array.
     */
    public void swap(int first, int second) {
        swapElements(this, first, second);
    }

    /**
     * Enumerator that can also overwrite the element it is currently positioned on.
     */
    interface ArrayEnumerator extends ResettableIterator, Cloneable_Marker, Cloneable {
        void replace(Object obj);
    }

    /**
     * Rank, element type, per-dimension upper bounds and total element count, all computed once
     * from the raw array when a view is built.
     */
    static final class ArrayShape {
        private final int rank;
        private final Class<?> elementType;
        // Upper bound of each dimension
        private final int[] lengths;
        private final long totalLength;

        /**
         * Counts array levels through the class's component types, then measures each dimension by
         * following element 0 down the nested arrays. For an int[2][3] at rank 2, the element type
         * is int, the lengths are [1, 2] and the total is 6. For an int[][] at rank 1 marked
         * jagged, the walk stops after one level and the element type is int[].
         */
        private ArrayShape(Object array, int rank, boolean isJagged) {
            Class<?> componentType = array.getClass().getComponentType();
            Class<?> previousType = null;
            int actualRank = 0;
            while (true) {
                // Running off the bottom of the component chain means the previous class was the
                // innermost non-array type.
                if (componentType == null) {
                    componentType = previousType;
                    break;
                }
                actualRank++;
                Class<?> nestedType = componentType.getComponentType();
                // A jagged array stops at the requested rank; its element type is the inner array type
                if (isJagged && actualRank == rank) {
                    break;
                }
                previousType = componentType;
                componentType = nestedType;
            }
            // A non-array object, or a rank deeper than the nesting, is rejected here before any
            // length is read.
            if (actualRank == 0) {
                throw new OutOfRangeException("Array required");
            }
            if (rank > actualRank) {
                throw new OutOfRangeException("Required arrays dimension doesn't match to actual", "rank");
            }
            this.rank = rank;
            this.elementType = componentType;
            // Dimensions start at -1 so that any not reached by the walk below report a length of
            // 0.
            this.lengths = new int[rank];
            for (int i = 0; i < rank; i++) {
                this.lengths[i] = -1;
            }
            ArrayAccessor rankLookup = ArrayAccessor.objectAccessor();
            ArrayAccessor dimensionLookup = ArrayAccessor.forClass(this.elementType);
            int dimension = 0;
            int total = 1;
            // Only the first sub-array at each level is measured; the lengths of the other rows
            // are not read. If that first sub-array is null on a non-jagged array, the loop exits
            // and throws.
            while (array != null || isJagged) {
                boolean isJaggedDimension = dimension < rank - 1;
                int dimensionLength = isJaggedDimension ? rankLookup.getLength(array) : dimensionLookup.getLength(array);
                total *= dimensionLength;
                // Once the running product hits zero, the walk stops and later dimensions keep -1;
                // for example, an int[0][3] ends with lengths [-1, -1] and a total of 0.
                if (total != 0) {
                    dimensionLength--;
                    this.lengths[dimension] = dimensionLength;
                    if (isJaggedDimension) {
                        array = getElementChecked(rankLookup, array, 0);
                        dimension++;
                        continue;
                    }
                }
                this.totalLength = total;
                return;
            }
            throw new OutOfRangeException("Jagged array not expected", "array");
        }
    }

    /**
     * Walks the linear positions from lowerBound to upperBound inclusive; these are range
     * positions, not array bounds.
     */
    static final class SingleDimEnumerator implements ArrayEnumerator {
        private final SystemArray array;
        private boolean finished;
        private int index;
        private int lowerBound;
        private int upperBound;

        /**
         * Copy constructor used by clone, duplicating the position so the copy advances
         * independently.
         */
        private SingleDimEnumerator(SingleDimEnumerator source) {
            this.array = source.array;
            this.lowerBound = source.lowerBound;
            this.index = source.index;
            this.upperBound = source.upperBound;
            this.finished = source.finished;
        }

        /**
         * A length of 0 makes upperBound one less than lowerBound, so reset marks the enumerator
         * finished at once.
         */
        public SingleDimEnumerator(SystemArray array2, int index2, int length) {
            this.array = array2;
            this.lowerBound = index2;
            this.upperBound = index2 + (length - 1);
            reset();
        }

        /**
         * next and replace are valid only after a hasNext call that returned true and before the
         * range runs out.
         */
        private void checkState() {
            if (this.index < this.lowerBound) {
                throw new InvalidStateException("Enumeration has not started.");
            } else if (this.finished) {
                throw new InvalidStateException("Enumeration has already ended");
            }
        }

        @Override // SystemArray.ArrayEnumerator
        public final void replace(Object item) {
            checkState();
            this.array.setValue(item, this.index);
        }

        @Override // java.lang.Object
        protected final Object clone() throws CloneNotSupportedException {
            return new SingleDimEnumerator(this);
        }

        @Override // Cloneable_Marker
        public final Object cloneArray() {
            return new SingleDimEnumerator(this);
        }

        /**
         * Each call moves one position forward, so calling hasNext twice without next skips an
         * element.
         */
        @Override // java.util.Iterator
        public final boolean hasNext() {
            boolean z = false;
            if (this.finished) {
                return false;
            }
            int i = this.index + 1;
            this.index = i;
            if (i > this.upperBound) {
                z = true;
            }
            this.finished = z;
            return !this.finished;
        }

        @Override // java.util.Iterator
        public final Object next() {
            checkState();
            return this.array.getRawElement(this.index);
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedMethodException("Collection was of a fixed size.");
        }

        /**
         * Positions the enumerator just before the range so that the first hasNext lands on
         * lowerBound.
         */
        @Override // ResettableIterator
        public final void reset() {
            this.index = this.lowerBound - 1;
            this.finished = this.lowerBound > this.upperBound;
        }
    }

    /**
     * Walks a linear range of a multi-dimensional array while keeping the matching per-dimension
     * indices, so reads and writes go straight to nested positions.
     */
    static final class MultiDimEnumerator implements ArrayEnumerator {
        private final SystemArray source;
        private int currentIndex;
        private int endIndex;
        private boolean finished;
        private int[] indices;
        private int startIndex;

        /**
         * The indices array is cloned so the copy and the original do not move each other.
         */
        private MultiDimEnumerator(MultiDimEnumerator source2) {
            this.source = source2.source;
            this.endIndex = source2.endIndex;
            this.currentIndex = source2.currentIndex;
            this.startIndex = source2.startIndex;
            this.finished = source2.finished;
            this.indices = source2.indices.clone();
        }

        /**
         * indices holds one entry per dimension, and reset fills it from startIndex.
         */
        MultiDimEnumerator(SystemArray array, int startIndex2, int length) {
            this.source = array;
            this.startIndex = startIndex2;
            this.endIndex = startIndex2 + (length - 1);
            this.indices = new int[array.getRank()];
            reset();
        }

        private void checkState() {
            if (this.currentIndex < this.startIndex) {
                throw new InvalidStateException("Enumeration has not started");
            } else if (this.finished) {
                throw new InvalidStateException("Enumeration has already ended");
            }
        }

        @Override // SystemArray.ArrayEnumerator
        public final void replace(Object item) {
            checkState();
            this.source.setValueAt(item, this.indices);
        }

        @Override // java.lang.Object
        protected final Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        @Override // Cloneable_Marker
        public final Object cloneArray() {
            return new MultiDimEnumerator(this);
        }

        /**
         * Advances the linear counter, then increments the last index and carries leftward through
         * any dimension past its upper bound. In a 2x3 array, [0, 2] becomes [0, 3], which
         * overflows, so dimension 1 resets to 0 and dimension 0 steps to give [1, 0]. An overflow
         * in dimension 0 ends the enumeration.
         */
        @Override // java.util.Iterator
        public final boolean hasNext() {
            if (this.finished) {
                return false;
            }
            this.currentIndex++;
            if (this.currentIndex > this.endIndex) {
                this.finished = true;
            } else {
                int rank = this.source.getRank();
                int[] iArr = this.indices;
                int i = rank - 1;
                iArr[i] = iArr[i] + 1;
                for (int i2 = i; i2 >= 0; i2--) {
                    if (this.indices[i2] > this.source.getUpperBound(i2)) {
                        if (i2 == 0) {
                            this.finished = true;
                            this.indices[0] = this.source.getLowerBound(0);
                        } else {
                            for (int i3 = i2; i3 < rank; i3++) {
                                this.indices[i3] = this.source.getLowerBound(i3);
                            }
                            int i4 = i2 - 1;
                            this.indices[i4] = this.indices[i4] + 1;
                        }
                    }
                }
            }
            return !this.finished;
        }

        @Override // java.util.Iterator
        public final Object next() {
            checkState();
            return this.source.getValueAtIndices(this.indices);
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedMethodException("Collection was of a fixed size.");
        }

        /**
         * Splits startIndex across the dimensions from the last to the first, carrying the quotient
         * in part[0] from one dimension to the next. The last index is then set one before its
         * target so the first hasNext lands on it.
         */
        @Override // ResettableIterator
        public final void reset() {
            this.currentIndex = this.startIndex - 1;
            int[] part = {this.startIndex};
            int totalLength = 1;
            for (int i = this.source.getRank() - 1; i >= 0; i--) {
                int dimensionLength = this.source.getLength(i);
                this.indices[i] = dimensionLength == 0 ? 0 : part[0] % dimensionLength;
                part[0] = dimensionLength == 0 ? 0 : part[0] / dimensionLength;
                totalLength *= dimensionLength;
            }
            int lastDimensionLength = this.source.getLength(this.indices.length - 1);
            int[] iArr = this.indices;
            iArr[iArr.length - 1] = iArr[iArr.length - 1] - 1;
            // The enumerator is finished immediately when any dimension is empty, since the
            // product becomes 0, or when the range itself is empty.
            this.finished = totalLength * lastDimensionLength == 0 || this.startIndex > this.endIndex;
        }
    }

    /**
     * Shared state of both view kinds: the raw array, its shape and the element-type lookup, all
     * fixed for the life of the view.
     */
    abstract static class ArrayView extends SystemArray {
        private final Object data;
        private final ArrayShape shape;
        private final ArrayAccessor accessor;

        @Override
        public Iterator iterator() {
            return super.iterator_2();
        }

        /**
         * The lookup is chosen from the shape's element type, so for a jagged view it handles the
         * inner array type.
         */
        private ArrayView(Object array, ArrayShape shape2) {
            this.data = array;
            this.shape = shape2;
            this.accessor = ArrayAccessor.forClass(shape2.elementType);
        }

        ArrayView(Object array, int rank, boolean isJagged) {
            this(array, new ArrayShape(array, rank, isJagged));
        }

        @Override // SystemArray
        protected final Object getData() {
            return this.data;
        }

        @Override // SystemArray
        protected final ArrayShape getShape() {
            return this.shape;
        }

        @Override // SystemArray
        protected final ArrayAccessor getLookup() {
            return this.accessor;
        }
    }

    /**
     * Rank-1 view in which a linear position is the array index itself.
     */
    static final class SingleDimArray extends ArrayView {
        private SingleDimArray(Object array, boolean isJagged) {
            super(array, 1, isJagged);
        }

        @Override // SystemArray
        protected final void setValue(Object item, int index) {
            setValueAt(item, index);
        }

        /**
         * Only the first index is used; extra indices are ignored.
         */
        @Override // SystemArray
        protected final Object getValueAtIndices(int... index) {
            return getElementChecked(getLookup(), getData(), index[0]);
        }

        /**
         * Same value rules as the base setValueAt, but it stores directly into the flat array. A
         * write is allowed when the item is null, assignable, or the element type is neither
         * primitive nor has a primitive counterpart.
         */
        @Override // SystemArray
        protected final void setValueAt(Object item, int... index) {
            int index2 = index[0];
            Class<?> elementType = getShape().elementType;
            if (item == null && elementType.isPrimitive()) {
                item = Types.defaultValue(elementType);
            }
            if (item == null || TypeHelper.canWiden(item.getClass(), elementType) || (!elementType.isPrimitive() && TypeHelper.getPrimitiveType(elementType) == null)) {
                try {
                    setElementChecked(getLookup(), getData(), index2, item);
                } catch (ArgumentOutOfRangeException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new InvalidCastError("Cannot save value in this array");
                }
            } else {
                throw new OutOfRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
        }

        @Override // SystemArray
        protected final ArrayEnumerator createEnumerator(int index, int length) {
            return new SingleDimEnumerator(this, index, length);
        }

        @Override // SystemArray
        protected final Object getRawElement(int index) {
            return getValueAtIndices(index);
        }
    }

    /**
     * View of rank 2 or more that turns linear positions into per-dimension indices in row-major
     * order.
     */
    static final class MultiDimArray extends ArrayView {
        private MultiDimArray(Object array, int rank, boolean isJagged) {
            super(array, rank, isJagged);
        }

        /**
         * Peels off dimensions from the last to the first. In a 2x3 array, position 4 gives 4 % 3
         * = 1 for dimension 1, then 1 % 2 = 1 for dimension 0, so the result is [1, 1].
         */
        private int[] indicesOf(int unaryIndex) {
            ArrayShape shape = getShape();
            int[] result = new int[shape.rank];
            for (int i = shape.rank - 1; i >= 0; i--) {
                int dimensionLength = getLength(i);
                result[i] = unaryIndex % dimensionLength;
                unaryIndex /= dimensionLength;
            }
            return result;
        }

        @Override // SystemArray
        protected final void setValue(Object item, int index) {
            setValueAt(item, indicesOf(index));
        }

        /**
         * Unlike the base version, this checks that one index is given per dimension before
         * walking the nested arrays.
         */
        @Override // SystemArray
        protected final Object getValueAtIndices(int... index) {
            if (getShape().rank != index.length) {
                throw new OutOfRangeException("Indices length does not match the array rank.");
            }
            Object current = getData();
            for (int i = 0; i < index.length; i++) {
                current = getElementChecked(i == index.length - 1 ? getLookup() : ArrayAccessor.objectAccessor(), current, index[i]);
            }
            return current;
        }

        @Override // SystemArray
        protected final ArrayEnumerator createEnumerator(int index, int length) {
            return new MultiDimEnumerator(this, index, length);
        }

        /**
         * Linear reads decompose the position with indicesOf before the nested walk.
         */
        @Override // SystemArray
        protected final Object getRawElement(int index) {
            return getValueAtIndices(indicesOf(index));
        }
    }
}
