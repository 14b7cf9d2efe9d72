/*
 * Holds one flag, written as a type code and a single byte; create sets the ID and the flag in one
 * step.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * A boolean value.
 * 
 */
public final class BooleanValue extends KeyedBlock
{
	private boolean Flag;
	/**
	 * Constructor.
	 */
	public BooleanValue(ClassId id)
	{
		super(id);
	}

	/**
	 * Creates new BooleanValue with specified ID and value.
	 * 
	 * @param value
	 *  A value being created.
	 */
	public static BooleanValue create(ClassId id, boolean value)
	{
		BooleanValue booleanValue = new BooleanValue(id);
		// A bare constructor leaves the flag false until it is set here or through setFlag.
		booleanValue.Flag = value;;
		return booleanValue;
	}
	
	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * @return int
	 */
	@Override
	public final int getLength()
	{		
		// One byte for the flag on top of getDataSize, matching the single byte writeBody emits.
		return getDataSize() + 1;
	}
        
	public final void setFlag(boolean value)
	{
		this.Flag = value;
	}
	
	public final boolean getValue()
	{
		return Flag;
	}

	public final void setValue(boolean value)
	{
		this.Flag = value;
	}

	public final boolean getFlag()
	{
		return Flag;
	}
	
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x626F6F6C)); // 'bool'
		// true is written as 1, false as 0.
		stream.writeByte(this.Flag ? (byte)1 :(byte)0); // boolean value
	}
}
