/*
 * Groups a pen and a state object with a reserved field, and rejects any reserved value other than
 * zero.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class PenShape extends HeaderRecord {
    private EnumerationStateException state;
    
    private PenInfo pen;
    private int reserved;

    public final void setReserved(final int reserved) {
        // Only zero is accepted, so the stored reserved value is always zero; any other value
        // throws with the argument name "value".
        if (reserved != 0) {
            throw new psd.error.ArgumentOutOfRangeException("value");
        }
        this.reserved = reserved;
    }

    public final void setState(final EnumerationStateException state) {
        this.state = state;
    }

    public final void setPen(final PenInfo pen) {
        this.pen = pen;
    }

    public final EnumerationStateException getState() {
        return this.state;
    }

    public final PenInfo getPen() {
        return this.pen;
    }
}
