/*
 * Serializes one image resource block: signature, 16-bit id, a length-prefixed name padded to even
 * length, the 32-bit data length, the subclass body, and a pad byte when the data length is odd.
 * computeSize predicts the byte count of that layout, and write emits it after calling the
 * beforeWrite hook. Subclasses supply dataLength and writeBody and may override the onEnabled and
 * onDisabled hooks that dispatch selects.
 */
package app.palette.registry;

import app.geometry.ByteConverter;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.encoding.TextCodec;

public abstract class ImageResource
{
	/**
	 * Only the value 1 calls onEnabled; 0 and every other value call onDisabled.
	 */
	public final void dispatch(int arg)
	{
		if (arg == 1)
		{
			this.onEnabled();
		}
		else
		{
			this.onDisabled();
		}
	}

	public final void setName(String value)
	{
		this.name = value;
	}

	protected void onEnabled()
	{
	}

	public final short getId()
	{
		return id;
	}

	/**
	 * The 10 fixed bytes are signature, id and length; a 3-byte name takes 4 bytes (prefix plus
	 * text), a 4-byte name takes 6 with padding, and a 5-byte body counts as 6.
	 */
	public final int computeSize()
	{
		int size1;
		int size = 2;
		if (this.name != null)
		{
			size1 = Math.min(TextCodec.getInstance().getByteCount(this.name), 0xFF);
			size = 1 + (((1 + size1) % 2) + size1);
		}
		int length = this.dataLength();
		if (((length % 2) != 0))
		{
			size1 = (length + 1);
		}
		else
		{
			size1 = length;
		}
		return ((10 + size) + size1);
	}

	public abstract int dataLength();

	public final void setId(short value)
	{
		this.id = value;
	}

	/**
	 * dataLength is called twice, before and after writeBody, so subclasses must return the same
	 * value both times or the length field and padding disagree.
	 */
	public final void write(SubStream arg)
	{
		this.beforeWrite();
		// "8BIM" resource signature
		arg.writeAll(ByteConverter.intToBytes(0x3842494D));
		arg.writeAll(ByteConverter.shortToBytes(this.id));
		if (StringUtils2.isNullOrEmpty(this.name))
		{
			arg.writeAll(new byte[2]);
		}
		else
		{
			// Length-prefixed name, padded to an even total length
			byte[] bytes = TextCodec.getInstance().getBytes(this.name);
			int count = bytes.length;
			if (count > 0xFF)
			{
				count = 0xFF;
			}
			arg.writeByte((byte)count);
			arg.writeRange(bytes, 0, count);
			// Prefix plus text must be even: 255 bytes gives (1 + 255) % 2 = 0, so no pad byte.
			count = ((1 + count) % 2);
			if (count != 0)
			{
				arg.writeByte((byte)0);
			}
		}
		arg.writeAll(ByteConverter.intToBytes(this.dataLength()));
		this.writeBody(arg);
		if (((this.dataLength() % 2) != 0))
		{
			arg.writeByte((byte)0);
		}
	}

	protected void onDisabled()
	{
	}

	public void beforeWrite()
	{
	}
	protected abstract void writeBody(SubStream arg1);

	private String name;

	private short id;

}
