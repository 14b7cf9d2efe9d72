/*
 * Reads a byte by passing pushState's result and a width of 6 to TypeUtil.extractBits.
 */
package app.bits.fields;

import app.arrays.TypeUtil;

public class ChannelBits6Reader extends ShapeBase {
    public ChannelBits6Reader(final Element2 element2) {
        super(element2);
    }

    public final byte readBits6() {
        return TypeUtil.extractBits(this.pushState(), 6);
    }
}
