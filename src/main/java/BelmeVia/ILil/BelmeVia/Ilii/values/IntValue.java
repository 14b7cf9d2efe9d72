/*
 * Holds a 32-bit integer, written as a type code followed by the value in four bytes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * Represents an integer value.
 * 
 */
public final class IntValue extends KeyedBlock
{
	private int number;
	/**
	 * Constructor.
	 */
	public IntValue(ClassId id)
	{
		super(id);
	}

	/**
	 * Creates new IntValue with specified ID and value.
	 * 
	 * @param value A value being created.
	 */
	public static IntValue create(ClassId id, int value)
	{
		IntValue intValue = new IntValue(id);
		// The factory sets the value directly; a bare constructor leaves it at 0.
		intValue.number = value;
		return intValue;
	}

	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * @return int
	 */
	@Override
	public final int getLength()
	{		
		// Four bytes for the int beyond getDataSize, matching writeBody.
		return getDataSize() + 4;
	}
        
	/**
	 * Integer value.
	 * 
	 * @param value Integer value.
	 */
	public final void setNumber(int value)
	{
		this.number = value;
	}
	
	/**
	 * Integer value.
	 * 
	 * @return int Integer value.
	 */
	public final int getNumber()
	{
		return number;
	}
	
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x6C6F6E67)); // 'long'
		// Written through ByteConverter.intToBytes, the same routine used for the type code.
		stream.writeAll(ByteConverter.intToBytes(number)); // value
	}
}
