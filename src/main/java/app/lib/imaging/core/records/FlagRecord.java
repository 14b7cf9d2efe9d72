/*
 * Holds one boolean, converted by ConvertUtil from the short at offset 2. encode writes a fresh
 * 26-byte array with 8 in byte 1 and the flag as 1 or 0 in byte 3, so no other input bytes carry
 * over.
 */
package app.lib.imaging.core.records;

import app.geometry.ByteConverter;
import app.arrays.ConvertUtil;

public final class FlagRecord extends Record {
    private boolean enabled;

    public FlagRecord(byte[] bytes) {
        this.enabled = ConvertUtil.toBoolean(ByteConverter.readShort(bytes, 2));
        this.bytes = bytes;
    }

    @Override
    public final byte[] encode() {
        final byte[] bytes = new byte[26];
        bytes[1] = 0x08;
        bytes[3] = enabled ? (byte) 1 : 0;
        return bytes;
    }
}
