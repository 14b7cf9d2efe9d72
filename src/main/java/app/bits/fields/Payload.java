/*
 * Holds a byte array on an Element2, and later calls to setFlags must pass zero.
 */
package app.bits.fields;

import psd.error.ArgumentOutOfRangeException;

public class Payload extends Element2 {
    private byte[] bytes;

    public Payload(Element2 element2) {
        super(element2);
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    /**
     * Throws ArgumentOutOfRangeException for any nonzero value. Flags copied by the constructor
     * skip this check.
     */
    @Override
    public void setFlags(short s) {
        if (s != 0) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            super.setFlags(s);
        }
    }

    public final void setBytes(byte[] byArray) {
        this.bytes = byArray;
    }
}
