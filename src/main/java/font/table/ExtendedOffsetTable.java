package font.table;

import app.collect.Types;

public class ExtendedOffsetTable extends AbstractRecord {

    ExtendedOffsetTable(final long offset, final int length) {
        super(offset, length);
    }

    @Override
    void readBody(final FontDataReader input, final Class<? extends Object> table) {
        if (input.getLength() != Types.convert(Long.valueOf(Types.convert(Long.valueOf(LOCK), 10) + 2L), 10)) {
            input.seek(Types.truncate(Types.convert(LOCK, 10) + 2L, 10));
        }
    }

}
