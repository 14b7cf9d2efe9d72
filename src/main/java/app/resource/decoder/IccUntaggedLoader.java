/*
 * Keeps only the first byte of the resource as its value, under id 1041.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.errors2.CacheIoException;
import app.format.values.ByteProperty;
import app.palette.registry.ImageResource;

public class IccUntaggedLoader implements ReaderFactory {
    @Override
    public ImageResource open(byte[] bs) {
        ByteProperty property = new ByteProperty();
        // Only an empty array reaches this branch, because lengths are never negative.
        if (bs.length <= 0) {
            throw new CacheIoException("The IccUntagged resource data is corrupted.", property);
        }
        property.setValue(bs[0]);
        return property;
    }

    public int getId() {
        return 1041;
    }
}
