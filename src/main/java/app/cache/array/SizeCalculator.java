/*
 * Estimates byte sizes of types and arrays for the allocators. sizeOf sorts a type into one of
 * three cases: a primitive-like type, a value-type-like type, or a type whose declared fields are
 * summed. primitiveSize maps primitives and their boxed forms to fixed byte widths.
 * Reference-class fields and value-type-like types count as TimeSpan.getByteSize().
 */
package app.cache.array;

import app.array2.TimeSpan;
import app.array2.TypeBase;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class SizeCalculator {

	/**
	 * Get the approximate byte size of the fields of the type.
	 */
	public static int sizeOf(TypeBase type) {
		// Instantiable types are measured directly; primitiveSize throws for any runtime class
		// that is not a primitive or a boxed primitive.
		if (type.isInstantiable())
		{
			return primitiveSize(type);
		}
		else if (type.isValueTypeLike()) {
			return TimeSpan.getByteSize();
		}
		else {
			// Sums the field widths: a type with one int field and one long field gives 4 + 8 =
			// 12.
			int length = 0;

			// 52: field lookup flags, the instance fields whether public or not; static fields
			// take no room in an instance
			Field[] members = type.getRuntimeClass().getDeclaredFields();

			for(Field field: members)
			{
				if (Modifier.isStatic(field.getModifiers())) continue;
				final int fieldLength;
				final TypeBase bounds;

				bounds = TypeUtil.typeOf(field.getType());

				if (bounds.isInstantiable())
				{
					fieldLength = primitiveSize(bounds);
				}
				else if ( bounds.isCoreType() )
				{
					// Core-type fields are measured recursively through their own declared fields.
					fieldLength = sizeOf(bounds);
				}
				else if ( bounds.isReferenceClass() )
				{
					fieldLength = TimeSpan.getByteSize();
				}
				else continue;

				length += fieldLength;
			}

			return length;
		}
	}

	public static long sizeOfArray(Class<?> componentType, int length) {
		// The total is the per-element size times the count, so an element size of 8 with length 5
		// gives 40.
		int size = sizeOf(TypeUtil.typeOf(componentType));

		return (long) size * length;
	}

	private static int primitiveSize(TypeBase type)
	{
		Class<?> primitiveType = type.getRuntimeClass();

		if(primitiveType == boolean.class || primitiveType == Boolean.class) return 1;
		else if(primitiveType == byte.class || primitiveType == Byte.class) return 1;
		else if(primitiveType == short.class || primitiveType == Short.class) return 2;
		else if(primitiveType == int.class || primitiveType == Integer.class) return 4;
		else if(primitiveType == long.class || primitiveType == Long.class) return 8;
		else if(primitiveType == float.class || primitiveType == Float.class) return 4;
		else if(primitiveType == double.class || primitiveType == Double.class) return 8;
		else if(primitiveType == char.class || primitiveType == Character.class) return 2;
		else {
			throw new ArgumentException("primitiveType");
		}
	}
}
