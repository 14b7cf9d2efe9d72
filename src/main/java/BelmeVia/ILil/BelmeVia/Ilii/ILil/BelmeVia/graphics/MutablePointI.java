/*
 * Holds a mutable integer point. Its copy, clone and cloneObject all build a default point and
 * fill it through copyTo, the same path copyToObject takes after its cast.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.values.Copyable;
import app.array2.StringUtils2;

/// Represents an ordered pair of integer x- and y-coordinates that defines a
/// point in a two-dimensional plane.
@Registered
public class MutablePointI extends Copyable<MutablePointI> {

	private static final MutablePointI ZERO = new MutablePointI();

	public MutablePointI() {
	}

	public MutablePointI(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	private int x;

	/**
	 * Clones this object.
	 */
	@Override
	public Object cloneObject() {
		return this.copy();
	}

	public MutablePointI copy() {
		MutablePointI ret = new MutablePointI();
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
		if (!(obj instanceof MutablePointI)) {
			return false;
		}

		MutablePointI other = (MutablePointI) (obj);
		// There is no exact-class test here, unlike in the float point, so a subclass instance
		// with the same coordinates counts as equal.
		return (other.getX() == this.getX())
				&& (other.getY() == this.getY());
	}

	@Override
	public int hashCode() {
		// XOR of the coordinates: (3, 5) and (5, 3) both hash to 6, and every point with x == y
		// hashes to 0.
		return (x ^ y);
	}

	@Override
	public String toString() {

		return StringUtils2
				.format(CallContext.getCulture(), "{{X={0}, Y={1}}}",
						this.x, this.y);
	}

	@Override
	public void copyToObject(Object other) {
		this.copyTo((MutablePointI) other);
	}

	public int getY() {
		return y;
	}

	private int y;

	public void copyTo(MutablePointI other) {
		other.x = this.x;
		other.y = this.y;
	}
}
