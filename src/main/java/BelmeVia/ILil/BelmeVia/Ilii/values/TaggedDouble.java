/*
 * Stores a double together with an int tag, written as a type code, the tag and an 8-byte double;
 * getLength counts the same 4 + 8 bytes on top of getDataSize. create fills the ID, tag and number
 * at once, while the bare constructor leaves both at zero.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * A tagged double value is the same as DoubleValue, but has its preceding tag that gives additional information
 * about the stored float.
 * 
 */
public final class TaggedDouble extends KeyedBlock
{
	private int tag;
	private double number;
	
	/**
	 * Constructor.
	 */
	public TaggedDouble(ClassId id)
	{
		super(id);
	}

	/**
	 * Creates new TaggedDouble value.
	 * 
	 * @param id Attribute ID.
	 * 
	 * @param tag Tag.
	 * 
	 * @param number Number value.
	 */
	public static TaggedDouble create(ClassId id, int tag, double number)
	{
		TaggedDouble tagg = new TaggedDouble(id);
		tagg.tag = tag;
		tagg.number = number;
		return tagg;
	}

	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * 
	 * @return int
	 */
	@Override
	public final int getLength()
	{		
		// 4 bytes for the tag and 8 for the double; for example, a getDataSize of 20 gives 32.
		return getDataSize() + 4 + 8;
	}
        
	public final void setTag(int value)
	{
		this.tag = value;
	}
	
	public final double getValue()
	{
		return number;
	}

	public final double getNumber()
	{
		return number;
	}
	
	public final void setNumber(double value)
	{
		this.number = value;
	}

	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x556E7446)); // 'UntF'

		// The tag precedes the number, the same two parts that the 4 + 8 in getLength accounts
		// for.
		stream.writeAll(ByteConverter.intToBytes(this.tag)); // tag

		stream.writeAll(ByteConverter.doubleToBytes(this.number)); // value
	}
}
