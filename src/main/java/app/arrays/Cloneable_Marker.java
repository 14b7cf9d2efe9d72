/*
 * Marks a collection or iterator whose instances can be cloned, so that a caller may take an
 * independent copy of it.
 */
package app.arrays;

public interface Cloneable_Marker extends Cloneable {
}
