/*
 * Base for a block with integer edges, opacity, clipping and a byte payload, whose subclasses
 * supply writeData; writeRecordHeader emits the shared fields. The edges are stored raw, so sizes come
 * out two ways: getWidth and getHeight as absolute values, getBounds as signed differences.
 */
package app.metrics;

import app.array2.MathOps;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentOutOfRangeException;

public abstract class LayerRecord
{
	protected LayerRecord(int dataType)
	{
		// Only 0, 20 and 36 are accepted as the size; any other value throws
		// ArgumentOutOfRangeException, so every instance carries one of those three.
		switch (dataType)
		{
		case 0:
		case 20:
		case 36:
			this.dataSize = dataType;
			return;
		}
		throw new ArgumentOutOfRangeException("dataSize");
	}

	public final void setTop(int value)
	{
		this.top = value;
	}

	public final int getHeight()
	{
		// Absolute value keeps the result non-negative even when the edges are reversed: top 10
		// and bottom 4 give 6, while getBounds reports a height of -6.
		return MathOps.absInt(this.bottom - this.top);
	}

	public final int getWidth()
	{
		return MathOps.absInt(this.right - this.left);
	}

	public final Rect2 getBounds()
	{
		int x;
		int y;

		return new Rect2(x = this.left, y = this.top, this.right - x, this.bottom - y);
	}

	public abstract void writeData(SubStream outStream);

	public final void setOpacity(byte opa)
	{
		this.opacity = opa;
	}

	public final int getRecordSize()
	{
		return this.dataSize;
	}

	public final int getBottom()
	{
		return this.bottom;
	}

	public final int getTop()
	{
		return this.top;
	}

	public final void setClipping(byte value)
	{
		this.clipping = value;
	}

	final void writeRecordHeader(SubStream subStream)
	{
		// The order is dataSize, top, left, bottom, right, then clipping before opacity; readers
		// must match it.
		subStream.writeAll(ByteConverter.intToBytes(this.dataSize));
		subStream.writeAll(ByteConverter.intToBytes(this.top));
		subStream.writeAll(ByteConverter.intToBytes(this.left));
		subStream.writeAll(ByteConverter.intToBytes(this.bottom));
		subStream.writeAll(ByteConverter.intToBytes(this.right));
		subStream.writeByte(this.clipping);
		subStream.writeByte(this.opacity);
	}

	public final byte[] getData()
	{
		return this.data;
	}

	public final byte getOpacity()
	{
		return this.opacity;
	}

	public final void setLeft(int value)
	{
		this.left = value;
	}

	public final void setRight(int value)
	{
		this.right = value;
	}

	public final int getRight()
	{
		return this.right;
	}

	public final void setBounds(Rect2 bounds)
	{
		this.left = bounds.getLeft();
		this.top = bounds.getTop();
		this.right = bounds.getRight();
		this.bottom = bounds.getBottom();
	}

	public final void setBottom(int value)
	{
		this.bottom = value;
	}

	public final void setData(byte[] newData)
	{
		// The given array is stored as is, and getData hands back that same reference.
		this.data = newData;
	}

	public final int getLeft()
	{
		return this.left;
	}

	public final byte getClipping()
	{
		return this.clipping;
	}

	private int left;
	private int top;
	private int right;
	private int bottom;
	private byte[] data;
	private byte opacity;
	private byte clipping;
	private final int dataSize;
}
