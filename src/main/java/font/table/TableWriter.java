/*
 * Wraps a byte array in a FontDataWriter and a FontRecord named by the caller, whose end is the
 * array length. Each write method seeks to a position and then writes a 32-bit, unsigned 16-bit or
 * signed 16-bit value into that array.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

class TableWriter
{
	public FontRecord header;
	public byte[] data;
	private FontDataWriter writer;

	public TableWriter(String name, byte[] data)
	{
		Assert.checkWithMessage(data != null, "Data cannot be null");
		header = new FontRecord();
		header.name = name;
		header.end = data.length;
		this.data = data;
		writer = new FontDataWriter(data);
	}

	// writes a 32-bit value at the given position
	protected final void writeLong(int position, long value)
	{
		writer.seek(position);
		writer.writeUInt(value);
	}

	protected final void writeInt(int position, int value)
	{
		writer.seek(position);
		writer.writeUShort(value);
	}

	protected final void writeShort(int position, short value)
	{
		writer.seek(position);
		writer.writeShort(value);
	}
}
