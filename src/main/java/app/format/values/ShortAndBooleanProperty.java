/*
 * Image resource with id 1022 whose three-byte body is a short followed by a one-byte flag.
 */
package app.format.values;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class ShortAndBooleanProperty extends ImageResource {

    private short value;
    private boolean flag;

    public ShortAndBooleanProperty() {
        setId((short) 1022);
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final void setValue(short value) {
        this.value = value;
    }

    @Override
    protected final void writeBody(SubStream out) {
        // The order is fixed: the short's two bytes from ByteConverter come first, then 1 for true
        // or 0 for false.
        out.writeAll(ByteConverter.shortToBytes(value));
        out.writeByte(flag ? (byte) 1 : 0);
    }

    @Override
    public final int dataLength() {
        // 2 bytes for the short, 1 byte for the flag.
        return 3;
    }
}
