/*
 * Parses the grid-and-guides resource under id 1032. A 16-byte header of four ints (version,
 * horizontal grid, vertical grid, guide count) is followed by one 5-byte record per guide: an int
 * location and a direction byte.
 */
package app.resource.decoder;

import app.codec.reader.ReaderFactory;
import app.errors2.CacheIoException;
import app.format.values.TagEntry;
import app.format.values.TagListProperty;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;

public class GridGuidesLoader implements ReaderFactory {

    @Override
    public ImageResource open(byte[] stream) {
        TagListProperty property = new TagListProperty();
        if (stream.length < 16) {
            throw new CacheIoException("The grid and guides resource data is corrupted.",
                    property);
        } else {
            property.setVersion(ByteConverter.readInt(stream, 0));  // version
            property.setHeaderSize(ByteConverter.readInt(stream, 4)); // horizontal grid
            property.setBlockSize(ByteConverter.readInt(stream, 8));   // vertical grid
            int guidesCount = ByteConverter.readInt(stream, 12);

            // The length must match exactly, with no trailing bytes. For example, a count of 2
            // requires exactly 26 bytes. A negative count always fails here, since the left side
            // is never negative, so the array size below cannot be negative.
            if (stream.length - 16 != (long) guidesCount * 5)   // guide count
            {
                throw new CacheIoException(
                        "Cannot retrieve guides data. The guides count is incorrect.",
                        property);
            } else {
                TagEntry[] guides = new TagEntry[guidesCount];

                for (int i = 0; i < guidesCount; ++i) {
                    TagEntry guideInfo = new TagEntry();
                    // Guide `i` starts at `16 + 5i`, so the second guide begins at offset 21.
                    int index = i * 5 + 16;
                    // Integer division by 32 truncates toward zero, so a stored 100 becomes 3 and
                    // -100 becomes -3.
                    guideInfo.setIndex(ByteConverter.readInt(stream, index) / 32);
                    guideInfo.setFlags(stream[index + 4]);  // direction
                    guides[i] = guideInfo;
                }

                property.setTags(guides);
                return property;
            }
        }
    }

    public int getId() {
        return 1032;
    }
}
