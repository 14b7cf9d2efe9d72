/*
 * Loads one subtable for each entry in an index list. For each entry it seeks to an absolute
 * position, reads a 16-bit format number there, and then picks a subtable class from the pair
 * (this.count, format). The results are appended to records in the same order as the index.
 */
package font.table;

import app.arrays.Operators;
import app.collections.generic.GrowableList;

public class IndexedTable extends FontTable {
	
	@Override
	final void readEntries(final GrowableList<Integer> index, final FontDataReader reader) {
		for (int i = 0; i < index.size(); ++i) {
			// The absolute position is the table offset plus the relative entry. For example,
			// offset 100 and entry 20 give position 120.
			final long n = Operators.castToLong(Operators.toLong(this.offset, 10) + Operators.toLong(index.getAt(i), 8), 10);
			reader.seek(n);
			// The unsigned 16-bit value at that position is the format, which chooses among the
			// classes within a count.
			final int n2 = Operators.castToInt(reader.readUnsignedShort(), 8);
			final GrowableList<Table> records = this.records;
			Table table;
			// Any format not named in a case, and any count outside 1 to 6, falls back to
			// ExtendedOffsetTable. For example, count 1 with format 2 loads an EntryTable, and
			// count 1 with format 7 loads an ExtendedOffsetTable.
			switch (this.count) {
				case 1: {
					if (n2 == 1) {
						table = loadTable(new OffsetArraySubtable(n, n2), reader, OffsetArraySubtable.class);
						break;
					}
					if (n2 == 2) {
						table = loadTable(new EntryTable(n, n2), reader, EntryTable.class);
						break;
					}
					table = loadTable(new ExtendedOffsetTable(n, n2), reader, ExtendedOffsetTable.class);
					break;
				}
				case 2: {
					table = loadTable(new PrimitiveArraySwapper(n, n2), reader, PrimitiveArraySwapper.class);
					break;
				}
				case 3: {
					table = loadTable(new AlternateSubstSubtable(n, n2), reader, AlternateSubstSubtable.class);
					break;
				}
				case 4: {
					table = loadTable(new ReferenceTable(n, n2), reader, ReferenceTable.class);
					break;
				}
				case 5: {
					if (n2 == 2) {
						table = loadTable(new TableRecord2(n, n2), reader, TableRecord2.class);
						break;
					}
					table = loadTable(new ExtendedOffsetTable(n, n2), reader, ExtendedOffsetTable.class);
					break;
				}
				case 6: {
					if (n2 == 2) {
						table = loadTable(new IndexedLongEntry(n, n2), reader, IndexedLongEntry.class);
						break;
					}
					if (n2 == 3) {
						// This branch calls Table.load directly instead of loadTable.
						table = Table.load(new ChainContextFormat3(n, n2), reader, ChainContextFormat3.class);
						break;
					}
					table = loadTable(new ExtendedOffsetTable(n, n2), reader, ExtendedOffsetTable.class);
					break;
				}
				default:
					table = loadTable(new ExtendedOffsetTable(n, n2), reader, ExtendedOffsetTable.class);
					break;
			}
			records.addItem(table);
		}
	}
}
