/*
 * Pairs a padded block with a stored size; computeSize derives a size on demand instead of reading
 * the stored one.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class MemberInfo extends LinkRecord {
    private int size;
    private PaddedBlock block;

    public final void setBlock(final PaddedBlock block) {
        this.block = block;
    }

    public final PaddedBlock getBlock() {
        return this.block;
    }

    public final void setSize(final int size) {
        this.size = size;
    }

    /**
     * Adds four to the block's own size, for example 12 gives 16; a null block throws.
     */
    public int computeSize() {
        return 4 + this.block.computePaddedSize();
    }

    public final int getSize() {
        return this.size;
    }
}
