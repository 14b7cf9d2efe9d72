/*
 * Empty marker interface for model types; it declares no methods.
 */
package app.model;

public interface Marker {
}
