/*
 * Declares an empty marker interface with no members.
 */
package app.imaging.core.internal.runtime.system.marker;

public interface Marker {}
