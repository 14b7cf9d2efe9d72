/*
 * Abstract base declaring a single copy() method that returns Object.
 */
package app.arrays;

/**
 * A simple base type for classes that can produce a deep copy of themselves.
 *
 */
public abstract class DeepCopyable<T> {
    public abstract Object copy();
}
