/*
 * Wraps a BinaryReader with byte-level helpers for CFF parsing, all of which share the one
 * underlying read position. readIndex passes this wrapper itself to a new RawTable.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class TableReader2 {

    private final BinaryReader source;

    public TableReader2(BinaryReader source) {
        this.source = source;
    }

    public final int readUint16() {
        return this.source.readUnsignedShort();
    }

    public final short readUint8() {
        return (short) (this.source.readByte() & 0xFF);
    }

    /**
     * Reads count big-endian offsets of offSize bytes each from one block, shifting left by 8
     * between bytes but not after the last; offSize 3 with bytes 01 02 03 gives 0x010203. With
     * offSize 4, a top byte of 0x80 or more gives a negative int.
     */
    public final int[] readOffsets(short offSize, int count) {
        int[] offsets = new int[count];

        byte[] offsetBuffer = this.source.readBytes(offSize * count);

        for (int i = 0; i < count; i++) {
            for (int j = 0; j < offSize; j++) {
                offsets[i] |= (offsetBuffer[(i * offSize) + j] & 0xFF);

                if ((offSize - j - 1) > 0) {
                    offsets[i] <<= 8;
                }
            }
        }

        return offsets;
    }

    public final BinaryReader getSource() {
        return this.source;
    }

    public final short readUnsignedByte() {
        return (short) (source.readByte() & 0xFF);
    }

    public final RawTable readIndex() {
        return new RawTable(this);
    }
}
