/*
 * Writes the inherited header followed by the data array unchanged, with no padding. The length is
 * the array length, or 0 before setData is called.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.ResourceBlock;

public class RawChunk extends ResourceBlock {
    private byte[] data;

    @Override
    public final void writeBody(SubStream stream, int flags) {
        this.writeHeader(stream);
        stream.writeAll(this.data);
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    /**
     * Stores the array without copying, so later edits to it are what gets written.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public final int getLength() {
        return 0 + (this.data != null ? this.data.length : 0);
    }

    @Override
    public final int getId() {
        return 1417180210;
    }
}
