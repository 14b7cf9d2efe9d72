/*
 * Holds two float arrays and compares pairs by array contents, so two pairs with equal elements
 * are equal even when they hold different array objects.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import java.util.Arrays;

import image.png.util.Registered;
import psd.error.ArgumentNullException;
import app.array2.ObjectArray;

/**
 * Represents a pair of float vector objects.
 */
@Registered
public final class FloatArrayPair {

    /**
     * Both arrays start as one-element arrays and the setters reject null, so the getters never
     * return null.
     */
    private float[] first = new float[1];
    private float[] second = new float[1];

    /**
     * Gets the first vector.
     */
    public final float[] getFirst() {
        return this.first;
    }

    /**
     * Sets the first vector.
     *
     * @param value
     */
    public final void setFirst(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Stores the caller's array itself, so later writes to that array change this pair and its
        // hash code.
        this.first = value;
    }

    /**
     * Gets the second vector.
     */
    public final float[] getSecond() {
        return this.second;
    }

    /**
     * Sets the second vector.
     *
     * @param value
     */
    public final void setSecond(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.second = value;
    }

    /**
     * Checks the specified objects for equality.
     *
     * @param obj Moniker to compare with.
     * @return true if the objects are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof FloatArrayPair)) {
            return false;
        }

        FloatArrayPair op = (FloatArrayPair) obj;
        return Arrays.equals(op.first, this.first)
                && Arrays.equals(op.second, this.second);
    }

    /**
     * Gets the hash code of the object.
     *
     * @return Hash code of the object.
     */
    @Override
    public final int hashCode() {
        // XOR makes the hash symmetric, so swapping first and second gives the same value, which
        // is allowed since equals still tells such pairs apart.
        return ObjectArray.wrapVector(this.first).hashCode() ^ ObjectArray.wrapVector(this.second).hashCode();
    }
}
