/*
 * Writes one int as the entry body, which is why dataLength always reports 4 bytes.
 */
package app.format.values;

import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class IntEntry extends ImageResource {

    public IntEntry() {
        super();
        this.setId((short) 1049);
    }

    private int value;

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    protected final void writeBody(SubStream stream) {
        stream.writeAll(ByteConverter.intToBytes(this.value));
    }

    @Override
    public final int dataLength() {
        return 4;
    }

}
