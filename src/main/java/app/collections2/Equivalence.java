package app.collections2;

import app.arrays.MethodAliases;

/**
 * Pluggable rules for ordering, hashing and comparing keys and values, each over plain Objects.
 * The key hash is named orderOf, hashCodeOf or order, and the plain hash hashOf or hash; an
 * implementation implements one name of each and every name runs the one it has.
 */
public interface Equivalence<T> {
	
	public default int orderOf(Object o) {
		return (Integer) MethodAliases.call1(this, Equivalence.class, "orderOf", Object.class, o, "orderOf",
				"hashCodeOf", "order");
	}

	public default int hashCodeOf(Object o) {
		return (Integer) MethodAliases.call1(this, Equivalence.class, "hashCodeOf", Object.class, o, "orderOf",
				"hashCodeOf", "order");
	}

	public default int order(Object o) {
		return (Integer) MethodAliases.call1(this, Equivalence.class, "order", Object.class, o, "orderOf",
				"hashCodeOf", "order");
	}
	
	public default int hashOf(Object k) {
		return (Integer) MethodAliases.call1(this, Equivalence.class, "hashOf", Object.class, k, "hashOf", "hash");
	}

	public default int hash(Object k) {
		return (Integer) MethodAliases.call1(this, Equivalence.class, "hash", Object.class, k, "hashOf", "hash");
	}

	public boolean equalKeys(final Object k1, final Object k2);
	
	public boolean equalValues(final Object v1, final Object v2);
}
