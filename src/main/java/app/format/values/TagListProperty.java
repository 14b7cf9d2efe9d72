/*
 * Image resource with id 1032 whose body is a 16-byte header of version, header size, block size
 * and tag count. One 5-byte record per TagEntry follows, in list order.
 */
package app.format.values;

import app.collections2.ResizableList;
import app.array2.ObjectArray;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

import java.util.Iterator;

public final class TagListProperty extends ImageResource {

    private final ResizableList<TagEntry> tags = new ResizableList<>();

    private int version = 1;
    /**
     * Both sizes default to 0x240, that is 576, until their setters are called.
     */
    private int headerSize = 0x240;
    private int blockSize = 0x240;

    public TagListProperty() {
        setId((short) 1032);
    }

    public final void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    public final void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public final void setTags(TagEntry[] tags) {
        // Clearing first makes setTags replace the list instead of appending to it.
        this.tags.clear();
        this.tags.addRange(ObjectArray.asGenericList(tags));
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    @Override
    protected final void writeBody(SubStream out) {
        out.writeAll(ByteConverter.intToBytes(version));
        out.writeAll(ByteConverter.intToBytes(headerSize));
        out.writeAll(ByteConverter.intToBytes(blockSize));
        out.writeAll(ByteConverter.intToBytes(tags.size()));

        Iterator iterator = tags.iterator();
        while (iterator.hasNext()) {
            TagEntry tag = (TagEntry) iterator.next();
            // The index is shifted left 5 bits before it is written, so index 2 is stored as 64,
            // and indexes at or above 2^26 lose their top bits.
            out.writeAll(ByteConverter.intToBytes(tag.getIndex() << 5));
            out.writeByte(tag.getFlags());
        }
    }

    /**
     * Each tag costs a 4-byte int plus one flag byte, so three tags give 15 + 16 = 31.
     */
    @Override
    public final int dataLength() {
        // 4 + 4 + 4 + 4 = 16
        return (5 * tags.size()) + 16;
    }
}
