/*
 * Index record holding mode, rate, depth, channels, a Binding, a Tag, an int table and a
 * MutablePointF created in the constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;

public class TrackBox extends IndexBase {
	private int mode;
	
	private int rate;
	
	private int depth;
	private int channels;
	private Binding config;
	
	private Tag tag;
	
	private int[] table;
	
	private MutablePointF buffer;

	public TrackBox() {
		super();

		buffer = new MutablePointF();
	}

	/**
	 * Passes the owned buffer to value.copyTo; the field keeps pointing at the constructor's
	 * instance, never at value, and a null value throws NullPointerException.
	 */
	public final void attachBuffer(MutablePointF value) {
		value.copyTo(buffer);
	}
	
	public final int getRate() {
		return rate;
	}
	
	public final MutablePointF getBuffer() {
		return buffer;
	}
	
	public final void setRate(final int value) {
		this.rate = value;
	}
	
	public final int[] getTable() {
		return this.table;
	}
	
	public final void setTag(final Tag value) {
		this.tag = value;
	}
	
	public final void setConfig(Binding value) {
		this.config = value;
	}
	
	public final void setChannels(final int value) {
		this.channels = value;
	}
	
	public final Tag getTag() {
		return tag;
	}
	
	public final Binding getConfig() {
		return config;
	}
	
	public final void setDepth(final int value) {
		this.depth = value;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final int getChannels() {
		return channels;
	}
	
	public final int getDepth() {
		return depth;
	}
	
	/**
	 * Sets depth to the table's length, so a 5-element table gives depth 5; a later setDepth can
	 * make them differ, and null throws NullPointerException.
	 */
	public final void setTable(final int[] value) {
		this.table = value;
		this.depth = value.length;
	}
	
	public final void setMode(final int value) {
		this.mode = value;
	}
}
