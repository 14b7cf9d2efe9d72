/*
 * Tag that refers to a PaddedBlock and carries its own size, which is stored as set and not
 * computed from the block.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class BlockTag extends Tag {
	private PaddedBlock block;
	
	private int size;

	public final void setBlock(final PaddedBlock value) {
		this.block = value;
	}
	
	public final PaddedBlock getBlock() {
		return this.block;
	}
	
	public final void setSize(final int value) {
		this.size = value;
	}
	
	public final int getSize() {
		return this.size;
	}
}
