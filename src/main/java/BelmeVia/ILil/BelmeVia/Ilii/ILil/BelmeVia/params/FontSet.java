/*
 * Stores font values, namely weight, size, style and family codes, plus a reserved field.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class FontSet extends HeaderRecord {
    private int weight;
    private int size;
    private int reserved;
    private int style;

    public final void setStyle(final int style) {
        this.style = style;
    }

    public final int getStyle() { return this.style; }

    private int family;

    public final void setFamily(final int family) {
        this.family = family;
    }

    public final int getFamily() {
        return this.family;
    }

    public final void setSize(final int size) {
        this.size = size;
    }

    public final void setReserved(final int reserved) {
        // Any nonzero value throws with the argument name "value", so reserved stays zero.
        if (reserved != 0) {
            throw new psd.error.ArgumentOutOfRangeException("value");
        }
        this.reserved = reserved;
    }

    public final void setWeight(final int weight) {
        this.weight = weight;
    }

    public final int getWeight() {
        return this.weight;
    }
}
