/*
 * Serialises a named object value as a type code, a Unicode name, a class ID and a counted list of
 * field pairs. getLength mirrors what writeBody emits so the size is known before writing, and
 * both treat null fields as zero entries.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * The object value.
 * 
 */
public class ObjectValue extends KeyedBlock
{
	/**
	 * Required: the constructor rejects null, and getLength and writeBody use it without further
	 * checks.
	 */
	private ClassId classId;
	private String name;
	private KeyedBlock[] fields;

	/**
	 * Creates new ObjectValue.
	 * @param id The property's identifier.
	 * @param classId Class ID of the object.
	 * @param name An object name.
	 * @param fields Name-Value pairs.
	 */
	public ObjectValue(ClassId id, ClassId classId, String name, KeyedBlock[] fields)
	{
		super(id);
		
		if (classId == null)
			throw new ArgumentNullException("classID");
		
		this.classId = classId;
		this.name = name;
		this.fields = fields;
	}
	
	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * 
	 * @return int
	 */
	@Override
	public final int getLength()
	{
		// Adds the key string length, two 4-byte words, the encoded name, the class ID size and a
		// 4-byte field count, then each field's own getLength.
		int size = isRecognized().asString().length() + 4 + 4 
				+ PsdUtil.sizeOfUnicodeString(name) + classId.size() + 4;
		
		// Null fields add nothing here, matching the zero count that writeBody writes.
		if (fields != null)
		{
			for (KeyedBlock pair : fields)
			{	
				size += pair.getLength();
			}
		}
		return size;
	}
	
	/**
	 * Name-Value pairs.
	 * 
	 * @return Name-Value pairs.
	 */
	public final KeyedBlock[] getSignature()
	{
		// Returns the stored array itself, so edits to it change what is written.
		return fields;
	}

	/**
	 * Name-Value pairs, the same stored array as getSignature.
	 */
	public final KeyedBlock[] getItems()
	{
		return fields;
	}

	public final void setFields(KeyedBlock[] value)
	{
		this.fields = value;
	}
	
	
	/**
	 * Class ID.
	 * 
	 * @return Class ID.
	 */
	public final ClassId getClassId()
	{
		return classId;
	}
	
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x4F626A63)); // 'Objc'
		
		// object name
		PsdUtil.writeUnicodeString(stream, name);
		
		// class ID
		classId.write(stream);
		
		// The field count comes before the pairs; with null fields a zero count is written, so the
		// block keeps the same shape.
		if (fields != null) 
		{
			// items in object
			stream.writeAll(ByteConverter.intToBytes(fields.length));

			// Write each Name-Value pair
			for (KeyedBlock pair : fields)
			{
				pair.writeEntry(stream);
			}	
		} 
		else
		{
			stream.writeAll(ByteConverter.intToBytes(0));
		}
	}
}
