/*
 * Holds a plain double, written as a type code followed by 8 bytes with no tag; TaggedDouble is
 * the variant that also keeps a tag word.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * A double value. Use TaggedDouble if you need to preserve some additional information about the property.
 * 
 */
public final class DoubleValue extends KeyedBlock
{
	private double number;
	/**
	 * Constructor.
	 */
	public DoubleValue(ClassId id)
	{
		super(id);
	}

	/**
	 * Creates new DoubleValue with specified ID and value.
	 * 
	 * @param value A value being created.
	 */
	public static DoubleValue create(ClassId id, double value)
	{
		DoubleValue doubleValue = new DoubleValue(id);
		// The factory sets the number directly; a bare constructor leaves it at 0.0.
		doubleValue.number = value;
		return doubleValue;
	}
	
	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * @return int
	 */
	@Override
	public final int getLength()
	{
		// 8 bytes for the double beyond getDataSize; for example, a getDataSize of 16 gives 24.
		return getDataSize() + 8;
	}
        
	/**
	 * The number held, under the name descriptor readers use.
	 */
	public final double getValue()
	{
		return number;
	}

	public final void setValue(double value)
	{
		this.number = value;
	}

	public final void setNumber(double value)
	{
		this.number = value;
	}
	
	public final double getNumber()
	{
		return number;
	}
	
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x646F7562)); // 'doub'
		// Encoded through ByteConverter.doubleToBytes, the same helper TaggedDouble uses.
		stream.writeAll(ByteConverter.doubleToBytes(this.number)); // value
	}
}
