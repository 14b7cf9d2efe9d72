/*
 * Base of the path records that carry no data beyond their type: load reads nothing and write
 * writes nothing, so each record is just its 8-byte header.
 */
package app.vm.ops;

import app.drawing.records.BaseRecord;
import app.errors.MappingException;

public abstract class ShapeCommand extends BaseRecord {
    @Override
    public void load(byte[] data, int offset, int size) throws MappingException {
        if (size != 0)
            throw new MappingException("Path record with data.");
    }

    @Override
    public int write(byte[] buffer, int offset) {
        return offset;
    }

    @Override
    protected int getDataSize() {
        return 0;
    }
}
