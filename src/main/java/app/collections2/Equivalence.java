package app.collections2;

/**
 * Pluggable rules for ordering, hashing and comparing keys and values, each over plain Objects.
 */
public interface Equivalence<T> {
	
	public int orderOf(Object o);
	
	public abstract int hashOf(Object k);

	public boolean equalKeys(final Object k1, final Object k2);
	
	public boolean equalValues(final Object v1, final Object v2);
}
