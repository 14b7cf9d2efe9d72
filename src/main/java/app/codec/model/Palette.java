/*
 * Holds a code that accepts one value and an int array of entries, stored by reference.
 */
package app.codec.model;

import psd.error.ArgumentOutOfRangeException;

public final class Palette extends RecordBase {
    private short code;
    private int[] entries;

    public final int[] getEntries() {
        return this.entries;
    }

    public final short getCode() {
        return this.code;
    }

    /**
     * Only 768 passes; anything else throws ArgumentOutOfRangeException and keeps the old code,
     * which starts at 0.
     */
    public final void setCode(short value) {
        if (value != 768) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.code = value;
    }

    public final void setEntries(int[] value) {
        this.entries = value;
    }

}
