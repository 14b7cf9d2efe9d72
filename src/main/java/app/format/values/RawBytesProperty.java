/*
 * Image resource with id 1072 whose body is a byte array of any length, written unchanged.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class RawBytesProperty extends ImageResource {

    private byte[] data;

    public RawBytesProperty() {
        setId((short) 1072);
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
        if (data != null) {
            return data.length;
        } else {
            data = new byte[1];
            return 1;
        }
    }
}
