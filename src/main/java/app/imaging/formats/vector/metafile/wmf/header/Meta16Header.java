/*
 * Parses a clipboard metaheader stored as four 16-bit values, in order type, header size, version
 * and size. It checks them as it goes: type must be 1 to 8, and header size and version must be
 * positive. The first failed check throws MappingException and leaves the fields read so far
 * already assigned. size is not checked, and the method always returns 8, the bytes consumed, not
 * a new offset.
 */
package app.imaging.formats.vector.metafile.wmf.header;

import app.colormap.ByteCodec;
import app.errors.MappingException;

public final class Meta16Header extends MetaHeader {

    @Override
    public final int readFrom(byte[] buffer, int offset) throws MappingException {
        this.type = ByteCodec.readShort(buffer, offset);
        int pos = offset + 2;
        if (this.type <= 0 || this.type > 8) {
            throw new MappingException("Error reading WMFClipboard16Metaheader.");
        } else {
            this.headerSize = ByteCodec.readShort(buffer, pos);
            pos = pos + 2;
            if (this.headerSize <= 0) {
                throw new MappingException("Error reading WMFClipboard16Metaheader.");
            } else {
                this.version = ByteCodec.readShort(buffer, pos);
                pos = pos + 2;
                if (this.version <= 0) {
                    throw new MappingException("Error reading WMFClipboard16Metaheader.");
                } else {
                    this.size = ByteCodec.readShort(buffer, pos);
                    return 8;
                }
            }
        }
    }
}
