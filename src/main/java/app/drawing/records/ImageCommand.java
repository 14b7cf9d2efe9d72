/*
 * Base for records whose data starts with a bounds rectangle; the bytes after it are kept as read
 * and written back unchanged.
 */
package app.drawing.records;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class ImageCommand extends BaseRecord {
    protected Rectangle bounds;
    private byte[] rest = new byte[0];

    @Override
    public void load(byte[] data, int offset, int size) throws MappingException, IOException {
        if (size < 16)
            throw new MappingException("Record too short for its bounds.");
        bounds = ByteCodec.readIntRect(data, offset);
        rest = new byte[size - 16];
        System.arraycopy(data, offset + 16, rest, 0, rest.length);
    }

    @Override
    public int write(byte[] buffer, int offset) {
        ByteCodec.writeRect(buffer, offset, bounds);
        System.arraycopy(rest, 0, buffer, offset + 16, rest.length);
        return offset + 16 + rest.length;
    }

    @Override
    protected int getDataSize() {
        return 16 + rest.length;
    }
}
