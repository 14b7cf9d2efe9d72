/*
 * Holds the fields of a fixed-size image header, filled through setters with no validation and
 * serialized by writeTo in a fixed order.
 */
package app.metrics;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class ImageHeader
{

	public final void setPictureHeight(short height)
	{
		this.pictureHeight = height;
	}

	public final void writeTo(SubStream stream)
	{
		// The leading 16 counts the bytes that follow: six shorts (12 bytes) plus four reserved
		// bytes.
		stream.writeAll(ByteConverter.intToBytes(16));
		stream.writeAll(ByteConverter.shortToBytes(channelCount));
		stream.writeAll(ByteConverter.shortToBytes(depth));
		// setOpacity fills pictureWidth, written here, while setPictureWidth fills widthValue,
		// written next.
		stream.writeAll(ByteConverter.shortToBytes(pictureWidth));
		stream.writeAll(ByteConverter.shortToBytes(widthValue));
		stream.writeAll(ByteConverter.shortToBytes(pictureHeight));
		stream.writeAll(ByteConverter.shortToBytes(compression));
		final byte[] reservedBytes = new byte[4];
		// Only the first of the four reserved bytes carries the set value; the other three stay
		// zero.
		reservedBytes[0] = reserved;
		stream.writeAll(reservedBytes);
	}

	public final void setChannelCount(short count)
	{
		channelCount = count;
	}

	public final void setOpacity(short opacity)
	{
		this.pictureWidth = opacity;
	}

	public final void setDepth(short depth)
	{
		this.depth = depth;
	}

	public final void setReserved(byte reserved)
	{
		this.reserved = reserved;
	}

	public final void setCompression(short compression)
	{
		this.compression = compression;
	}

	public final void setPictureWidth(short width)
	{
		this.widthValue = width;
	}

	private short depth;
	private short channelCount;
	private short pictureHeight;
	private short widthValue;
	private short pictureWidth;
	private byte reserved;
	private short compression;
}
