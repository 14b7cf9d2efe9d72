/*
 * Stateless comparator that hands every comparison to the current-culture comparer and treats all
 * its instances as interchangeable.
 */
package app.collection.circular;

import app.collections.CultureComparer;

/**
 * A natural order non-stateful comparator.
 *
 * @param <T> The type to compare
 */
final class NaturalOrderComparator<T> extends ComparatorBase<T> {
    /**
     * Compares two values for order.
     *
     * @param x One of the values to compare.
     * @param y One of the values to compare.
     * @return Value
     * Meaning
     * Less than zero
     * x is less than y.
     * Zero
     * x equals y.
     * Greater than zero
     * x is greater than y.
     */
    @Override
    public final int compare(Object x, Object y) {
        // Ordering is decided entirely by CultureComparer.CURRENT_CULTURE_COMPARER.
        return CultureComparer.CURRENT_CULTURE_COMPARER.compare(x, y);
    }

    /**
     * Indicates whether the current object is equal to another object of the same type.
     *
     * @param other An object to compare with this object.
     * @return true if the current object is equal to the other parameter; otherwise, false.
     */
    @Override
    public final boolean equals(Object other) {
        // Any two instances are equal because there is no state to differ.
        return other instanceof NaturalOrderComparator;
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current object.
     */
    @Override
    public final int hashCode() {
        // Hashing the class name gives every instance the same hash, matching equals.
        return NaturalOrderComparator.class.getName().hashCode();
    }
}
