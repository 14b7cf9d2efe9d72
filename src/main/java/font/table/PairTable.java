/*
 * Reads a table of glyph-pair records, each followed by loading an anchor table. It seeks into the
 * table, reads a 16-bit count, then reads that many (clamped) pairs of 16-bit values. Each pair
 * becomes a TaggedValue whose tag comes from the first value and whose anchor is loaded at a
 * position built from this table's offset plus the second value.
 */
package font.table;

public class PairTable extends Table {

	private app.collections.generic.GrowableList<TaggedValue> entries;

	PairTable(long offset00) {
		super(offset00);
		this.entries = new app.collections.generic.GrowableList<TaggedValue>();
	}

	@Override
	void readBody(FontDataReader reader, Class<? extends Object> type) {
		int entryCount;
		reader.seek(app.collect.Types.sizedOffset(this.offset, 10));
		entryCount = reader.readUnsignedShort();
		app.collections.generic.GrowableList<Pair> pairs = new app.collections.generic.GrowableList<Pair>();
		// All pairs are read before any anchor is loaded, because Table.load moves the shared
		// reader away from the pair records.
		for (int index = 0; index < app.collect.Types.clampCount(entryCount, 8); index++) {
			int glyphId1 = reader.readUnsignedShort();
			int glyphId2 = reader.readUnsignedShort();
			pairs.append(new Pair(glyphId1, glyphId2));
		}
		// The entry count afterwards equals the number of pairs read, not the raw count from the
		// file.
		for (int index = 0; index < pairs.size(); index++) {
			entries.append(new TaggedValue(app.collect.Types.getDouble(pairs.getAt(index).first, 8),
					Table.load(new AnchorTable(app.collect.Types.sizedOffset(app.collect.Types.offsetOf(this.offset, 10) + app.collect.Types.offsetOf(pairs.getAt(index).second, 8), 10)), reader, AnchorTable.class)));
		}
	}

	public int getEntryCount() {
		return this.entries.size();
	}

	static final class Pair {

		public int first;
		public int second;

		public Pair(int first, int second) {
			this.first = 0;
			this.second = 0;
			this.first = first;
			this.second = second;
		}
	}
}
