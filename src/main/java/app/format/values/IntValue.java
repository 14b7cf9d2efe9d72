/*
 * Image resource with id 1044 whose body is a single int converted by ByteConverter, so dataLength
 * is fixed at 4 bytes.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;
import app.geometry.ByteConverter;

public final class IntValue extends ImageResource {
    private int value;

    public IntValue() {
        this.setId((short) 1044);
    }

    @Override
    public final int dataLength() {
        return 4;
    }

    public final void setValue(int i) {
        this.value = i;
    }

    @Override
    protected final void writeBody(SubStream SubStream) {
        SubStream.writeAll(ByteConverter.intToBytes(this.value));
    }
}
