/*
 * Base for font tables located by an absolute offset, given either directly or as a table offset
 * plus its directory offset. load refuses a table whose offset is zero before handing the reader
 * to the subclass's readBody. The static helpers read counted offset lists and tag-to-offset
 * tables.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import app.collect.Types;

public abstract class Table {
	protected Table(long offset, long tableDirectoryOffset) {
		// A zero directory offset is rejected even when the table offset itself is nonzero.
		if (tableDirectoryOffset == 0L)
			throw new FontParseException3("Trying to load table with zero offset");
		this.offset = Types.castLong(offset + tableDirectoryOffset, 11);
	}

	protected Table(long offset) {
		this.offset = Types.castLong(offset, 11);
	}

	static <T extends Table> T load(T table, FontDataReader reader,
			Class<? extends Object> tableDirectoryType) {
		if (Types.castBoxedLong(Long.valueOf(table.getOffset()), 10) == 0)
			throw new FontParseException3("Trying to load table with zero offset");
		table.readBody(reader, tableDirectoryType);
		return table;
	}

	static GrowableList<Integer> readOffsetList(FontDataReader reader) {
		// The list is prefixed by a 16-bit count, so it holds at most 65535 offsets, each also 16
		// bits.
		int count = reader.readUnsignedShort();
		GrowableList<Integer> offsetList = new GrowableList<Integer>(
				Types.castBoxedInt(Integer.valueOf(count), 8));
		for (int i = 0; i < Types.castInt(count, 8); i++)
			offsetList.add3(reader.readUnsignedShort());
		return offsetList;
	}

	static HashTable<String, Long> readNameOffsets(int count, FontDataReader reader) {
		HashTable<String, Long> offsetList = new HashTable<String, Long>();
		// Each entry is a four-character tag followed by a 16-bit offset, read count times.
		for (int i = 0; i < count; i++)
			offsetList.Add(reader.readTag(4), Types.castToLong(reader.readUnsignedShort(), 8));
		return offsetList;
	}

	public long getOffset() {
		return this.offset;
	}

	abstract void readBody(FontDataReader reader, Class<? extends Object> header);

	protected long offset;
}
