/*
 * Holds a base, offset and size for a lookup; all three are set independently and not checked
 * against each other.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class DictLookup extends DataRecord {
    private int offset;
    private int base;
    private int size;

    public final void setBase(final int base) {
        this.base = base;
    }

    public final void setOffset(final int offset) {
        this.offset = offset;
    }

    public final void setSize(final int size) {
        this.size = size;
    }
}
