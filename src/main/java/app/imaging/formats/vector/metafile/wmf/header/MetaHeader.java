/*
 * Holds the type, header size, version and size fields shared by the clipboard metaheaders. The
 * fields are package-private so that subclasses can fill them in readFrom, which returns the
 * number of bytes it consumed.
 */
package app.imaging.formats.vector.metafile.wmf.header;

import app.errors.MappingException;

public abstract class MetaHeader {
    int version;
    int type;
    int headerSize;
    int size;

    public int getHeaderSize() {
        return this.headerSize;
    }

    public int getType() {
        return this.type;
    }

    public abstract int readFrom(final byte[] buffer, final int offset) throws MappingException;

    public int getVersion() {
        return this.version;
    }

}
