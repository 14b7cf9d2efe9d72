/*
 * Stores the resource bytes as given under id 1072, with no length check, so an empty array is
 * accepted.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.format.values.RawBytesProperty;
import app.palette.registry.ImageResource;

public class RawDataLoader implements ReaderFactory {
    @Override
    public ImageResource open(byte[] bs) {
        RawBytesProperty property = new RawBytesProperty();
        property.setData(bs);
        return property;
    }

    public int getId() {
        return 1072;
    }
}
