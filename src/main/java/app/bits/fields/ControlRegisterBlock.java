/*
 * Collects a group of byte and short register values, a ChannelBuffer payload and an
 * AffineTransform2 header, each written through its own setter with no checks. The class offers
 * only these setters plus a check of whether flag 0 is set.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChannelBuffer;

public class ControlRegisterBlock extends RegisterSubBase {
    /**
     * Byte fields are signed and hold -128 to 127; each starts at 0 until its setter runs.
     */
    private byte sizeByte;
    private byte typeByte;
    private byte indexByte;
    private byte countByte;
    private byte flagsByte;
    private byte modeByte;
    /**
     * The short fields are signed Java shorts, so a value above 32767 cast before the call arrives
     * negative, e.g. (short) 0xFFFF is -1.
     */
    private short lengthShort;
    private short controlWord;
    private short shortOffset;
    private ChannelBuffer payload;
    private AffineTransform2 header;

    public ControlRegisterBlock(final Element2 element2) {
        super(element2);
    }

    public final void setModeByte(final byte modeByte) {
        this.modeByte = modeByte;
    }

    public final void setControlWord(final short controlWord) {
        this.controlWord = controlWord;
    }

    public final void setTypeByte(final byte typeByte) {
        this.typeByte = typeByte;
    }

    public final void setSizeByte(final byte sizeByte) {
        this.sizeByte = sizeByte;
    }

    public final void setFlagsByte(final byte flagsByte) {
        this.flagsByte = flagsByte;
    }

    public final void setLengthShort(final short lengthShort) {
        this.lengthShort = lengthShort;
    }

    public final void setPayload(final ChannelBuffer payload) {
        this.payload = payload;
    }

    public final boolean isBit0Set() {
        return this.hasFlag(0);
    }

    public final void setHeader(final AffineTransform2 header) {
        this.header = header;
    }

    public final void setShortOffset(final short shortOffset) {
        this.shortOffset = shortOffset;
    }

    public final void setCountByte(final byte countByte) {
        this.countByte = countByte;
    }

    public final void setIndexByte(final byte indexByte) {
        this.indexByte = indexByte;
    }
}
