/*
 * Holds a mutable 2D point with float coordinates. Every copy path (copy, clone, cloneObject,
 * copyToObject) ends in copyTo, which writes both fields into an existing point, so copy only has
 * to fill a fresh default point. Equality needs an exact float match and a matching runtime type,
 * while the hash uses only the integer parts of the coordinates.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.values.Copyable;
import app.array2.ObjectsUtil;
import app.array2.StringUtils2;

/**
 * Represents a 2D point with X and Y coordinates. The X and Y coordinates are
 * floating-point values.
 */
@Registered
public class MutablePointF extends Copyable<MutablePointF> {

	private static final MutablePointF ZERO = new MutablePointF();

	public MutablePointF() {
	}

	public MutablePointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setX(float x) {
		this.x = x;
	}

	/**
	 * Clones this object.
	 */
	@Override
	public Object cloneObject() {
		return this.copy();
	}

	/**
	 * Makes an exact copy of this point.

	 */
	public MutablePointF copy() {
		MutablePointF ret = new MutablePointF();
		this.copyTo(ret);
		return ret;
	}

	/**
	 * Gets the horizontal coordinate of this point.
	 */
	public float getX() {
		return x;
	}

	private float x;

	/**
	 * Clones this object.
	 */
	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MutablePointF)) {
			return false;
		}

		MutablePointF other = (MutablePointF) (obj);
		// Coordinates are compared with float ==, so 0.0 matches -0.0, and the classOf check
		// compares runtime types on top of the instanceof test.
		return (other.getX() == this.getX()) && (other.getY() == this.getY())
				&& ObjectsUtil.classOf(other).isSameType(
						ObjectsUtil.classOf(this));
	}

	@Override
	public int hashCode() {
		// Truncates each coordinate to int, then puts x in the high half and the low 16 bits of y
		// in the low half. For example, (3.7, -1.2) gives (3 << 16) | (-1 & 0xffff) = 262143.
		// Points that are equal always truncate alike, so they share a hash.
		return (((int) (this.x)) << 16) | ((int) (this.y) & 0xffff);
	}

	/**
	 * Gets the vertical coordinate of this point.
	 */
	public float getY() {
		return y;
	}

	private float y;

	/**
	 * Converts this point to a human-readable string.
	 */
	@Override
	public String toString() {
		return StringUtils2
				.format(CallContext.getCulture(), "{{X={0}, Y={1}}}",
						this.x, this.y);
	}
	
	@Override
	public void copyToObject(Object other) {
	    // Throws ClassCastException when other is not a MutablePointF.
	    this.copyTo((MutablePointF)other);
    }

	/**
	 * Copies the coordinates of this point into the given point.

	 */
	public void copyTo(MutablePointF other) {
		other.x = this.x;
		other.y = this.y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
