/*
 * Writes one field of an object into the buffer during FontSet.save. Primitives are written at
 * their natural width, for example 1 byte for boolean and 8 for long or double. ElementFactory
 * subclasses and Persistable types are written inline by recursing into FontSet.save. Any other
 * reference becomes a 4-byte handle from handleOf, so saving raises that object's reference count.
 */
package app.ixtatro;

import app.geometry.matrix.ElementFactory;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

final class FieldSaver implements FontSet.FieldVisitor
{
	private FontSet owner;
	
	FieldSaver(FontSet owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void visit(Object object, Field field, ByteBuffer buffer)
	{
		Class<?> type = field.getType();
		Object value;

		try {
			value = field.get(object);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Error saving the field " + object.getClass().getName() + "." + field.getName() + "!" + '\n' + e.getMessage(), e);
		}

		// field.get boxes primitive values, so the wrapper type decides the width.
		if(type.isPrimitive())
		{
			if(value == null) buffer.putInt(-1);
			
			if (value instanceof Boolean)
			{
				boolean v = ((Boolean) value);
				buffer.put((byte) (v ? 1 : 0));

				return;
			}
			else if (value instanceof Character)
			{
				char v = ((Character) value);
				buffer.putChar(v);

				return;
			}
			else if (value instanceof Number)
			{
				if (value instanceof Byte)
				{
					byte v = ((Byte) value);
					buffer.put(v);

					return;
				}
				else if (value instanceof Short)
				{
					short v = ((Short) value);
					buffer.putShort(v);

					return;
				}
				else if (value instanceof Integer)
				{
					int v = ((Integer) value);
					buffer.putInt(v);

					return;
				}
				else if (value instanceof Long)
				{
					long v = ((Long) value);
					buffer.putLong(v);

					return;
				}
				else if (value instanceof Float)
				{
					float v = ((Float) value);
					buffer.putFloat(v);

					return;
				}
				else if (value instanceof Double)
				{
					double v = ((Double) value);
					buffer.putDouble(v);

					return;
				}

				return;
			}

			return;
		}
		else if(ElementFactory.class.isAssignableFrom(type) || type.getAnnotation(Persistable.class) != null)
		{
			Object stub;
			
			try {
				// A null inline field is written from a freshly built default instance, so the
				// loader always finds the full inline layout to read.
				stub = value == null ? type.newInstance() : value;
			}
			catch(InstantiationException exc)
			{
				throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), exc.getMessage()), exc);
			}
			catch(IllegalAccessException exc)
			{
				throw new RuntimeException(String.format("Error instancing the %s!\n%s", type.getName(), exc.getMessage()), exc);
			}
			
			owner.save(stub, buffer);
			return;
		}
		
		// Null gives handle -1.
		int handle = owner.handleOf(value);
		buffer.putInt(handle);
	}
}
