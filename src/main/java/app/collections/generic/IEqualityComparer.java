/*
 * Defines equality and hashing kept apart from the objects' own methods.
 */
package app.collections.generic;

public interface IEqualityComparer<T> {
	boolean isEqual(Object obj1, Object obj2);
	int hash(Object obj);
}
