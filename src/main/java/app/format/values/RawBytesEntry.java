/*
 * Wraps a byte array given at construction and writes it unchanged as the body, so dataLength is
 * its length. Unlike the other entries, this constructor sets no id.
 */
package app.format.values;

import psd.error.ArgumentNullException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class RawBytesEntry extends ImageResource {

    public RawBytesEntry(byte[] data) {
        super();

        // A null array is rejected here, which keeps dataLength and writeBody from dereferencing
        // null.
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        // The array is stored by reference, so changing it later changes what gets written.
        this.data = data;
    }

    private final byte[] data;

    @Override
    public final int dataLength() {
        return this.data.length;
    }

    @Override
    protected final void writeBody(SubStream stream) {
        stream.writeAll(this.data);
    }

}
