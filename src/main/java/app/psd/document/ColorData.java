/*
 * Holds one length-prefixed block of raw bytes. read takes a 4-byte length and then that many
 * bytes, and write emits the array's length followed by the array.
 */
package app.psd.document;

import java.io.ByteArrayOutputStream;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;

public class ColorData
{
	/**
	 * Never null, because setData maps null to an empty array; getData hands out this stored array
	 * itself.
	 */
	private byte[] data = new byte[0];
	
	public byte[] getData()
	{
		return this.data;
	}
	
	public void setData(byte[] value)
	{
		if (value == null)
			this.data = new byte[0];
		else
			this.data = value;
	}
	
	public static ColorData read(SubStream stream)
	{
		if (stream == null)
			throw new ArgumentNullException("stream");
		
		ColorData data = new ColorData();
		byte[] length = new byte[4];
		
		if (stream.read(length) != 4)
			throw new CacheException("Cannot read ColorData section. There is not enough bytes to read from.");
		
		int len = ByteConverter.readInt(length, 0);
		if (len < 0)
			throw new CacheException("Cannot read ColorData section. The section length is invalid.");
		
		data.setData(readBytes(stream, len));
		
		return data;
	}	
	
	private static byte[] readBytes(SubStream stream, int len)
	{
		// Reading in chunks of at most 8192 bytes ties memory to bytes actually present, so an
		// oversized length fails on a short read. A length of 20000 reads 8192, 8192 and 3616
		// bytes, and a length of 0 yields an empty array.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		int remaining = len;
		while (remaining > 0)
		{
			byte[] chunk = new byte[Math.min(remaining, 8192)];
			if (stream.read(chunk) != chunk.length)
				throw new CacheException("Cannot read ColorData section. There is not enough bytes to read from.");
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}
	
	public void write(SubStream stream)
	{
		if (stream == null)
			throw new ArgumentNullException("stream");
		stream.writeAll(ByteConverter.intToBytes(data.length));
		stream.writeAll(this.data);
	}
}
