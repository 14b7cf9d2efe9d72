/*
 * Keeps the raw bytes as given, so the inherited encode returns that same array.
 */
package app.lib.imaging.core.records;

public final class UnknownRecord extends Record {
    public UnknownRecord(final byte[] bytes) {
        this.bytes = bytes;
    }
}
