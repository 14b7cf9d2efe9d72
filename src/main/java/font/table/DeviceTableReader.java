/*
 * Reads a device table at this table's offset: start size, end size, a delta format from 1 to 3,
 * and then packed deltas. There is one delta for each size from start to end, inclusive. Each
 * 16-bit word holds several fixed-width fields, and the last word may be only partly used.
 */
package font.table;

import app.arrays.MathUtils;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import app.collect.Types;

public class DeviceTableReader extends Table
{
	private int endSize;
	private GrowableList<Byte> deltas = new GrowableList<>();
	private int startSize;

	DeviceTableReader(long offset)
	{
		super(offset);
	}

	@Override
	void readBody(FontDataReader fontDataReader, Class<? extends Object> sourceClass)
	{
		fontDataReader.seek(Types.toLong(this.offset, 10));

		this.startSize = Types.getDouble(fontDataReader.readUnsignedShort(), 8);
		this.endSize = Types.getDouble(fontDataReader.readUnsignedShort(), 8);

		// Rejects ranges that run backwards; equal sizes are allowed and give one delta.
		if (this.endSize < this.startSize)
		{
			throw new FontParseException5(StringHelper.formatMessage("incorrect size values for device table StartSize = {0} EndSize={1}", Types.toText(Integer.valueOf(this.startSize)), Types.toText(Integer.valueOf(this.endSize))));
		}

		int deltaFormat = Types.getDouble(fontDataReader.readUnsignedShort(), 8);

		if ((deltaFormat <= 0) || (deltaFormat > 3))
		{
			throw new FontParseException5(StringHelper.formatMessage("incorrect DeltaFormat = {0} for device table", Types.toText(Integer.valueOf(deltaFormat))));
		}

		// The field width is 2 to the power of deltaFormat, so formats 1, 2 and 3 give 2, 4 and 8
		// bits per delta.
		int currentByteShift = Types.getDouble(MathUtils.pow(2.0D, deltaFormat), 14);

		int count = this.endSize - this.startSize + 1;

		// Fields per word: 16/2=8, 16/4=4 or 16/8=2.
		int entriesPerShort = 16 / currentByteShift;
		while (this.deltas.size() < count)
		{
			int value = fontDataReader.readUnsignedShort();
			// A whole word is unpacked only while more deltas remain than it holds; otherwise only
			// the remainder is taken. With start 9, end 12 and format 2, count is 4 and
			// entriesPerShort is 4, so the else branch takes 4 fields from one word.
			if (count > this.deltas.size() + entriesPerShort)
			{
				for (int j = 0; j < entriesPerShort; j++)
				{
					this.deltas.addItem(BitUtil.extractBits(value, j * currentByteShift, currentByteShift));
				}
			}
			else
			{
				int numBitsToRead = count - this.deltas.size();
				for (int iteration = 0; iteration < numBitsToRead; iteration++)
				{
					this.deltas.addItem(BitUtil.extractBits(value, iteration * currentByteShift, currentByteShift));
				}
			}
		}
	}
}
