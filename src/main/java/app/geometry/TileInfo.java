/*
 * Mutable tile record holding a data buffer, size, message and level, with copy and value-equality
 * support built on copyTo.
 */
package app.geometry;

import css.values.Copyable;
import app.array2.ObjectUtil;

public class TileInfo extends Copyable<TileInfo> {

    /**
     * Stays true in this code, so the null assertion in equals never runs.
     */
    private static boolean LOCK=true;
	public app.geometry.TileInfo copy() {
		app.geometry.TileInfo copy = new app.geometry.TileInfo();
		// copyTo is shallow, so the copy shares the same data array as this object.
		this.copyTo(copy);
		return copy;
	}
	@Override
    public Object copyAsObject() {
		return this.copy();
	}
	@Override
    public boolean equals(Object other) {
		if(!LOCK)if (other == null) throw new AssertionError();

		// A null argument returns false before any field is compared.
		if (ObjectUtil.isSame(null, other)) return false;
		if (ObjectUtil.isSame(this, other)) return true;
		if (!(other instanceof app.geometry.TileInfo)) return false;
		app.geometry.TileInfo otherAsType = (app.geometry.TileInfo)other;
		// Two tiles are equal when all five fields match; data and message go through
		// ObjectUtil.equalsSafe, and the ints are compared directly.
		return (ObjectUtil.equalsSafe(otherAsType.data, data) && otherAsType.width == width && otherAsType.height == height && ObjectUtil.equalsSafe(otherAsType.message, message) && otherAsType.level == level);
	}
	@Override
    public int hashCode() { return super.hashCode(); }
	
	
	@Override
    public void assign(Object source) {
		((app.geometry.TileInfo)source).copyTo(this);
	}
	public void copyTo(app.geometry.TileInfo target) {
		target.data = this.data;
		target.width = this.width;
		target.height = this.height;
		target.message = this.message;
		target.level = this.level;
	}
	public byte[] data;
	public int width;
	public int height;
	public String message;
	public int level;
}
