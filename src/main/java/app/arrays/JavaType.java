/*
 * Empty generic class; its type parameter T has no members using it.
 */
package app.arrays;

public class JavaType<T> {}
