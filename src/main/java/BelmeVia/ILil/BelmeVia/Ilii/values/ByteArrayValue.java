/*
 * Writes a tag word followed by a byte array supplied by the caller as the value body.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * Byte array value.
 * 
 */
public final class ByteArrayValue extends KeyedBlock
{
	private byte[] bytes;
	private final int tag;
	
	public ByteArrayValue(ClassId id, int tag)
	{
		super(id);
		this.tag = tag;
	}
	
	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * @return int
	 */
	@Override
	public final int getLength()
	{
		int size = getDataSize();
		// A null array adds no bytes, leaving only getDataSize.
		if (bytes != null) size += bytes.length;
		return size;
	}
        
	public final void setBytes(byte[] value)
	{
		bytes = value;
	}

	@Override
	protected final void writeBody(SubStream stream)
	{
		// The tag goes first, then the bytes as given, with no length prefix between them.
		stream.writeAll(ByteConverter.intToBytes(tag));
		stream.writeAll(bytes);
	}
}
