/*
 * Splits a record buffer into a 34-byte header of unsigned 32-bit fields and a payload of the
 * remaining bytes; isValid then checks each header field against fixed values and the payload
 * length.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

class CharStringHandlerBase {

    private final long signature;
    private final long version;
    private final long unit;
    private final long padding;
    public final long width;
    public final long dataSize;
    public final long height;
    public final byte[] data;

    public CharStringHandlerBase(byte[] bytesBuff) {
        // Reads reach offset 30 plus four bytes, so anything under 34 bytes is rejected.
        if (bytesBuff.length < 34) // size of the header fields
            throw new StorageException("META_ESCAPE_ENHANCED_METAFILE record is too short.");
        this.signature = RecordIO.readUInt32(bytesBuff, 0);
        this.version = RecordIO.readUInt32(bytesBuff, 4);
        this.unit = RecordIO.readUInt32(bytesBuff, 8);
        // Offsets are not consecutive: bytes 12–13 and 26–29 are read into no field.
        this.padding =  RecordIO.readUInt32(bytesBuff, 14);
        this.width = RecordIO.readUInt32(bytesBuff, 18);
        this.dataSize = RecordIO.readUInt32(bytesBuff, 22);
        this.height = RecordIO.readUInt32(bytesBuff, 30);

        this.data = new byte[bytesBuff.length - 34];
        System.arraycopy(bytesBuff, 34, this.data, 0, this.data.length);
    }

    public static boolean hasSignature(byte[] buf) {
        return buf.length > 4 && RecordIO.readUInt32(buf, 0) == 0x43464D57; // WMFC
    }

    public final boolean isValid() {
        if (this.signature != 0x43464D57)   // WMFC
            return false;
        if (this.version != 1)
            return false;
        if (this.unit != 0x10000)
            return false;
        if (this.padding != 0)
            return false;
        if (this.dataSize > 8192)
            return false;
        // A payload longer or shorter than dataSize, for example one with trailing bytes, fails
        // validation.
        if (this.dataSize != this.data.length)
            return false;
        return true;
    }
}
