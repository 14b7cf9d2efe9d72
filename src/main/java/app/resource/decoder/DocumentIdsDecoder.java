/*
 * Reads the first four bytes of a resource payload as one int through ByteConverter.readInt and
 * returns it in an IntValue.
 */
package app.resource.decoder;

import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;
import app.format.values.IntValue;
import app.codec.reader.ReaderFactory;

public class DocumentIdsDecoder implements ReaderFactory {

    @Override
    public ImageResource open(byte[] data) {
        IntValue value = new IntValue();
        // Fewer than four bytes are rejected, and bytes past the first four are ignored.
        if (data.length < 4) throw new CacheIoException("The Document specific ids resource data is corrupted.", value);
        value.setValue(ByteConverter.readInt(data, 0));
        return value;
    }

    public int getTypeId() { return 0x414; }
}
