/*
 * Writes a single short value as the whole entry body, so dataLength always reports 2 bytes;
 * getValue and setValue hold that value unchanged between writes.
 */
package app.format.values;

import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class ShortEntry extends ImageResource {

    public ShortEntry() {
        super();
        this.setId((short) 1047);
    }

    private short value;

    /**
     * Gets the value.
     */
    public final short getValue() {
        return this.value;
    }

    public final void setValue(short value) {
        this.value = value;
    }

    @Override
    protected final void writeBody(SubStream stream) {
        stream.writeAll(ByteConverter.shortToBytes(this.value));
    }

    @Override
    public final int dataLength() {
        return 2;
    }

}
