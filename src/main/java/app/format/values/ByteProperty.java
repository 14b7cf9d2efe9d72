/*
 * Image resource with id 1041 whose body is a single byte value.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class ByteProperty extends ImageResource {

    private byte value;

    public ByteProperty() {
        setId((short) 1041);
    }

    public final void setValue(byte value) {
        this.value = value;
    }

    @Override
    protected final void writeBody(SubStream out) {
        // The byte is written unchanged, so the reported length is always 1.
        out.writeByte(value);
    }

    @Override
    public final int dataLength() {
        return 1;
    }
}
