/*
 * Marks a collection or iterator whose instances can be cloned, so that a caller may take an
 * independent copy of it through cloneArray.
 */
package app.arrays;

public interface Cloneable_Marker extends Cloneable {

	Object cloneArray();
}
