/*
 * Reads a fixed block of header fields and keeps only one 16-bit word, which getRecordType turns
 * into an int.
 */
package app.codec.region;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class RecordHeader {
    private int word;

    final int getRecordType() {
        return TypeUtil.toInt(this.word, 8);
    }

    /**
     * Consumes 18 bytes in a fixed order; only the fifth field is kept, and all others are read
     * just to advance.
     */
    final void readHeader(BinaryReader binaryReader) {
        binaryReader.readUInt16();
        binaryReader.readUInt16();
        binaryReader.readUInt16();
        binaryReader.readUInt32();
        this.word = binaryReader.readUInt16();
        binaryReader.readUInt32();
        binaryReader.readUInt16();
    }
}
