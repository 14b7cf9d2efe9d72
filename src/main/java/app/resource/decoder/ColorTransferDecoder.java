/*
 * Accepts a resource payload only when it is at least 112 bytes long, and keeps the whole array
 * unparsed in a ByteArrayValue.
 */
package app.resource.decoder;

import app.errors2.CacheIoException;
import app.palette.registry.ImageResource;
import app.format.values.ByteArrayValue;
import app.codec.reader.ReaderFactory;

public class ColorTransferDecoder implements ReaderFactory {
    @Override public ImageResource open(byte[] dataBytes) {
        final ByteArrayValue value = new ByteArrayValue();
        // The exception carries the still-empty value.
        if (dataBytes.length < 112) throw new CacheIoException("The Color transfer functions resource data is corrupted.", value);
        value.setData(dataBytes);
        return value;
    }
    public int getTypeId() { return 0x3f8;  }
}
