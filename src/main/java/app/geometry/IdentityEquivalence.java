/*
 * Equality strategy for Dimensioned values that treats two values as equal only when they are the
 * same reference.
 */
package app.geometry;

import app.collection.circular.EqualityStrategy;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;

final class IdentityEquivalence extends EqualityStrategy<Dimensioned> {

	@Override
    public final boolean equalValues(Object a, Object b) {
		return ((Dimensioned)a) == ((Dimensioned)b);
	}
	@Override
    public final int hashOf(Object o) {
		// Every object gets the same hash, which stays consistent with the reference check above
		// because equal references always share a hash.
		return 0;
	}

}
