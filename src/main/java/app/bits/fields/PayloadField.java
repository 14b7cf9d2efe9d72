/*
 * Element that carries an index and a HeaderRecord reference, and exposes parts of its flags as
 * bytes and flag 15 as a boolean.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.HeaderRecord;

public class PayloadField extends ElementBase {
    private int index;
    private HeaderRecord payloadBuffer;

    public PayloadField(final Element2 element2) {
        super(element2);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final byte getHighByte() {
        // Masks bits 8 to 14 and shifts them down, so flags of 0x7F00 give 127 and bit 15 never
        // reaches the result, which always stays in 0 to 127.
        return (byte)((this.getFlags() & 0x7F00) >> 8);
    }

    public final byte getLowByte() {
        return this.getFlagsLow();
    }

    public final boolean isBit15Set() {
        return this.hasFlag(15);
    }

    public final void setPayload(final HeaderRecord payloadBuffer) {
        this.payloadBuffer = payloadBuffer;
    }

    public final HeaderRecord getPayload() {
        return this.payloadBuffer;
    }
}
