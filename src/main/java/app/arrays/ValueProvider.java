/*
 * Supplies a value on demand through one method with no arguments, most often a copy of the
 * object itself. An implementer without such a value does not supply one.
 */
package app.arrays;

public interface ValueProvider {
    default Object getValue() {
        throw new UnsupportedOperationException(getClass().getName() + " supplies no value");
    }
}
