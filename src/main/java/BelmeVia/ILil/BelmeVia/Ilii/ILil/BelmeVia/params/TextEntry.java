/*
 * Header-carrying record for a string plus index, level, ratio, spacing and align values; every
 * setter stores its argument directly, and the header comes from HeaderRecord.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class TextEntry extends HeaderRecord {
	private String text;
	
	private int index;
	
	private int level;
	private float ratio;
	
	private int spacing;
	
	private int align;
	
	public final String getText() {
		return this.text;
	}
	
	public final void setIndex(final int value) {
		this.index = value;
	}
	
	public final void setLevel(final int value) {
		this.level = value;
	}
	
	public final void setRatio(final float value) {
		this.ratio = value;
	}
	
	/**
	 * spacing has no getter here, so a value set through this method is only reachable within this
	 * class.
	 */
	public final void setSpacing(int value) {
		this.spacing = value;
	}

	public final int getIndex() {
		return index;
	}
	
	public final void setAlign(final int value) {
		this.align = value;
	}
	
	public final int getLevel() {
		return level;
	}
	
	public final float getRatio() {
		return ratio;
	}
	
	public final void setText(final String value) {
		this.text = value;
	}
	
	public final int getAlign() {
		return align;
	}
}
