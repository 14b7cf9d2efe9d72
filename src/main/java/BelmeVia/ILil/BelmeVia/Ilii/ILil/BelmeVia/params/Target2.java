/*
 * Links an integer index with a padded block; both are set independently.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Target2 extends LinkRecord {
    private int index;
    private PaddedBlock block;

    public final PaddedBlock getBlock() {
        return this.block;
    }

    public final void setBlock(final PaddedBlock block) {
        this.block = block;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
