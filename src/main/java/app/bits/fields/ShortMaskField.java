/*
 * Returns the low 12 bits of the flags, so 0xF123 gives 0x123; always 0 to 4095.
 */
package app.bits.fields;

public class ShortMaskField extends ShapeBase {
    public ShortMaskField(final Element2 element2) {
        super(element2);
    }

    public final short readLowBits12() {
        return (short)(this.getFlags() & 0xFFF);
    }
}
