/*
 * A final holder of a single int offset, stored and returned unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class Offset extends IndexBase {
    private int offset;

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}
