/*
 * Holds raw bytes, written as a type code, a 4-byte length and the bytes; a null array is written
 * as a zero length with no data.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * The class represents the value with raw bytes inside. 
 * 
 */
public final class RawBytesValue extends KeyedBlock
{
	private byte[] bytes;
	/**
	 * Constructor.
	 */
	public RawBytesValue(ClassId id)
	{
		super(id);
	}
	
	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * @return int
	 */
	@Override
	public final int getLength()
	{		
		// 4 bytes for the length word plus the byte count; 10 bytes give getDataSize + 14, and
		// null gives getDataSize + 4.
		int size = getDataSize() + 4;
		if (bytes != null) size += bytes.length;
		return size;
	}
        
	/**
	 * Raw bytes in value.
	 * 
	 * @param value Raw bytes in value.
	 */
	public final void setBytes(byte[] value)
	{
		bytes = value;
	}

	/**
	 * Raw bytes in value.
	 * 
	 * @return byte[] Raw bytes in value.
	 */
	public final byte[] getBytes()
	{
		// Returns the stored array itself, not a copy.
		return bytes;
	}
        
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x74647461)); // 'tdta'
        
		if (bytes != null)
		{
			stream.writeAll(ByteConverter.intToBytes(bytes.length));
			stream.writeAll(bytes);
		}
		else
		{
			// Four zero bytes stand as a zero length, so the written size still agrees with
			// getLength.
			stream.writeAll(new byte[4]);
		}
	}
}
