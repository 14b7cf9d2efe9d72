/*
 * Parses a version-info resource. It reads a 4-byte unsigned version, a one-byte merged-data flag,
 * two consecutive Unicode strings starting at offset 5, and a final 4-byte file version placed
 * after both strings.
 */
package app.resource.decoder;

import app.codec.reader.PsdUtil;
import app.codec.reader.ReaderFactory;
import app.errors2.CacheIoException;
import app.format.values.RecordEntry;
import app.geometry.ByteConverter;
import app.palette.registry.ImageResource;

public class LayerLoader implements ReaderFactory {
    @Override
    public ImageResource open(byte[] bs) {
        RecordEntry entry = new RecordEntry();
        if (bs.length < 5) {
            throw new CacheIoException("The version info resource data is corrupted.", entry);
        }
        entry.setTimestamp(ByteConverter.readUnsignedInt(bs, 0));
        // Only a byte value of exactly 1 counts as true.
        entry.setFlag((bs[4] & 0xff) == 1);
        entry.setTitle(PsdUtil.readUnicodeAt(bs, 5));
        // each following field starts after the encoded size of the strings before it
        entry.setAuthor(PsdUtil.readUnicodeAt(bs, PsdUtil.sizeOfUnicodeString(entry.getTitle()) + 5));
        // For example, if the writer string takes 10 bytes and the reader 8, the offset is 23 and
        // the array needs at least 27 bytes. The `< 0` test catches a sum that overflowed.
        int fileVersionOffset = PsdUtil.sizeOfUnicodeString(entry.getTitle()) + 5 + PsdUtil.sizeOfUnicodeString(entry.getAuthor());
        if (fileVersionOffset < 0 || fileVersionOffset > bs.length - 4) {
            throw new CacheIoException("The version info resource data is corrupted.", entry);
        }
        entry.setSerial(ByteConverter.readUnsignedInt(bs, fileVersionOffset));
        return entry;
    }

    public int getId() {
        return 1057;
    }
}
