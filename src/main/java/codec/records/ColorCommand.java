/*
 * Base for records whose whole data is one 32-bit value; play hands it to the layer canvas.
 */
package codec.records;

import app.colormap.ByteCodec;
import app.drawing.records.BaseRecord;
import app.errors.MappingException;
import java.io.IOException;

public abstract class ColorCommand extends BaseRecord {
    protected int value;

    @Override
    public void load(byte[] data, int offset, int size) throws MappingException, IOException {
        value = ByteCodec.readInt(data, offset);
    }

    @Override
    public int write(byte[] buffer, int offset) {
        ByteCodec.writeInt(buffer, offset, value);
        return offset + 4;
    }

    @Override
    protected int getDataSize() {
        return 4;
    }
}
