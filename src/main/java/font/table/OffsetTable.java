/*
 * Reads a table made of a list of offsets, each of which locates a KerningTable, and loads every
 * referenced table into entries in list order.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collect.Types;

public class OffsetTable extends Table {

	OffsetTable(long offset) {
		super(offset);
		this.entries = new GrowableList<KerningTable>();
	}
	
	private GrowableList<KerningTable> entries;

	@Override
	void readBody(FontDataReader reader, Class<? extends Object> mode) {
		// Seeks to this table's own offset, so the offset list is read from that position.
		reader.seek(Types.toLong(this.offset, 10));
		GrowableList<Integer> nested = Table.readOffsetList(reader);
		for (int i = 0; i < nested.size(); i++) {
			// Each child's position adds this table's offset to the nested entry, so the nested
			// values are placed relative to this table.
			entries.addItem(Table.load(new KerningTable(Types.toLong(Types.offsetOf(this.offset, 10) + 
					Types.offsetOf(nested.getAt(i), 8), 10)), reader, KerningTable.class));
		}
	}
}
