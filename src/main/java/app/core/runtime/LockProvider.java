/*
 * Views a region of a primitive (or boxed primitive) array as little-endian bytes, the layout a
 * byte-offset block copy works in. wrap copies the whole elements that the byte region touches
 * into a ByteBuffer whose position 0 is the byte at getBaseOffset; writeBack stores the buffer's
 * bytes into those elements again. elementTypeOf, typeOf and sizeOf classify an array and give the
 * byte size of its elements; checkBounds rejects a byte region that does not lie inside an array.
 */
package app.core.runtime;

import app.arrays.ArgumentFailureException;
import app.arrays.InvalidArgumentException;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LockProvider
{
	/** The element types a byte copy can read and write. */
	public enum ElementType
	{
		BytePrimitive(1), ByteObject(1), ShortPrimitive(2), ShortObject(2), CharPrimitive(2), CharObject(2),
		IntPrimitive(4), IntObject(4), FloatPrimitive(4), FloatObject(4), LongPrimitive(8), LongObject(8),
		DoublePrimitive(8), DoubleObject(8);

		private final int size;

		ElementType(int size)
		{
			this.size = size;
		}
	}

	private final Object array;
	private final ElementType type;
	private final int size;
	private final int firstElement;
	private final int elementCount;
	private final ByteBuffer buffer;

	private LockProvider(Object array, ElementType type, int size, int firstElement, int elementCount)
	{
		this.array = array;
		this.type = type;
		this.size = size;
		this.firstElement = firstElement;
		this.elementCount = elementCount;
		this.buffer = ByteBuffer.allocate(elementCount * size).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < elementCount; i++)
			put(Array.get(array, firstElement + i));
		this.buffer.rewind();
	}

	/** The component type of an array object. */
	public static Class<?> typeOf(Object array)
	{
		if (array == null || !array.getClass().isArray())
			throw new InvalidArgumentException("Object must be an array of primitives.");
		return array.getClass().getComponentType();
	}

	public static ElementType elementTypeOf(Class<?> type)
	{
		if (type == byte.class) return ElementType.BytePrimitive;
		if (type == Byte.class) return ElementType.ByteObject;
		if (type == short.class) return ElementType.ShortPrimitive;
		if (type == Short.class) return ElementType.ShortObject;
		if (type == char.class) return ElementType.CharPrimitive;
		if (type == Character.class) return ElementType.CharObject;
		if (type == int.class) return ElementType.IntPrimitive;
		if (type == Integer.class) return ElementType.IntObject;
		if (type == float.class) return ElementType.FloatPrimitive;
		if (type == Float.class) return ElementType.FloatObject;
		if (type == long.class) return ElementType.LongPrimitive;
		if (type == Long.class) return ElementType.LongObject;
		if (type == double.class) return ElementType.DoublePrimitive;
		if (type == Double.class) return ElementType.DoubleObject;
		throw new InvalidArgumentException("Object must be an array of primitives.");
	}

	public static int sizeOf(ElementType type)
	{
		return type.size;
	}

	/** Rejects a region of count bytes from byteOffset that runs past the end of the array. */
	public static void checkBounds(Object array, int byteOffset, int count, int size)
	{
		long length = (long) Array.getLength(array) * size;
		if (byteOffset > length - count)
			throw new ArgumentFailureException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
	}

	/** The bytes of the whole elements that hold count bytes from byteOffset. */
	public static LockProvider wrap(Object array, int byteOffset, int count, ElementType type, int size)
	{
		checkBounds(array, byteOffset, count, size);
		int first = byteOffset / size;
		int last = count == 0 ? first : (byteOffset + count - 1) / size + 1;
		return new LockProvider(array, type, size, first, last - first);
	}

	public ByteBuffer getBuffer()
	{
		return buffer;
	}

	/** The byte offset in the array of the buffer's first byte. */
	public int getBaseOffset()
	{
		return firstElement * size;
	}

	/** getBaseOffset under the name PrimitiveArrays reads it by. */
	public int getOffset()
	{
		return getBaseOffset();
	}

	/** Stores the buffer's bytes into the wrapped elements, as writeBack. */
	public void release()
	{
		writeBack();
	}

	/** Stores the buffer's bytes into the wrapped elements. */
	public void writeBack()
	{
		ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		b.rewind();
		for (int i = 0; i < elementCount; i++)
			Array.set(array, firstElement + i, get(b));
	}

	private void put(Object value)
	{
		switch (type)
		{
		case BytePrimitive:
		case ByteObject:
			buffer.put(value == null ? 0 : (Byte) value);
			break;
		case ShortPrimitive:
		case ShortObject:
			buffer.putShort(value == null ? 0 : (Short) value);
			break;
		case CharPrimitive:
		case CharObject:
			buffer.putChar(value == null ? '\0' : (Character) value);
			break;
		case IntPrimitive:
		case IntObject:
			buffer.putInt(value == null ? 0 : (Integer) value);
			break;
		case FloatPrimitive:
		case FloatObject:
			buffer.putFloat(value == null ? 0f : (Float) value);
			break;
		case LongPrimitive:
		case LongObject:
			buffer.putLong(value == null ? 0L : (Long) value);
			break;
		default:
			buffer.putDouble(value == null ? 0d : (Double) value);
			break;
		}
	}

	private Object get(ByteBuffer b)
	{
		switch (type)
		{
		case BytePrimitive:
		case ByteObject:
			return b.get();
		case ShortPrimitive:
		case ShortObject:
			return b.getShort();
		case CharPrimitive:
		case CharObject:
			return b.getChar();
		case IntPrimitive:
		case IntObject:
			return b.getInt();
		case FloatPrimitive:
		case FloatObject:
			return b.getFloat();
		case LongPrimitive:
		case LongObject:
			return b.getLong();
		default:
			return b.getDouble();
		}
	}
}
