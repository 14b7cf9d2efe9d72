/*
 * Index record for width, height, depth, count, flags, an extra value and an ItemList2 header,
 * plus a FloatRect owned from construction.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public final class FrameSpec extends IndexBase {
	private int flags;
	
	private int width;
	private int height;
	private int depth;
	private int count;
	
	/**
	 * extra has only a setter, so its value is not readable through this class.
	 */
	private int extra;
	private ItemList2 header;
	
	private FloatRect buffer;
	
	public FrameSpec() {
		super();

		buffer = new FloatRect();
	}
	
	/**
	 * Passes the owned rectangle to value.copyTo; buffer stays the constructor's instance rather
	 * than value, and a null value throws NullPointerException.
	 */
	public final void attachBuffer(FloatRect value) {
		value.copyTo(buffer);
	}

	public final int getWidth() {
		return width;
	}
	
	public final void setCount(final int value) {
		this.count = value;
	}
	
	public final void setWidth(final int value) {
		this.width = value;
	}
	
	public final int getFlags() {
		return flags;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final void setHeader(final ItemList2 value) {
		this.header = value;
	}
	
	public final void setDepth(final int value) {
		this.depth = value;
	}
	
	public final void setFlags(final int value) {
		this.flags = value;
	}
	
	public final FloatRect getBuffer() {
		return buffer;
	}
	
	public final ItemList2 getHeader() {
		return header;
	}
	
	public final int getCount() {
		return count;
	}

	public final void setHeight(final int value) {
		this.height = value;
	}
	
	public final void setExtra(final int value) {
		this.extra = value;
	}
}
