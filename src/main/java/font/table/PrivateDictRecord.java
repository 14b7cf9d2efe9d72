/*
 * Reads a subtable header whose offsets are all relative to the base position held in offset. The
 * header gives offsets for a coverage table and three class definition tables, then an offset
 * list. Each subtable is loaded through Table.load at offset plus its offset.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class PrivateDictRecord extends FontTableBase
{
    private GrowableList<OffsetTable> entries;
    private CoverageTable stringRef;
    private ClassDefTable primaryRef;
    private ClassDefTable secondaryRef;
    private ClassDefTable tertiaryRef;
    
    PrivateDictRecord(final long storage, final int diskStorage) {
        super(storage, diskStorage);
        this.secondaryRef = null;
        this.tertiaryRef = null;
        this.entries = new GrowableList<OffsetTable>();
    }
    
    @Override
    void readBody(final FontDataReader reader, final Class<? extends Object> variant) {
        // Seeks to offset + 2, skipping two bytes from the base, unless the reader's length already
        // equals that position.
        if (reader.getLength() != Types.toLong(Long.valueOf(Types.toLong(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(Types.castLong(Types.toLong(offset, 10) + 2L, 10));
        }
        final int n = Types.truncate(reader.readUnsignedShort(), 8);
        final int d = Types.truncate(reader.readUnsignedShort(), 8);
        final int c = Types.truncate(reader.readUnsignedShort(), 8);
        final int b = Types.truncate(reader.readUnsignedShort(), 8);
        final GrowableList<Integer> classes = Table.readOffsetList(reader);
        this.stringRef = Table.load(new CoverageTable(Types.castLong(Long.valueOf(offset), 10), n), reader, CoverageTable.class);
        // A d or b of 0 leaves secondaryRef or tertiaryRef null, while primaryRef from c is always
        // loaded.
        if (d != 0) {
            this.secondaryRef = Table.load(new ClassDefTable(Types.castLong(offset, 10), d), reader, ClassDefTable.class);
        }
        this.primaryRef = Table.load(new ClassDefTable(Types.castLong(offset, 10), c), reader, ClassDefTable.class);
        if (b != 0) {
            this.tertiaryRef = Table.load(new ClassDefTable(Types.castLong(offset, 10), b), reader, ClassDefTable.class);
        }
        for (int i = 0; i < classes.size(); ++i) {
            final int value = classes.getAt(i);
            // A zero offset adds a null entry instead of being dropped, so entry indexes stay
            // aligned with the offset list.
            if (Types.toInt(Integer.valueOf(value), 8) == 0) {
                this.entries.add3(null);
            }
            else {
                this.entries.add3(Table.load(new OffsetTable(Types.castLong(Types.toLong(offset, 10)
                        + Types.toLong(value, 8), 10)), reader, OffsetTable.class));
            }
        }
    }
}
