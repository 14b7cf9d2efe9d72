/*
 * Mutable holder pairing an int index with a byte of flags, written out record by record by
 * TagListProperty.
 */
package app.format.values;

public final class TagEntry {

    private int index;
    private byte flags;

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public final int getIndex() {
        return index;
    }

    public final byte getFlags() {
        return flags;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
