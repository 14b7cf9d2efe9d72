/*
 * Reading the body seeks two bytes past the table offset, unless the reader's length equals
 * exactly that position, in which case the position is left unchanged.
 */
package font.table;

import app.collect.Types;

public class ExtendedOffsetTable extends Table {

    ExtendedOffsetTable(final long offset, final int length) {
        super(offset, length);
    }

    @Override
    void readBody(final FontDataReader input, final Class<? extends Object> table) {
        if (input.getLength() != Types.convert(Long.valueOf(Types.convert(Long.valueOf(offset), 10) + 2L), 10)) {
            input.seek(Types.truncate(Types.convert(offset, 10) + 2L, 10));
        }
    }

}
