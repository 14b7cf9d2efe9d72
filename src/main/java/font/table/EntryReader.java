/*
 * Walks the entry offsets in order and, for each one, builds a subtable from its absolute file
 * offset and a 16-bit format read at its start. The class is picked from the inherited count field
 * together with that format. Each subtable is passed to FontTable.loadTable with the reader and
 * its class, and the result is appended to records, so their order matches the entries.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collect.Types;

/**
 * Reads subtables, choosing the subtable class by type and format.
 */
class EntryReader extends FontTable {

    public EntryReader() {
    }

    @Override
    final void readEntries(GrowableList<Integer> tableEntries,
                           FontDataReader reader) {
        for (int i = 0; i < tableEntries.size(); ++i) {
            // Entries are offsets relative to this table's own offset, so the absolute position is
            // their sum.
            long fileOffset = Types.castToLong(Types.toLong(this.offset, 10)
                    + Types.toLong(tableEntries.getAt(i), 8), 10);
            reader.seek(fileOffset);
            // Reading the format moves the reader two bytes past the subtable start before
            // loadTable runs.
            int minVersionNumber = Types.castToInt(reader.readUnsignedShort(),
                    8);

            Table table;
            // Only counts 1, 2 and 8 check the format, each against one expected value. Counts 4
            // and 6 use MarkToBaseSubtable for any format. Every other count, and any format that
            // doesn't match, falls back to ExtendedOffsetTable, so count 2 with format 1 gets
            // ExtendedOffsetTable.
            switch (this.count) {
                case 1:
                    if (minVersionNumber != 1) {
                        table = new ExtendedOffsetTable(fileOffset,
                                minVersionNumber);
                        this.records.add3(FontTable.loadTable(table, reader,
                                ExtendedOffsetTable.class));
                    } else {
                        table = new BoundedRangeRule(fileOffset,
                                minVersionNumber);
                        this.records.add3(FontTable.loadTable(table, reader,
                                BoundedRangeRule.class));
                    }
                    // continue moves straight to the next entry; the default branch reaches the
                    // same point by leaving the switch.
                    continue;
                case 2:
                    if (minVersionNumber != 2) {
                        table = new ExtendedOffsetTable(fileOffset,
                                minVersionNumber);
                        this.records.add3(FontTable.loadTable(table, reader,
                                ExtendedOffsetTable.class));
                    } else {
                        table = new CharStringDataReader(fileOffset,
                                minVersionNumber);
                        this.records.add3(FontTable.loadTable(table, reader,
                                CharStringDataReader.class));
                    }
                    continue;
                case 4:
                case 6:
                    table = new MarkToBaseSubtable(fileOffset,
                            minVersionNumber);
                    this.records.add3(FontTable.loadTable(table, reader,
                            MarkToBaseSubtable.class));
                    continue;
                case 8:
                    if (minVersionNumber != 2) {
                        table = new ExtendedOffsetTable(fileOffset,
                                minVersionNumber);
                        this.records.add3(FontTable.loadTable(table, reader,
                                ExtendedOffsetTable.class));
                    } else {
                        table = new PrivateDictRecord(fileOffset,
                                minVersionNumber);
                        this.records.add3(FontTable.loadTable(table, reader,
                                PrivateDictRecord.class));
                    }
                    continue;
                default:
                    table = new ExtendedOffsetTable(fileOffset,
                            minVersionNumber);
                    this.records.add3(FontTable.loadTable(table, reader,
                            ExtendedOffsetTable.class));
            }
        }
    }
}
