/*
 * Image resource with id 1013 whose body is the stored byte array, written unchanged.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class ByteArrayProperty extends ImageResource {

    private byte[] data;

    public ByteArrayProperty() {
        setId((short) 1013);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected final void writeBody(SubStream out) {
        out.writeAll(data);
    }

    @Override
    public final int dataLength() {
        // The reported length is fixed at 72 bytes and is not taken from the array.
        return 72;
    }
}
