/*
 * Reads one field of an object from the buffer during FontSet.load, in the same order and widths
 * that FieldSaver used. Primitive fields are chosen by declared type. Inline types are filled in
 * place by recursing into FontSet.load. Other references are resolved from a handle through
 * objectOf, which lowers the count.
 */
package app.ixtatro;

import app.geometry.matrix.ElementFactory;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

final class FieldLoader implements FontSet.FieldVisitor
{
	private FontSet owner;
	
	FieldLoader(FontSet owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void visit(Object object, Field field, ByteBuffer buffer)
	{
		Class<?> type = field.getType();
		Object value;

		if(type.isPrimitive()) {
			if (type == boolean.class) {
				// Any nonzero byte reads as true.
				value = Boolean.valueOf(buffer.get() == 0 ? false : true);
			} else if (type == char.class) {
				value = Character.valueOf(buffer.getChar());
			} else if (type == byte.class) {
				value = Byte.valueOf(buffer.get());
			} else if (type == short.class) {
				value = Short.valueOf(buffer.getShort());
			} else if (type == int.class) {
				value = Integer.valueOf(buffer.getInt());
			} else if (type == long.class) {
				value = Long.valueOf(buffer.getLong());
			} else if (type == float.class) {
				value = Float.valueOf(buffer.getFloat());
			} else {
				value = Double.valueOf(buffer.getDouble());
			}
		} else if(ElementFactory.class.isAssignableFrom(type) || type.getAnnotation(Persistable.class) != null) {
			try {
				// An existing inline instance is reused and only its fields are overwritten.
				value = field.get(object);
				if (value == null) value = type.newInstance();

				owner.load(value, buffer);
			} catch (InstantiationException e) {
				throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), e.getMessage()), e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), e.getMessage()), e);
			}
		}
		else {
			// Handle -1 or an unknown handle sets the field to null.
			int handle = buffer.getInt();
			value = owner.objectOf(handle);
		}

		try {
			field.set(object, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(String.format("Error loading the field %s.%s!\n%s", object.getClass().getName(), field.getName(), e.getMessage()), e);
		}
	}
}
