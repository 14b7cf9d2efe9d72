/*
 * Base for records whose whole data is one point, x and y in 32 bits each.
 */
package app.drawing.records;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.awt.Point;
import java.io.IOException;

public abstract class RectCommand extends BaseRecord {
    protected Point point;

    @Override
    public void load(byte[] data, int offset, int size) throws MappingException, IOException {
        point = ByteCodec.readIntPoint(data, offset);
    }

    @Override
    public int write(byte[] buffer, int offset) {
        ByteCodec.writeIntPoint(buffer, offset, point);
        return offset + 8;
    }

    @Override
    protected int getDataSize() {
        return 8;
    }
}
