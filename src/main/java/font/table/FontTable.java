/*
 * Base for tables read from a FontDataReader. readAt seeks to the table offset and reads a count, a
 * flags word, an offset list and an optional end value, in that fixed stream order. It then hands
 * the offsets to the subclass's readEntries.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public abstract class FontTable {
    protected int count;
    protected long offset;
    private int dataEnd;
    private FlagsHolder index;
    protected GrowableList<Table> records = new GrowableList<>();

    protected FontTable() {
    }

    static <T extends Table> T loadTable(T t, FontDataReader dataSink, Class<? extends Object> cls) {
        // Rejects a zero offset before readBody runs, so the body is never read from position
        // zero.
        if (Types.toLong((Object) Long.valueOf(t.getOffset()), 10) == 0) {
            throw new FontParseException3("Trying to load table with zero offset");
        }
        t.readBody(dataSink, cls);
        return t;
    }

    abstract void readEntries(GrowableList<Integer> growableList, FontDataReader dataSink);

    final void readAt(long j, FontDataReader dataSink) {
        this.offset = Types.toLong(j, 11);
        dataSink.seek(Types.toLongAt(this.offset, 10));
        this.count = dataSink.readUnsignedShort();
        this.index = new FlagsHolder(dataSink.readUnsignedShort());
        GrowableList<Integer> growableListReadOffsets = Table.readOffsetList(dataSink);
        // The end value is read from the stream only when the flags report style bits. Otherwise
        // it is taken from 65535 through Types.toInt, and no bytes are consumed.
        this.dataEnd = this.index.hasStyleBits() ? dataSink.readUnsignedShort() : Types.toInt((Object) 65535, 9);
        readEntries(growableListReadOffsets, dataSink);
    }
}
