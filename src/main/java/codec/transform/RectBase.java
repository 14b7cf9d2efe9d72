/*
 * Base for records whose 16-byte payload is four 32-bit integers, left, top, right and bottom,
 * which readFrom and writeTo handle in the same order.
 */
package codec.transform;

import app.colormap.CodePageEncoding;
import app.errors.MappingException;
import codec.records.BaseRecord;
import java.io.IOException;

abstract class RectBase extends BaseRecord {

    private int left;
    private int top;
    private int right;
    private int bottom;

    @Override
    public int size() {
        return 16;
    }

    /**
     * Ignores length and always consumes 16 bytes from offset.
     */
    @Override
    public void readFrom(byte[] data, final int offset, final int length) throws MappingException, IOException {
        this.left = CodePageEncoding.readInt(data, offset);
        this.top = CodePageEncoding.readInt(data, offset + 4);
        this.right = CodePageEncoding.readInt(data, offset + 8);
        this.bottom = CodePageEncoding.readInt(data, offset + 12);
    }

    /**
     * Writing at offset 100 fills bytes 100 to 115 and returns 116, the next free offset.
     */
    @Override
    public int writeTo(final byte[] data, final int offset) {
        CodePageEncoding.writeInt(data, offset, this.left);
        CodePageEncoding.writeInt(data, offset + 4, this.top);
        CodePageEncoding.writeInt(data, offset + 8, this.right);
        CodePageEncoding.writeInt(data, offset + 12, this.bottom);
        return offset + 16;
    }
}
