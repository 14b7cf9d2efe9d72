/*
 * Lets callers read and write elements of primitive or object arrays through values of T by
 * choosing one ArrayElementAccess strategy from the element type. The constructor maps each
 * primitive type and its wrapper class to the matching primitive-array accessor and falls back to
 * ObjectArrayAccessor for every other type. get returns the stored nullValue for a null array,
 * while set always delegates.
 */
package app.reflect.array;

/**
 * Presents a series of methods to access items within an array.
 * @param <T> The element type to access.
 */

public class ArrayAccessor<T> {
	/**
	 * The accessor used to access the array.
	 */

	private ArrayElementAccess<T> accessor;

	/**
	 * The value to return when the array is null.
	 */

	private Object nullValue;

	/**
	 * Initialises a new instance of the <code>ArrayAccessor{T}</code> class.
	 * @param elementType The element type to examine.
	 * @param nullValue The value to return when the array is null.
	 */

	@SuppressWarnings("unchecked")
	public ArrayAccessor(Class<T> elementType, T nullValue) {
		super();
		this.nullValue = nullValue;

		ArrayElementAccess a = null;

		// boolean and char are primitive too, so they are kept out of the numeric branch
		if((elementType.isPrimitive() && elementType != boolean.class && elementType != char.class)
				|| Number.class.isAssignableFrom(elementType)) {
			// Number subclasses other than these six, such as BigInteger, leave a null and fall
			// through to the object accessor below.
			if(elementType == byte.class || elementType == Byte.class)
				a = new ByteArrayAccessor();
			else if(elementType == short.class || elementType == Short.class)
				a = new ShortArrayAccessor();
			else if(elementType == int.class || elementType == Integer.class)
				a = new IntArrayAccessor();
			else if(elementType == long.class || elementType == Long.class)
				a = new LongArrayAccessor();
			else if(elementType == float.class || elementType == Float.class)
				a = new FloatArrayAccessor();
			else if(elementType == double.class || elementType == Double.class)
				a = new DoubleArrayAccessor();
		}
		else if(elementType == boolean.class || elementType == Boolean.class)
			a = new BooleanArrayAccessor();
		else if(elementType == char.class || elementType == Character.class)
			a = new CharArrayAccessor();

		// A wrapper type shares its primitive's accessor, so ArrayAccessor for Integer expects an
		// int[] array, not Integer[].
		this.accessor = a;
		if(this.accessor == null)
			this.accessor = new ObjectArrayAccessor<T>();
	}

	/**
	 * An accessor for arrays of the primitive type elementType, or one that reads and writes
	 * reference slots for any other class.
	 */

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayAccessor forClass(Class elementType) {
		return elementType.isPrimitive() ? new ArrayAccessor(elementType, null) : objectAccessor();
	}

	/**
	 * An accessor that reads and writes the slots of reference arrays.
	 */

	public static ArrayAccessor<Object> objectAccessor() {
		return new ArrayAccessor<Object>(Object.class, null);
	}

	/**
	 * The number of elements of the array a.
	 */

	public int getLength(Object a) {
		return java.lang.reflect.Array.getLength(a);
	}

	/**
	 * Gets an item within the array.
	 * @param a The target array.
	 * @param index The index of the element to get.
	 * @return A reference to the value within the array.
	 */

	@SuppressWarnings("unchecked")
	public T get(Object a, int index) {
		// Only get tolerates a null array; set has no such check.
		if(a == null)
			return (T)this.nullValue;

		return this.accessor.get(a, index);
	}

	/**
	 * Sets an item within the array.
	 * @param a The target array.
	 * @param index The index of the element to set.
	 * @param value A reference to the value to set.
	 */

	public void set(Object a, int index, T value) {
		this.accessor.set(a, index, value);
	}
}
