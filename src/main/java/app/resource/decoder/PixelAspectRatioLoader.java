/*
 * Reads a pixel aspect ratio under id 1064: a 4-byte int version at offset 0 and an 8-byte double
 * at offset 4.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.errors2.CacheIoException;
import app.format.values.IntDoubleProperty;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;

public class PixelAspectRatioLoader implements ReaderFactory {
    @Override
    public ImageResource open(byte[] bs) {
        IntDoubleProperty property = new IntDoubleProperty();
        // The 12-byte minimum is exactly the two fields; any further bytes are ignored.
        if (bs.length < 12) {
            throw new CacheIoException("The PixelAspectRatio resource data is corrupted.", property);
        }
        property.setIntValue(ByteConverter.readInt(bs, 0));
        property.setDoubleValue(ByteConverter.readDouble(bs, 4));
        return property;
    }

    public int getId() {
        return 1064;
    }
}
