/*
 * Wraps a BinaryReader with helpers for font table fields: single bytes as unsigned values, 16-bit
 * unsigned values, and arrays of big-endian integers of a chosen byte width. It also opens
 * CffIndex subtables that share this reader.
 */
package app.codec.stream;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

final class TableReader {
    private final BinaryReader reader;

    TableReader(BinaryReader reader) {
        this.reader = reader;
    }

    final BinaryReader getReader() {
        return this.reader;
    }

    final short readUnsignedByte() {
        // Masking with 255 maps a signed byte into 0..255, so -1 becomes 255.
        return (short) (this.reader.readByte() & 255);
    }

    final int readInt() {
        return this.reader.readUnsignedShort();
    }

    final short readUnsignedByteAsShort() {
        return (short) (this.reader.readByte() & 255);
    }

    // Reads itemCount big-endian integers of itemSize bytes each.
    final int[] readIntArray(short itemSize, int itemCount) {
        int[] buffer = new int[itemCount];
        byte[] bytes = this.reader.readBytes(itemSize * itemCount);
        for (int r = 0; r < itemCount; r++) {
            for (int j = 0; j < itemSize; j++) {
                // Each byte is ORed into the low eight bits, and the value is shifted left except
                // after the last byte. With width 2, the bytes 0x01 and 0x02 give 0x0102, which is
                // 258. Widths up to 4 fit an int.
                buffer[r] = buffer[r] | (bytes[(r * itemSize) + j] & 255);
                if ((itemSize - j) - 1 > 0) {
                    buffer[r] = buffer[r] << 8;
                }
            }
        }
        return buffer;
    }

    final CffIndex openSubtable() {
        return new CffIndex(this);
    }
}
