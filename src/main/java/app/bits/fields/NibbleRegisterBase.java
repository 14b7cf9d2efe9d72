/*
 * Base element that exposes bits 8 to 11 of its flags as a byte.
 */
package app.bits.fields;

public abstract class NibbleRegisterBase extends Element2 {
    protected NibbleRegisterBase(final Element2 element2) {
        super(element2);
    }

    final byte getNibble() {
        // For flags of 0x0A00 this gives 10; the result is always 0 to 15.
        return (byte)((this.getFlags() & 0xF00) >> 8);
    }
}
