/*
 * Parses a font's table directory from a byte array. It skips a 32-bit value, reads a 16-bit table
 * count, skips three 16-bit words, and then reads one 16-byte record per table: tag, checksum,
 * offset and length. Records tagged DSIG are dropped, and count is reset to the number kept, so
 * count equals tables.length after construction.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;

final class TableDirectory
{
	public int count;
	
	public TableRecord[] tables;
	
	public TableDirectory(byte[] buffer)
	{
		// A null buffer fails here before any byte is read.
		Assert.checkWithMessage(buffer != null, "Data can not be null");
		ByteStreamReader stream = new ByteStreamReader(buffer);
		stream.readUnsignedInt();
		this.count = stream.readUnsignedShort();
		stream.readUnsignedShort();
		stream.readUnsignedShort();
		stream.readUnsignedShort();
		// The count is masked to 0–65535 so that it is treated as unsigned.
		GrowableList<TableRecord> arrayList = new GrowableList<TableRecord>(this.count & 0xFFFF);
		for (int i = 0; i < (this.count & 0xFFFF); i++)
		{	
			TableRecord record = new TableRecord();
			record.tag = TagCodec.encodeTag(stream.readUnsignedInt());
			record.checksum = stream.readUnsignedInt();
			record.offset = stream.readUnsignedInt();
			record.length = stream.readUnsignedInt();
			if (!StringHelper.equalsNullSafe(record.tag, "DSIG"))
				arrayList.add(record);
		}
		
		this.count = arrayList.size();
		this.tables = arrayList.toArray(new TableRecord[0]);
	}
}
