/*
 * Mutable record holding a Payload alongside width, height, depth, flags and length, with plain
 * accessors and no checks, so negative or mismatched values are stored as given.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class ChunkInfo extends SizedRecord {
	private Payload payload;
	
	private int width;
	private int height;
	private int depth;
	private int flags;
	private int length;
	
	public final void setPayload(final Payload value) {
		this.payload = value;
	}
	
	public final Payload getPayload() {
		return payload;
	}
	
	public final void setFlags(final int value) {
		this.flags = value;
	}
	
	public final void setWidth(final int value) {
		this.width = value;
	}
	
	/**
	 * length is kept apart from payload; setting one never updates the other.
	 */
	public final void setLength(final int value) {
		this.length = value;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int getFlags() {
		return flags;
	}
	
	public final void setDepth(final int value) {
		this.depth = value;
	}
	
	public final void setHeight(final int value) {
		this.height = value;
	}
	
	public final int getLength() {
		return length;
	}
	
	public final int getDepth() {
		return depth;
	}
}
