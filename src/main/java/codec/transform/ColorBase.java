/*
 * Shared base for records whose whole payload is one color, decoded and encoded through
 * CodePageEncoding in a fixed four-byte slot.
 */
package codec.transform;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.drawing.records.BaseRecord;
import java.awt.Color;
import java.io.IOException;

abstract class ColorBase extends BaseRecord {

    /**
     * Set by readFrom; subclasses such as SetBrushOp pass it to the canvas.
     */
    Color color;

    @Override
    public int getDataSize() {
        return 4;
    }

    @Override
    public void load(byte[] data, final int offset, final int length) throws MappingException, IOException {
        this.color = ByteCodec.readColor(data, offset);
    }

    @Override
    public int write(final byte[] data, final int offset) {
        ByteCodec.writeColor(data, offset, this.color);
        return offset + 4;
    }
}
