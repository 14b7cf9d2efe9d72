/*
 * Mutable double value with four components, plus copy, equality and hashing; duplicate backs both
 * clone and copy and yields a separate Vector4 with the same fields.
 */
package app.font.model;

import app.arrays.ObjectHelper;
import app.collect.Ref;

public class Vector4 extends Ref<Vector4> {

	public static Vector4 ZERO = new Vector4(0, 0);

	public double x, y, w, z;

	public Vector4() {
	}

	/**
	 * z and w are set to 0, so Vector4(1, 2) equals Vector4(1, 2, 0, 0).
	 */
	public Vector4(double x, double y) {

		super();
		this.x = x;
		this.y = y;
		this.z = 0;
		this.w = 0;
	}

	public Vector4(double x, double y, double z, double w) {
		super();
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public final void copyTo(Vector4 Vector4) {
		Vector4.x = x;
		Vector4.y = y;
		Vector4.w = w;
		Vector4.z = z;
	}

	public final Vector4 duplicate() {
		Vector4 r2 = new Vector4();
		copyTo(r2);
		return r2;
	}

	@Override
	public Object clone() {

		return duplicate();
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectHelper.referenceEquals(null, obj))
			return false;
		if (ObjectHelper.referenceEquals(this, obj))
			return true;
		if (!(obj instanceof Vector4))
			return false;
		Vector4 r2 = (Vector4) obj;
		// Components are compared with ==, so a vector with a NaN component equals only the same
		// reference, never a copy of itself.
		return r2.x == x && r2.y == y && r2.w == w && r2.z == z;
	}

	@Override
	public int hashCode() {
		// Each component's bit pattern is folded into 32 bits and combined with 31, in the order
		// y, w, z, x.
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(y);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(w);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(z);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(x);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public Object copy() {
		return duplicate();
	}

}
