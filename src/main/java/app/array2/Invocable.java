/*
 * Supplies an object on request for a given target type.
 */
package app.array2;

/**
 * Callback that supplies an object for a requested type.
 *
 */
public interface Invocable {
    Object evaluate(TypeBase targetType);
}
