/*
 * Holds a mutable integer rectangle as x, y, width and height, with right and bottom computed as x
 * + width and y + height. The edge setters move one edge and adjust width or height so the
 * opposite edge stays put. setX and setY move the whole rectangle. Copies go through copyTo, as in
 * the point classes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.values.Copyable;
import app.array2.StringUtils2;

/**
 * Represents a rectangle defined by its location and size.
 */
@Registered
public class MutableRectangle extends Copyable<MutableRectangle> {

	private static final MutableRectangle ZERO = new MutableRectangle();

	public MutableRectangle() {
	}

	public MutableRectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setX(int x) {
		this.x = x;
	}

	@Override
	public Object cloneObject() {
		return this.copy();
	}

	public void setBottom(int value) {
		// Only height changes, so y stays where it is and the bottom becomes value.
		int num = value - this.getBottom();
		this.height += num;
	}

	public int getX() {
		return x;
	}

	private int x;

	/**
	 * Sets the top edge of the rectangle, keeping the bottom edge in place.
	 */
	public void setTop(int value) {
		int num = value - this.y;
		this.y = value;
		// Moves y and takes the same amount off height. With y = 10 and height = 20 (bottom 30),
		// setTop(15) gives height 15 and the bottom stays at 30, while setTop(40) gives height
		// -10.
		this.height -= num;
	}

	/**
	 * Sets the width of the rectangle.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Sets the left edge of the rectangle, keeping the right edge in place.
	 */
	public void setLeft(int value) {
		int num = value - this.x;
		this.x = value;
		// Works like setTop on the horizontal axis: x becomes value and width absorbs the
		// difference, so getRight does not change.
		this.width -= num;
	}

	public MutableRectangle copy() {
		MutableRectangle ret = new MutableRectangle();
		this.copyTo(ret);
		return ret;
	}

	/**
	 * Clones this object.
	 */
	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MutableRectangle)) {
			return false;
		}

		MutableRectangle other = (MutableRectangle) (obj);
		return (other.getX() == this.getX())
				&& (other.getY() == this.getY())
				&& (other.getWidth() == this.getWidth())
				&& (other.getHeight() == this.getHeight());
	}

	@Override
	public int hashCode() {
		// Combines x with y, width and height shifted left by 13, 26 and 7 bits, with the
		// arithmetic right shifts bringing the high bits back; for non-negative values each term
		// is a left rotation.
		return this.getX() ^ (this.getY() << 13 | this.getY() >> 19)
				^ (this.getWidth() << 26 | this.getWidth() >> 6)
				^ (this.getHeight() << 7 | this.getHeight() >> 25);
	}

	/**
	 * Gets the height of the rectangle.
	 */
	public int getHeight() {
		return height;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	private int y;

	@Override
	public String toString() {
		return StringUtils2
				.format(CallContext.getCulture(),
						"{{X={0}, Y={1}, Width={2}, Height={3}}}", this.x,
						this.y, this.width, this.height);
	}

	public int getWidth() {
		return width;
	}

	@Override
	public void copyToObject(Object other) {
		this.copyTo((MutableRectangle) other);
	}

	public int getRight() {
		return this.getX() + this.getWidth();
	}

	public void copyTo(MutableRectangle other) {
		other.height = this.height;
		other.width = this.width;
		other.x = this.x;
		other.y = this.y;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getBottom() {
		return this.getY() + this.getHeight();
	}

	public void setRight(int value) {
		// Only width changes, so x stays and getRight then returns value.
		int num = value - this.getRight();
		this.width += num;
	}

	private int width;
	private int height;

}
