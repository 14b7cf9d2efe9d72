/*
 * Reads a table that holds only an integer list. It seeks to its own offset and replaces features
 * with the list that Table.readIntegerList returns.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class IndexListTable extends Table {
    private GrowableList<Integer> features = new GrowableList<Integer>();

    IndexListTable(long offset, long length) {
        super(offset, length);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> tableType) {
        reader.seek(Types.toInt64(this.offset, 10));
        this.features = Table.readOffsetList(reader);
    }
}
