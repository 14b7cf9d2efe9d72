/*
 * Marks a class whose instances can be copied; the copy itself is made by the class, usually
 * through a public clone or copy method.
 */
package app.array2;

public interface Copyable {
}
