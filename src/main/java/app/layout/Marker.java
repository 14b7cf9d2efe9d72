/*
 * Abstract type with no members, serving only as a common supertype.
 */
package app.layout;

public abstract class Marker {
}
