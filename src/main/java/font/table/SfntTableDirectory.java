/*
 * Parses a font's table directory from a byte array. It skips a 32-bit value, reads a 16-bit table
 * count, skips three 16-bit words, and then reads one 16-byte record per table: tag, checksum,
 * offset and length. Records tagged DSIG are dropped, and numTables is reset to the number kept, so
 * numTables equals tables.length after construction.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;

final class SfntTableDirectory
{
	public int numTables;
	
	public FontRecord[] tables;
	
	public SfntTableDirectory(byte[] buffer)
	{
		// A null buffer fails here before any byte is read.
		Assert.checkWithMessage(buffer != null, "Data can not be null");
		ByteStreamReader stream = new ByteStreamReader(buffer);
		stream.readUnsignedInt();
		this.numTables = stream.readUnsignedShort();
		stream.readUnsignedShort();
		stream.readUnsignedShort();
		stream.readUnsignedShort();
		// The count is masked to 0–65535 so that it is treated as unsigned.
		GrowableList<FontRecord> arrayList = new GrowableList<FontRecord>(this.numTables & 0xFFFF);
		for (int i = 0; i < (this.numTables & 0xFFFF); i++)
		{	
			FontRecord record = new FontRecord();
			record.name = TagCodec.encodeTag(stream.readUnsignedInt());
			record.size = stream.readUnsignedInt();
			record.start = stream.readUnsignedInt();
			record.end = stream.readUnsignedInt();
			if (!StringHelper.equalsNullSafe(record.name, "DSIG"))
				arrayList.add(record);
		}
		
		this.numTables = arrayList.size();
		this.tables = arrayList.toArray(new FontRecord[0]);
	}
}
