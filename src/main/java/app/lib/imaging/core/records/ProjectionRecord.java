/*
 * encode always yields a new 26-byte array holding only 6, at byte 1.
 */
package app.lib.imaging.core.records;

public final class ProjectionRecord extends Record {

    @Override
    public final byte[] encode() {
        final byte[] bytes = new byte[26];
        bytes[1] = 6;
        return bytes;
    }
}
