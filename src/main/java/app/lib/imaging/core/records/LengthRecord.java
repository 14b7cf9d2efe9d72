/*
 * A record whose short at offset 0 must be 0, meaning zero length, or 3; any other value throws.
 * encode writes that code back to byte 1 over a copy of input bytes 2 to 25.
 */
package app.lib.imaging.core.records;

import app.geometry.ByteConverter;
import app.errors2.CacheStateException;

public class LengthRecord extends Record {
    private boolean zeroLength;

    public LengthRecord(byte[] bytes) {
        this.bytes = bytes;
        switch (ByteConverter.readShort(bytes, 0)) {
            case 0 -> zeroLength = true;
            case 3 -> zeroLength = false;
            default ->
                    throw new CacheStateException("Incorrect data for LengthRecord creation");
        }
    }

    @Override
    public final byte[] encode() {
        final byte[] bytes = new byte[26];
        bytes[1] = (zeroLength ? (byte) 0 : 3);
        // Data coming after the first 2 bytes is replicated.
        System.arraycopy(this.bytes, 2, bytes, 2, 24);
        return bytes;
    }
}
