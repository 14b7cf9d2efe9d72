/*
 * Adds getTintIndex, which passes the NibbleRegisterBase nibble with 6 to TypeUtil.toByte.
 */
package app.bits.fields;

import app.arrays.TypeUtil;

public class Tint extends NibbleRegisterBase {
    public Tint(Element2 element) {
        super(element);
    }

    public final byte getTintIndex() {
        return TypeUtil.toByte(this.getNibble(), 6);
    }
}
