/*
 * Keeps an int and recomputes its two low nibbles each time setPacked runs.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class Nibbles extends BaseUnit {
    private int packed;
    private int low;
    private int high;

    public final int getPacked() {
        return this.packed;
    }

    // Stores the value and splits its low byte into the high and low nibble.
    public final void setPacked(int packed) {
        this.packed = packed;
        // The shift binds before the mask, so 0x1A5 gives high 10 and low 5; bits above the low
        // byte are dropped.
        this.high = packed >> 4 & 15;
        this.low = packed & 15;
    }
}
