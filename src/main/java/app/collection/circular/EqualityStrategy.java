/*
 * Defines key hashing and equality in two layers: subclasses supply hashOf and equalValues, and
 * orderOf and equalKeys add null handling on top. DefaultStrategy fills the first layer with
 * Object.hashCode and equals.
 */
package app.collection.circular;

import image.png.util.Registered;
import app.collections2.Equivalence;

/**
 * Base class for hashing and equality strategies on generic types.
 *
 * @param <T> the compared type
 */
@Registered
public abstract class EqualityStrategy<T> implements Equivalence<T> {
    private static EqualityStrategy defaultStrategy = new DefaultStrategy<>();

    /**
     * Gets a hash code for a value.
     *
     * @param item The item to get a hashCode for.
     * @return the hashcode for the value.
     */
    @Override
    abstract public int hashOf(Object item);

    /**
     * Gets a hash code for the specified key, or 0 for null.
     *
     * @param key The object to get the hash code for.
     * @return The hash code for the key.
     */
    @Override
    public int orderOf(Object key) {
        // Null keys hash to 0 without reaching hashOf.
        if (key == null) {
            return 0;
        }
        return hashOf(key);
    }

    /**
     * Determines whether the specified keys are equal.
     *
     * @param x The first key to compare.
     * @param y The second key to compare.
     * @return true if both are the same reference or both are non-null equal values
     */
    @Override
    public boolean equalKeys(Object x, Object y) {
        // The same reference, including two nulls, is equal and exactly one null is unequal, so
        // only two distinct non-null objects reach equalValues.
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        return equalValues(x, y);
    }

    /**
     * Determines whether the specified values are equal.
     *
     * @param x The first value to compare.
     * @param y The second value to compare.
     * @return true if the values are equal
     */
    @Override
    abstract public boolean equalValues(Object x, Object y);

    /**
     * Default strategy based on hashCode and equals.
     */
    @Registered
    public static final class DefaultStrategy<T> extends EqualityStrategy<T> {
        @Override
        public final int hashOf(Object arg) {
            // Null hashes to 0, the same value orderOf gives.
            if (arg == null) {
                return 0;
            }
            return arg.hashCode();
        }

        @Override
        public final boolean equalValues(Object x, Object y) {
            // Null equals only null; otherwise x's own equals decides, so argument order matters
            // when equals is not symmetric.
            if (x == null) {
                return y == null;
            }
            return x.equals(y);
        }
    }
}
