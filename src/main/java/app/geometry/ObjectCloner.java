/*
 * Deep-copies an object by serializing it with BinaryFormatter into an in-memory ByteSink and
 * deserializing it back.
 */
package app.geometry;

import app.file.ByteSink;
import psd.error.ArgumentNullException;
import com.lanvitec.lib.internal.port.system.binary.BinaryFormatter;

public final class ObjectCloner
{
	/**
	 * Clones an object by serializing and deserializing it
	 * @param cloningObject Object to clone
	 * @return A new object that is a deep copy of the original object
	 */
	public static Object deepClone(Object cloningObject)
	{
		if (cloningObject == null)
			throw new ArgumentNullException("cloningObject");
		
		BinaryFormatter formatter;
		ByteSink stream;
		Object clonedObject;
		
		formatter = new BinaryFormatter();
		stream = new ByteSink();
		
		try
		{
			formatter.setValue(stream, cloningObject);
			// Seeks back to offset 0 so deserialization reads the bytes just written.
			stream.seek(0L, 0);
			
			clonedObject = formatter.getValue(stream);
		}
		finally
		{
			// Disposed in finally so the buffer is released even when serialization or
			// deserialization throws.
			stream.dispose();
		}
		
		return clonedObject;
	}
}
