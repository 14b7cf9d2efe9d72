/*
 * Reads the same four metaheader fields as 32-bit ints instead of shorts, with the same checks in
 * the same order. type must be 1 to 8, and headerSize and version must be positive, or
 * MappingException is thrown. size is not checked, and the method returns the 16 bytes consumed.
 */
package app.imaging.formats.vector.metafile.wmf.header;

import app.colormap.ByteCodec;
import app.errors.MappingException;

public final class Meta32Header extends MetaHeader {

    @Override
    public final int readFrom(final byte[] buffer, final int offset) throws MappingException {
        this.type = ByteCodec.readInt(buffer, offset);
        int pos = offset + 4;
        if (this.type <= 0 || this.type > 8) {
            throw new MappingException("Error reading WMFClipboard32Metaheader.");
        }
        this.headerSize = ByteCodec.readInt(buffer, pos);
        pos += 4;
        if (this.headerSize <= 0) {
            throw new MappingException("Error reading WMFClipboard32Metaheader.");
        }
        this.version = ByteCodec.readInt(buffer, pos);
        pos += 4;
        if (this.version <= 0) {
            throw new MappingException("Error reading WMFClipboard32Metaheader.");
        }
        this.size = ByteCodec.readInt(buffer, pos);
        return 16;
    }

}
