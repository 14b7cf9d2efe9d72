/*
 * Marks a collection or iterator whose instances can be cloned, so that a caller may take an
 * independent copy of it. Implementers name the copy cloneArray, clone or copy; cloneArray runs
 * the one implemented.
 */
package app.arrays;

public interface Cloneable_Marker extends Cloneable {

	default Object cloneArray() {
		return MethodAliases.call(this, Cloneable_Marker.class, "cloneArray", "cloneArray", "clone", "copy");
	}
}
