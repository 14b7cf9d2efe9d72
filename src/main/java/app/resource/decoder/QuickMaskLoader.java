/*
 * Reads quick-mask information under id 1022: a channel id short at offset 0 and an empty-mask
 * flag at offset 2. Bytes after the third are ignored.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.errors2.CacheIoException;
import app.format.values.ShortAndBooleanProperty;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;

public class QuickMaskLoader implements ReaderFactory {
    @Override
    public ImageResource open(byte[] bs) {
        ShortAndBooleanProperty property = new ShortAndBooleanProperty();
        if (bs.length < 3) {
            throw new CacheIoException("Quick mask information resource data is corrupted", property);
        }
        property.setValue(ByteConverter.readShort(bs, 0));
        // Only a byte value of exactly 1 marks the mask as empty.
        property.setFlag((bs[2] & 0xff) == 1);
        return property;
    }

    public int getId() {
        return 1022;
    }
}
