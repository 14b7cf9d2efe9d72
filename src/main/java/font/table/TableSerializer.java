/*
 * Writes one offset-indexed table to a ByteSink, starting at the given position; an empty table
 * ends right after its count.
 */
package font.table;

final class TableSerializer {
	private ByteSink writer;

	public TableSerializer(ByteSink sink) {
		this.writer = sink;
	}

	// Writes the table's count, offset size, offsets and data to the sink
	final void write(TableData table, long startOffset) {
		writer.seekTo(startOffset);
		writer.writeShort(table.getCount());
		if (table.getCount() > 0) {
			// The kind byte also sets each offset's byte width, and count+1 offsets are written,
			// so the indices array needs count+1 entries.
			writer.writeRawByte(table.getKind());
			// write offsets
			for (int index = 0; index <= table.getCount(); index++)
				writer.writeIntBytes(table.getKind() & 0xff, table.getIndices()[index]);
			// write values
			for (int i = 0; i < table.getData().length; i++)
				writer.writeByte(table.getData()[i]);
		}

	}
}
