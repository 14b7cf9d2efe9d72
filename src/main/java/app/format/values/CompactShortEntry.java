/*
 * Writes one short as the entry body, so dataLength is always 2 bytes; it differs from ShortEntry
 * only in the id it sets.
 */
package app.format.values;

import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class CompactShortEntry extends ImageResource {

    public CompactShortEntry() {
        super();
        this.setId((short) 1024);
    }

    private short value;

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
