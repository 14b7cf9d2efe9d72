/*
 * Base for records whose 16-byte payload is four 32-bit integers, left, top, right and bottom,
 * which readFrom and writeTo handle in the same order.
 */
package codec.transform;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.drawing.records.BaseRecord;
import java.io.IOException;

abstract class RectBase extends BaseRecord {

    private int left;
    private int top;
    private int right;
    private int bottom;

    @Override
    public int getDataSize() {
        return 16;
    }

    /**
     * Ignores length and always consumes 16 bytes from offset.
     */
    @Override
    public void load(byte[] data, final int offset, final int length) throws MappingException, IOException {
        this.left = ByteCodec.readInt(data, offset);
        this.top = ByteCodec.readInt(data, offset + 4);
        this.right = ByteCodec.readInt(data, offset + 8);
        this.bottom = ByteCodec.readInt(data, offset + 12);
    }

    /**
     * Writing at offset 100 fills bytes 100 to 115 and returns 116, the next free offset.
     */
    @Override
    public int write(final byte[] data, final int offset) {
        ByteCodec.writeInt(data, offset, this.left);
        ByteCodec.writeInt(data, offset + 4, this.top);
        ByteCodec.writeInt(data, offset + 8, this.right);
        ByteCodec.writeInt(data, offset + 12, this.bottom);
        return offset + 16;
    }
}
