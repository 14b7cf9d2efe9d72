/*
 * Supplies a value on demand through one method with no arguments.
 */
package app.arrays;

public interface ValueProvider {
    Object getValue();
}
