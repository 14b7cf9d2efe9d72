/*
 * Holds raw bytes in a public field; the default encode returns that same array, uncopied.
 */
package app.lib.imaging.core.records;

public abstract class Record {
    public byte[] bytes;

    public byte[] encode() {
        return this.bytes;
    }
}
