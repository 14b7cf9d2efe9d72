/*
 * Parses and writes a metafile header: type, header length in 16-bit words, version, file size,
 * object count and largest record size. Any header bytes beyond the 18 fixed ones are kept as raw
 * parameters. write always takes the word count from getHeaderWords, so parameters set both
 * getLength and the written length. A new instance starts with type 1, version 768 and no
 * parameters.
 */
package app.imaging.formats.vector.metafile.wmf.header;

import app.colormap.ByteCodec;
import app.errors.MappingException;

public final class WmfHeader {
    private short type;
    private short version;
    private int size;
    private short objectCount;
    private int maxRecordSize;
    private byte[] parameters;

    public WmfHeader() {
        this.type = 1;
        this.version = 768;
    }

    public final void setSize(final int size) {
        this.size = size;
    }

    public final int getLength() {
        return (this.parameters != null ? this.parameters.length : 0) + 18;
    }

    public final int read(byte[] buffer, int offset) throws MappingException {
        this.type = ByteCodec.readShort(buffer, offset);
        int pos = offset + 2;
        // Only types 1 and 2 are accepted, and the word count must be at least 9 (18 bytes);
        // otherwise MappingException is thrown.
        if (this.type <= 0 || this.type > 2) {
            throw new MappingException("Error reading WMFHeader.");
        }

        short n = ByteCodec.readShort(buffer, pos);
        if (n < 9) {
            throw new MappingException("Error reading WMFHeader.");
        }

        pos += 2;
        this.version = ByteCodec.readShort(buffer, pos);
        // size and maxRecordSize are 32-bit values at relative offsets 6 and 12. The word at
        // relative offset 16 is skipped on read, and write puts zero there.
        this.size = ByteCodec.readInt(buffer, pos + 2);
        this.objectCount = ByteCodec.readShort(buffer, pos + 6);
        this.maxRecordSize = ByteCodec.readInt(buffer, pos + 8);
        pos += 14;

        // Example: n=11 gives isize 22, four bytes beyond the fixed 18, which are copied into
        // parameters; with n=9 nothing is copied.
        int isize = n << 1;
        if (pos - offset < isize) {
            this.parameters = new byte[isize - pos + offset];
            System.arraycopy(buffer, pos, this.parameters, 0, this.parameters.length);
        }

        // Returns the bytes consumed, not a new offset as write does.
        return n << 1;
    }

    public final short getHeaderWords() {
        // Example: 4 parameter bytes give 9+2=11 words.
        short n = (short) (9 + (this.parameters != null ? this.parameters.length / 2 : 0));
        return n;
    }

    public final int write(final byte[] buffer, int offset) {
        ByteCodec.writeShort(buffer, offset, this.type);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, this.getHeaderWords());
        offset += 2;
        ByteCodec.writeShort(buffer, offset, this.version);
        offset += 2;
        ByteCodec.writeInt(buffer, offset, this.size);
        offset += 4;
        ByteCodec.writeShort(buffer, offset, this.objectCount);
        offset += 2;
        ByteCodec.writeInt(buffer, offset, this.maxRecordSize);
        offset += 4;
        // The last fixed word is always written as zero, whatever read skipped there.
        ByteCodec.writeShort(buffer, offset, (short) 0);
        offset += 2;
        if (this.parameters != null) {
            System.arraycopy(this.parameters, 0, buffer, offset, this.parameters.length);
            offset += this.parameters.length;
        }
        return offset;
    }

    public final int getFileSize() {
        return this.size;
    }

    public final void setObjectCount(final short n) {
        this.objectCount = n;
    }

    public final void setMaxRecordSize(final int n) {
        this.maxRecordSize = n;
    }

}
