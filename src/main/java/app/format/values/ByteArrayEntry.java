package app.format.values;

import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * Writes the array given to setData as the whole body; a null array is passed to writeAll as is.
 */
public final class ByteArrayEntry extends ImageResource {

    public ByteArrayEntry() {
        super();
        this.setId((short) 1061);
    }

    private byte[] data;

    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected final void writeBody(SubStream stream) {
        stream.writeAll(this.data);
    }

    @Override
    public final int dataLength() {
        // The length is fixed at 16 and does not depend on the array that writeBody writes.
        return 16;
    }

}
