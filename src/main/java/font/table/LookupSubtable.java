/*
 * Table body reader that seeks ten bytes past the table offset, takes a header word and a row
 * count, then collects one unsigned short per row after the first.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

class LookupSubtable extends Table {
    LookupSubtable(long offset, long length) {
        super(offset, length);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> clazz) {
        reader.seek(Types.offsetOf(offset, 10));
        header = new IntHolder2(Types.maskBits(reader.readUnsignedShort(), 8));
        rowCount = reader.readUnsignedShort();
        // The loop runs one fewer time than the masked row count, so each stored value belongs to
        // a row after the first.
        for (var i = 0; i < Types.maskBits(rowCount, 8) - 1; i++) {
            values.add(reader.readUnsignedShort());
        }
    }

    private int rowCount;
    private AbstractKey header;
    private GrowableList<Integer> values = new GrowableList<Integer>();
}
