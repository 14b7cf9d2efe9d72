/*
 * Holds an enumeration member as a type ID and a member ID, both ClassId, written after a type
 * code. Neither may be null: the constructor and setValue reject null, so getLength and writeBody
 * can call size and write on them without checks. The type ID has no setter and stays fixed after
 * construction.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * A value that is a part of an enumeration.
 * 
 */
public class EnumValue extends KeyedBlock
{
	private ClassId typeId;
	private ClassId value;

	/**
	 * Constructor.
	 * 
	 * @param id  The property's identifier
	 * @param typeId  Type ID of enumerator.
	 * @param enumName Value of enumerator.
	 */
	public EnumValue(ClassId id, ClassId typeId, ClassId enumName)
	{
		super(id);
		
		if (typeId == null)
			throw new ArgumentNullException("typeID");
		
		if (enumName == null)
			throw new ArgumentNullException("enumName");
			
		this.typeId = typeId;
		this.value = enumName;
	}
		
	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * @return int
	 */
	@Override
	public final int getLength()
	{
		// The length grows with the encoded sizes of both IDs rather than by a fixed amount.
		return getDataSize() + this.typeId.size() + this.value.size();
	}
        
	/**
	 * Actual member identifier.
	 */
	public final ClassId getSignature()
	{
		// Returns the member ID, the same field that setValue replaces.
		return this.value;
	}
        
	/**
	 * Actual member identifier, as getSignature returns it.
	 */
	public final ClassId getEnumValue()
	{
		return this.value;
	}

	/**
	 * Actual member identifier.
	 */
	public final void setValue(ClassId value)
	{
		if (value == null)
			throw new ArgumentNullException("value");
		
		this.value = value;
	}
        
	/**
	 * Type ID.
	 */
	public final ClassId getTypeId()
	{
		return this.typeId;
	}
        
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x656E756D)); // 'enum'
		// The type ID comes before the member ID, the same two parts getLength counts.
		this.typeId.write(stream);
		this.value.write(stream);
	}
}
