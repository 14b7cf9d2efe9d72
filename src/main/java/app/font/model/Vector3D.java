/*
 * A mutable three-component double vector with value-style copying and equality. copy builds a
 * fresh instance through copyTo, and both clone and getValue return that fresh copy, so callers
 * never share the original's fields.
 */
package app.font.model;

import app.arrays.ValueProvider;
import app.collect.Ref;
import app.arrays.ObjectHelper;

class Vector3D extends Ref<Vector3D> implements ValueProvider {
    public static Vector3D ZERO = new Vector3D(0, 0, 0);
    public double x;
    public double y;
    public double z;

    public Vector3D() {
    }

    public Vector3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Writes into an existing target instead of allocating, so a caller can reuse one instance.
     */
    public final void copyTo(Vector3D target) {
        target.x = x;
        target.y = y;
        target.z = z;
    }

    public final Vector3D copy() {
        Vector3D vector = new Vector3D();
        this.copyTo(vector);
        return vector;
    }

    @Override
    public Object clone() {
        Vector3D vector = this.copy();
        return vector;
    }

    @Override
    public boolean equals(Object obj) {
        if(ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if(ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if(!(obj instanceof Vector3D)) {
            return false;
        }

        Vector3D other = (Vector3D)obj;
        // Uses primitive ==, so a NaN component never matches, while 0.0 and -0.0 count as equal.
        return (other.x == this.x && other.y == this.y && other.z == this.z);
    }

    @Override
    public Object getValue() {
        return this.copy();
    }
}
