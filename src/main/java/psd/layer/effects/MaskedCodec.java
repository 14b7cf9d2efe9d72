/*
 * Base for codecs that serialize as a header followed by an encoded body; subclasses supply both
 * parts, plus the bit test and bit limit. buildMask asks hasBit for each index below getBitLimit
 * and folds the set bits into one mask. createTables builds independent identity lookup tables.
 */
package psd.layer.effects;

import app.array2.ObjectArray;

public abstract class MaskedCodec {
    private int bitCount;

    public MaskedCodec(int bitCount) {
        this.bitCount = bitCount;
    }

    public static boolean testBit(int num, int index) {
        // Index 3 gives bit 8, and index 7 gives 128 after the byte cast and mask; from index 8
        // on, the cast leaves 0, so the comparison returns true for any num.
        int bit = ((byte) (1 << index)) & 255;
        return (num & bit) == bit;
    }

    // Each table is an identity mapping of all 256 byte values.
    public static byte[][] createTables(int count) {
        byte[][] tables = new byte[count][];
        byte[] _default = new byte[256];
        int i = 0;
        while (i < _default.length) {
            _default[i] = (byte) i;
            i++;
        }
        i = 0;
        while (i < count) {
            // Every table is its own clone, so writing to one leaves the others untouched.
            tables[i] = _default.clone();
            i++;
        }
        return tables;
    }

    public abstract byte[] encodeBody();

    public abstract void decodeBody(byte[] data);

    public abstract byte[] getHeader();

    public final int buildMask() {
        int mask = 0;
        int index = 0;
        while (index < getBitLimit()) {
            if (hasBit(index)) {
                // The same cast keeps the mask within the low 8 bits.
                mask |= ((byte) (1 << index)) & 255;
            }
            index++;
        }
        return mask;
    }

    public final byte[] serialize() {
        byte[] header = getHeader();
        byte[] body = encodeBody();
        // The result is the header bytes immediately followed by the body bytes, with no separator
        // or length prefix.
        byte[] raw = new byte[(header.length + body.length)];
        ObjectArray.arrayCopy(header, 0, raw, 0, header.length);
        ObjectArray.arrayCopy(body, 0, raw, header.length, body.length);
        return raw;
    }

    public final int getBitCount() {
        return this.bitCount;
    }

    protected abstract boolean hasBit(int i);

    public abstract byte[][] getTables();

    protected abstract int getBitLimit();
}
