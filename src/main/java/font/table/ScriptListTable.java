/*
 * Reads a script list: a count, then name and offset records from Table.readNameOffsets. Each
 * ScriptTable is loaded at this table's offset plus the record's relative offset and stored under
 * its name.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.MapEntry;
import app.collections.generic.HashTable;

public class ScriptListTable extends Table {
    private HashTable<String, ScriptTable> scripts;

    ScriptListTable(long offset) {
        super(offset);
        this.scripts = new HashTable<String, ScriptTable>();
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> tableType) {
        reader.seek(Types.toInt64(this.offset, 10));
        int num = reader.readUnsignedShort();
        int scriptCount = Types.toInt32(num, 8);
        for (Object entry : Table.readNameOffsets(scriptCount, reader)) {
            MapEntry<String, Long> item = (MapEntry<String, Long>) entry;
            ScriptTable t = Table.load(new ScriptTable(Types.toInt64(this.offset, 10) + item.getValue(), item.getKey()), reader, ScriptTable.class);
            this.scripts.Add(item.getKey(), t);
        }
        // TableFormatException is thrown whenever the number of stored scripts differs from the
        // declared count.
        if (this.scripts.size() != Types.castToLong(Integer.valueOf(num), 8)) {
            throw new TableFormatException("incorrect count of script tables");
        }
    }
}
