/*
 * Cloneable marker type that declares no fields or methods.
 */
package xmp.model;

public final class PropertySet implements Cloneable {
}
