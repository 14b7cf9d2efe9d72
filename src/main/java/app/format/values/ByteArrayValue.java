/*
 * Image resource with id 1016 whose body is a caller-supplied byte array written unchanged, while
 * dataLength always reports a fixed 112 bytes whatever array is set.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class ByteArrayValue extends ImageResource {
    private byte[] data;

    public ByteArrayValue() {
        this.setId((short) 1016);
    }

    @Override
    public final int dataLength() {
        return 112;
    }

    public final void setData(byte[] bArr) {
        this.data = bArr;
    }

    @Override
    protected final void writeBody(SubStream SubStream) {
        SubStream.writeAll(this.data);
    }
}
