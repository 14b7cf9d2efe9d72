/*
 * Decodes the resource as consecutive shorts under id 1026, one per two bytes.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.format.values.ShortArrayProperty;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;

public class ShortArrayLoader implements ReaderFactory {
    @Override
    public ImageResource open(byte[] bs) {
        ShortArrayProperty property = new ShortArrayProperty();
        // An odd trailing byte is dropped. For example, 5 bytes yield 2 values read from offsets 0
        // and 2, and an empty array yields an empty array.
        property.setShorts(new short[(bs.length / 2)]);
        for (int i = 0; i < property.getShorts().length; i++) {
            property.getShorts()[i] = ByteConverter.readShort(bs, i << 1);
        }
        return property;
    }

    public int getId() {
        return 1026;
    }
}
