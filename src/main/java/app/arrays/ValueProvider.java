/*
 * Supplies a value on demand through one method with no arguments, most often a copy of the
 * object itself. Implementers name that method getValue, get2, deepClone or cloneValue and
 * implement just one of these names; every name runs the one the implementer has.
 */
package app.arrays;

public interface ValueProvider {
    default Object getValue() {
        return MethodAliases.call(this, ValueProvider.class, "getValue", "getValue", "get2", "deepClone", "cloneValue");
    }

    default Object get2() {
        return MethodAliases.call(this, ValueProvider.class, "get2", "getValue", "get2", "deepClone", "cloneValue");
    }

    default Object deepClone() {
        return MethodAliases.call(this, ValueProvider.class, "deepClone", "getValue", "get2", "deepClone", "cloneValue");
    }

    default Object cloneValue() {
        return MethodAliases.call(this, ValueProvider.class, "cloneValue", "getValue", "get2", "deepClone", "cloneValue");
    }
}
