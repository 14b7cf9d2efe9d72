/*
 * Marks a collection or iterator whose instances can be cloned, so that a caller may take an
 * independent copy of it through cloneArray. An implementer without such a copy does not make one.
 */
package app.arrays;

public interface Cloneable_Marker extends Cloneable {

	default Object cloneArray() {
		throw new UnsupportedOperationException(getClass().getName() + " makes no copy");
	}
}
